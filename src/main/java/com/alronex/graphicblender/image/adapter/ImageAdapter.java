/*
 * Shows a list of BitmapContainer items in a RecyclerView, where each cell is an ImageViewHolder
 * whose background is tinted with a theme color and whose taps go to the ImageSelectedListener.
 * The adapter never fills or changes its list itself. Callers edit the list returned by
 * getImages() and must send the matching notify calls. Item ids come from each container's stored
 * position.
 */
package com.alronex.graphicblender.image.adapter;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.alronex.graphicblender.R;
import com.alronex.graphicblender.image.model.BitmapContainer;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    private final List<BitmapContainer> images = new ArrayList<>();
    private final ImageSelectedListener imageSelectedListener;
    private final int imageBackgroundColor;

    public interface ImageSelectedListener {
        void onImageSelected(BitmapContainer bitmapContainer);
    }

    public ImageAdapter(Resources.Theme theme, ImageSelectedListener imageSelectedListener) {
        this.imageSelectedListener = imageSelectedListener;
        int[] attrs = new int[]{R.attr.blenderOverlayImageBackgroundColor};
        TypedArray arr = theme.obtainStyledAttributes(attrs);
        // Reads index 0, the only attribute requested; if the theme leaves it undefined the color
        // is 0, which is fully transparent.
        imageBackgroundColor = arr.getInt(0, 0);
        arr.recycle();
        setHasStableIds(true); // Use position as item id
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.overlay_image_item, parent, false), imageBackgroundColor);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        holder.bind(images.get(position), imageSelectedListener);
    }

    @Override
    public long getItemId(int position) {
        // Uses the container's stored position, not the adapter index, so stable ids need every
        // stored position in the list to be unique.
        return images.get(position).getPosition();
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public List<BitmapContainer> getImages() {
        return images;
    }
}
