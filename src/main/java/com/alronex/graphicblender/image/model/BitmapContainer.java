package com.alronex.graphicblender.image.model;

import android.graphics.Bitmap;

/**
 * One overlay image of the list: its place in the list, the full bitmap, the thumbnail the list
 * shows and the address it came from. A placeholder still loading has only its position.
 */
public class BitmapContainer {

    private final int position;
    private final Bitmap bitmap;
    private final Bitmap thumbnailBitmap;
    private final String source;

    public BitmapContainer(int position, Bitmap bitmap, Bitmap thumbnailBitmap, String source) {
        this.position = position;
        this.bitmap = bitmap;
        this.thumbnailBitmap = thumbnailBitmap;
        this.source = source;
    }

    public int getPosition() {
        return position;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Bitmap getThumbnailBitmap() {
        return thumbnailBitmap;
    }

    public String getSource() {
        return source;
    }
}
