/*
 * One overlay path string read from a "p" attribute.
 */
package com.lorvirio.alarmmobile.android.feature.seasonaloverlay.webservice.response;

public class SeasonalOverlayPath {
    private String mPath;

    public String getPath() {
        return mPath;
    }

    public void setPath(String path) {
        mPath = path;
    }
}
