package com.lorvirio.alarmmobile.android.feature.notifications.businessobject;

import com.google.gson.annotations.SerializedName;

/**
 * The "DownloadImageFromUrlPreAction" JSON of a push: the thumbnail to show in the notification
 * and the part of it to keep, as percentages (0 to 100) of the image's width and height, for
 * example {"ImageUrl":"https://...","ThumbnailCropXStartPercentage":10,
 * "ThumbnailCropYStartPercentage":0,"ThumbnailCropWidthPercentage":80,
 * "ThumbnailCropHeightPercentage":100}. Missing crop values keep the whole image.
 */
public class DownloadImageFromUrlInformation {

    @SerializedName("ImageUrl")
    private String mImageUrl;

    @SerializedName("ThumbnailCropXStartPercentage")
    private double mThumbnailCropXStartPercentage = 0;

    @SerializedName("ThumbnailCropYStartPercentage")
    private double mThumbnailCropYStartPercentage = 0;

    @SerializedName("ThumbnailCropWidthPercentage")
    private double mThumbnailCropWidthPercentage = 100;

    @SerializedName("ThumbnailCropHeightPercentage")
    private double mThumbnailCropHeightPercentage = 100;

    public String getImageUrl() {
        return mImageUrl;
    }

    public double getThumbnailCropXStartPercentage() {
        return mThumbnailCropXStartPercentage;
    }

    public double getThumbnailCropYStartPercentage() {
        return mThumbnailCropYStartPercentage;
    }

    public double getThumbnailCropWidthPercentage() {
        return mThumbnailCropWidthPercentage;
    }

    public double getThumbnailCropHeightPercentage() {
        return mThumbnailCropHeightPercentage;
    }

    @Override
    public String toString() {
        return "imageUrl=" + mImageUrl
                + ", cropXStart=" + mThumbnailCropXStartPercentage
                + ", cropYStart=" + mThumbnailCropYStartPercentage
                + ", cropWidth=" + mThumbnailCropWidthPercentage
                + ", cropHeight=" + mThumbnailCropHeightPercentage;
    }
}
