package com.lorvirio.module.dsplayer.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvirio.module.dsplayer.R;
import com.lorvirio.module.dsplayer.download.DownloadRequest;
import com.lorvirio.module.dsplayer.download.Downloader;
import com.lorvirio.module.dsplayer.model.DsEvent;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Items of the scrubber: one per event, its thumbnail with its progress under it. All items are
 * as high as the scrubber item height; an event with a clip is 5/4 of that wide, one with only
 * an animation 1/2 (the sizes {@link com.lorvirio.module.dsplayer.view.PlaylistLayoutCalculator}
 * scrolls by). A thumbnail comes from the event's data URL or, for an http URL, is downloaded.
 */
public class ScrubberAdapter extends RecyclerView.Adapter<ScrubberAdapter.ItemViewHolder> {

    private static final int TYPE_ANIMATION = 0;
    private static final int TYPE_MEDIA = 1;

    /**
     * The folder of the app's cache the thumbnails are downloaded to.
     */
    private static final String THUMBNAIL_FOLDER = "dsplayer-thumbnails";

    /**
     * Told when the user taps an item.
     */
    public interface ItemClickListener {

        void onItemClick(int position);
    }

    private final Context context;
    private final ArrayList<DsEvent> items;
    private final ItemClickListener listener;
    private final int baseHeight;
    private final int spacing;

    /**
     * Downloaded thumbnails by thumbnail URL.
     */
    private final Map<String, Bitmap> thumbnails = new HashMap<>();
    private Downloader downloader;

    /**
     * @param items the events shown; the caller changes this list and notifies the adapter
     */
    public ScrubberAdapter(Context context, ArrayList<DsEvent> items, ItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
        this.baseHeight = context.getResources().getDimensionPixelSize(R.dimen.scrubber_item_height);
        this.spacing = context.getResources().getDimensionPixelSize(R.dimen.scrubber_item_spacing);
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {

        final ImageView thumbnail;
        final ProgressBar progress;

        ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.scrubber_item_thumbnail);
            progress = itemView.findViewById(R.id.scrubber_item_progress);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return TextUtils.isEmpty(items.get(position).getMediaUrl()) ? TYPE_ANIMATION : TYPE_MEDIA;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.scrubber_item, parent, false);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
        params.height = baseHeight;
        params.width = (viewType == TYPE_MEDIA) ? baseHeight * 5 / 4 : baseHeight / 2;
        params.setMarginEnd(spacing);
        view.setLayoutParams(params);

        final ItemViewHolder holder = new ItemViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION && listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        DsEvent event = items.get(position);
        holder.progress.setProgress(Math.round(event.getProgress()));
        holder.thumbnail.setImageBitmap(thumbnailOf(event));
    }

    /**
     * A Float payload is the item's new progress: only its progress bar changes.
     */
    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty() && payloads.get(payloads.size() - 1) instanceof Float) {
            holder.progress.setProgress(Math.round((Float) payloads.get(payloads.size() - 1)));
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The event's thumbnail: its decoded data URL, a downloaded one, or null while it is being
     * downloaded (the item is rebound when it arrives).
     */
    private Bitmap thumbnailOf(DsEvent event) {
        if (event.getThumbnail() != null) {
            return BitmapFactory.decodeByteArray(event.getThumbnail(), 0, event.getThumbnail().length);
        }
        final String url = event.getThumbUrl();
        if (TextUtils.isEmpty(url) || !url.startsWith("http")) {
            return null;
        }
        if (thumbnails.containsKey(url)) {
            return thumbnails.get(url);
        }
        thumbnails.put(url, null);
        if (downloader == null) {
            downloader = new Downloader(new File(context.getCacheDir(), THUMBNAIL_FOLDER));
        }
        String id = !TextUtils.isEmpty(event.getId()) ? event.getId() : String.valueOf(url.hashCode());
        DownloadRequest request = new DownloadRequest.Builder().setUrl(url).setId(id + "-thumb").build();
        downloader.download(request, new Downloader.Listener() {
            @Override
            public void onDownloaded(DownloadRequest request, File file) {
                thumbnails.put(url, decode(file));
                notifyThumbnailArrived(url);
            }

            @Override
            public void onDownloadFailed(DownloadRequest request) {
                thumbnails.remove(url);
            }
        });
        return null;
    }

    /**
     * The image of a downloaded file, or null when it cannot be read.
     */
    private static Bitmap decode(File file) {
        try (InputStream in = new FileInputStream(file); ByteArrayOutputStream bytes = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, count);
            }
            return BitmapFactory.decodeByteArray(bytes.toByteArray(), 0, bytes.size());
        } catch (IOException e) {
            return null;
        }
    }

    private void notifyThumbnailArrived(String url) {
        for (int i = 0; i < items.size(); i++) {
            if (url.equals(items.get(i).getThumbUrl())) {
                notifyItemChanged(i);
            }
        }
    }
}
