/*
 * Holds a parsed seasonal overlay reply on top of the base camera fields: overlay title and body,
 * share title and body, a watermark flag, a list of overlay path strings and a frame bitmap.
 * GetSeasonalOverlayDataResponseParser fills the text fields and the flag from root attributes and
 * the paths from a "sop" node. GetSeasonalOverlayDataRequest sets the frame after parsing is done.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response;

import android.graphics.Bitmap;

import com.lorvirio.alarmmobile.android.webservice.response.BaseCameraResponse;

import java.util.ArrayList;

public class GetSeasonalOverlayDataResponse extends BaseCameraResponse {

    private String mSeasonalOverlayTitle;
    private String mSeasonalOverlayBody;

    private String mShareTitle;
    private String mShareBody;

    /**
     * Stays false unless the "sswm" attribute sets it.
     */
    private boolean mShouldShowWaterMark;

    /**
     * Null until GetSeasonalOverlayDataRequest decodes the raw bytes after parsing.
     */
    private Bitmap mFrame;

    /**
     * Null when the reply has no "sop" node; the setter stores the given list itself.
     */
    private ArrayList<String> mSeasonalOverlayPaths;

    public String getShareBody() {
        return mShareBody;
    }

    public void setShareBody(String shareBody) {
        mShareBody = shareBody;
    }

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        mShareTitle = shareTitle;
    }

    public void setShouldShowWaterMark(boolean shouldShowWaterMark) {
        mShouldShowWaterMark = shouldShowWaterMark;
    }

    public String getSeasonalOverlayBody() {
        return mSeasonalOverlayBody;
    }

    public void setSeasonalOverlayBody(String imageBody) {
        mSeasonalOverlayBody = imageBody;
    }

    public String getSeasonalOverlayTitle() {
        return mSeasonalOverlayTitle;
    }

    public void setSeasonalOverlayTitle(String imageTitle) {
        mSeasonalOverlayTitle = imageTitle;
    }


    public ArrayList<String> getSeasonalOverlayPaths() {
        return mSeasonalOverlayPaths;
    }

    public void setSeasonalOverlayPaths(ArrayList<String> seasonalOverlayPaths) {
        this.mSeasonalOverlayPaths = seasonalOverlayPaths;
    }

    public void setFrame(Bitmap frame) {
        this.mFrame = frame;
    }

    public Bitmap getFrame() {
        return mFrame;
    }
}
