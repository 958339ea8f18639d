/*
 * Binds one list cell. The cell's shape background is tinted once, when the holder is created.
 * Each bind shows a progress bar while the container has no bitmap, or the thumbnail plus a click
 * handler that reports the whole container.
 */
package com.alronex.graphicblender.image.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alronex.graphicblender.R;
import com.alronex.graphicblender.image.model.BitmapContainer;

class ImageViewHolder extends RecyclerView.ViewHolder {

    private final ImageView imageView;
    private final ProgressBar progressBar;

    ImageViewHolder(View itemView, int backgroundColor) {
        super(itemView);

        // The layout's background must be a GradientDrawable, or the cast on the next line throws
        // ClassCastException.
        ConstraintLayout parentLayout = itemView.findViewById(R.id.parent_layout);
        ((GradientDrawable) parentLayout.getBackground()).setColor(backgroundColor);
        imageView = itemView.findViewById(R.id.image_image_view);
        progressBar = itemView.findViewById(R.id.image_progress_bar);
    }

    void bind(final BitmapContainer container, final ImageAdapter.ImageSelectedListener listener) {
        // A null bitmap marks a placeholder that is still loading; the loader sets the full bitmap
        // and the thumbnail together, so checking one is enough to show the other.
        if (container.getBitmap() == null) {
            imageView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageBitmap(container.getThumbnailBitmap());
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImageSelected(container);
                }
            });
        }
    }
}
