package com.alronex.graphicblender.image;

/**
 * What the image blender tells the activity that hosts it (the fragment requires its host to
 * implement this).
 */
public interface ImageBlenderListener {

    /**
     * The blended image was saved to the download folder.
     */
    void onImageDownload(String imagePath);

    /**
     * The user tapped download, before the image is saved.
     */
    void onDownloadTap();

    /**
     * The user tapped share, before the image is saved.
     */
    void onShareTap();

    /**
     * The blended image was saved to the cache folder and can be shared from there.
     */
    void onShareableImagePathReady(String path);

    /**
     * The user picked an overlay image; the path is its source address.
     */
    void onImageSelect(String imagePath);

    void onError(ImageBlenderError imageBlenderError);

    /**
     * The user refused the storage permission that saving needs.
     */
    void onStoragePermissionDenial();
}
