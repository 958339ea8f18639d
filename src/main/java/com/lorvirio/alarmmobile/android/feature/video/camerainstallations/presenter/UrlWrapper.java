/*
 * Parses a URI string into a URL once, in the constructor, and opens a fresh connection to that
 * same URL on each openConnection call.
 */
package com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Wrapper class for URL connections
 */

public class UrlWrapper {
    private URL mUrl;

    /**
     * An unparseable string throws MalformedURLException here, so a wrapper never exists without a
     * URL.
     */
    public UrlWrapper(String uri) throws MalformedURLException {
        mUrl = new URL(uri);
    }

    public URLConnection openConnection() throws IOException {
        return mUrl.openConnection();
    }
}
