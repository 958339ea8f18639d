package com.alronex.graphicblender.image.data;

import com.alronex.graphicblender.image.model.BitmapContainer;

import java.util.List;

/**
 * Told, on the main thread, how the overlay images load: first one placeholder per image, then each
 * image as it is ready or fails.
 */
public interface GetBitmapsListener {

    void onInit(List<BitmapContainer> bitmapContainers);

    void onResourceReady(BitmapContainer bitmapContainer);

    /**
     * The image at this position could not be loaded; the images after it move up by one.
     */
    void onLoadFailed(int position);
}
