/*
 * Downloads a list of image URLs on a background thread and reports progress to a dispatcher.
 * run() first publishes one empty placeholder per URL through onInit. It then loads each URL in
 * turn with Glide, blocking until each is done, scales a thumbnail to the overlay image height and
 * reports it through onResourceReady. A failed download is reported through onLoadFailed and its
 * URL is taken out of the caller's list. An interrupt ends the loop and dispatches nothing
 * further.
 */
package com.alronex.graphicblender.image.data;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;
import com.bumptech.glide.request.RequestOptions;
import com.alronex.graphicblender.R;
import com.alronex.graphicblender.image.model.BitmapContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Runnable used to retrieve bitmaps
 */
class GetBitmapsRequest implements Runnable {

    private static final String TAG = GetBitmapsRequest.class.getSimpleName();
    private final List<String> urlList;
    private final Context applicationContext;
    private final Headers headers;
    private final int thumbnailHeight;
    private final GetBitmapsListenerDispatcher dispatcher;

    /**
     * Constructor
     *
     * @param applicationContext The application context ({@code getApplicationContext()})
     * @param urlList List of urls. The total amount of available urls
     * @param httpHeaders Map with headers used when doing http request.
     */
    GetBitmapsRequest(Context applicationContext, List<String> urlList, Map<String, String> httpHeaders, GetBitmapsListenerDispatcher dispatcher) {
        this.applicationContext = applicationContext;
        this.urlList = urlList;
        this.dispatcher = dispatcher;
        // Built once and reused for every URL in this request.
        headers = generateHeaders(httpHeaders);
        // Target thumbnail height in pixels, from the overlay image height dimension.
        thumbnailHeight = applicationContext.getResources().getDimensionPixelSize(R.dimen.overlay_image_height);
    }

    public void run() {
        try {
            List<BitmapContainer> bitmapContainers = new ArrayList<>();
            for (int n = 0; n < urlList.size(); n++) { // n is an index
                // Placeholders carry only the index, so the list can show a loading cell for each
                // URL before any download finishes.
                bitmapContainers.add(new BitmapContainer(n, null, null, null));
            }

            dispatcher.onInit(bitmapContainers);

            for (int n = 0; n < urlList.size(); n++) { // n is an index
                String url = urlList.get(n);
                try {
                    // submit().get() blocks this thread until Glide finishes, so run() must not be
                    // called on the main thread; RESOURCE caches the decoded image on disk.
                    Bitmap bitmap = Glide
                            .with(applicationContext)
                            .asBitmap()
                            .apply(new RequestOptions()
                                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                            .load(new GlideUrl(url, headers))
                            .submit()
                            .get();

                    // Keeps the aspect ratio: a thumbnailHeight of 200 and a 1000x800 bitmap give
                    // a ratio of 0.25 and a 250x200 thumbnail.
                    float ratio = (float) thumbnailHeight / (float) bitmap.getHeight();
                    int newWidth = (int) (ratio * bitmap.getWidth());
                    Bitmap thumbnailBitmap = Bitmap.createScaledBitmap(bitmap, newWidth, thumbnailHeight, false);

                    // n matches the index of the placeholder made for this URL, so the listener
                    // can replace that cell.
                    BitmapContainer bitmapContainer = new BitmapContainer(n, bitmap, thumbnailBitmap, url);
                    dispatcher.onResourceReady(bitmapContainer);
                } catch (ExecutionException e) {
                    Log.e(TAG, "Download failed for " + url);
                    e.printStackTrace();
                    dispatcher.onLoadFailed(n);
                    // The list is changed in place, so the caller must pass a mutable list. With
                    // three URLs and the second failing, the third then loads as index 1 and index
                    // 2 is never reported.
                    urlList.remove(n); // Remove the url from the usable list of urls and retry with the next one
                    n--;
                }
            }
        } catch (InterruptedException e) {
            // Sent by TaskExecutor.cancelRequests() through Thread.interrupt(); the remaining URLs
            // are skipped.
            Log.w(TAG, "GetBitmapsRequest interrupted");
            e.printStackTrace();
        }
    }

    /**
     * Copies every map entry into Glide LazyHeaders; an empty map adds no headers.
     */
    private Headers generateHeaders(Map<String, String> httpHeaders) {
        LazyHeaders.Builder builder = new LazyHeaders.Builder();
        for (String key : httpHeaders.keySet()) {
            builder.addHeader(key, httpHeaders.get(key));
        }
        return builder.build();
    }
}
