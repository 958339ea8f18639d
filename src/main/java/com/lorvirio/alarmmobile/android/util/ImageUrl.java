/*
 * Builds Glide model URLs for the app's image sources. Each URL carries a disk-cache flag and, for
 * authenticated endpoints, session-token headers plus the customer id. Static factories assemble
 * the endpoint query strings and headers. Instance methods hand the URL to the matching
 * ImageLoader, whose load reads isCacheEnabled to choose the disk cache strategy. The cache key
 * combines the URL's Glide key with the customer id, so entries for different customers stay
 * apart.
 */
package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.lorvirio.alarmmobile.android.AlarmMobileSettings;
import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;
import com.lorvirio.alarmmobile.android.webservice.request.BaseTokenRequestPostDataHandler;
import com.lorvirio.alarmmobile.corewebservice.client.RequestProcessor;
import com.lorvirio.alarmmobile.corewebservice.request.TokenRequest;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import java.util.Locale;

public class ImageUrl extends GlideUrl {

    /**
     * Zero unless set by the header-carrying constructor, yet it is still appended to the cache
     * key.
     */
    private int mCustomerId;
    /**
     * Defaults to false in the single-argument constructor, so saved clip thumbnails and camera
     * model images load without disk caching.
     */
    private boolean mCacheEnabled;

    private ImageUrl(String url, Headers headers, int customerId, boolean isCacheEnabled) {
        super(url, headers);
        mCustomerId = customerId;
        mCacheEnabled = isCacheEnabled;
    }

    private ImageUrl(String url, boolean isCacheEnabled) {
        super(url);
        mCacheEnabled = isCacheEnabled;
    }

    private ImageUrl(String url) {
        super(url);
    }

    boolean isCacheEnabled() {
        return mCacheEnabled;
    }

    @Override
    public String getCacheKey() {
        // For example, customer 42 adds 42 to the end of the key, while URLs built without a
        // customer end in 0.
        return super.getCacheKey() + mCustomerId;
    }

    public static ImageUrl getImageSensorEventUrl(AlarmApplication app, int customerId, long eventId, int frameNumber, boolean thumbnail) {
        return new ImageUrl(getImageSensorFrameEndpoint(eventId, frameNumber, thumbnail), getHeaders(app, customerId), customerId, true);
    }

    public static ImageUrl getVideoClipFrameUrl(AlarmApplication app, int customerId, String url) {
        return new ImageUrl(url, getVideoClipFrameUrlHeaders(app, customerId), customerId, true);
    }

    public static ImageUrl getLiveVideoFrameUrl(AlarmApplication app, int customerId, String macAddress) {
        // Passing false keeps live frames out of the disk cache, so repeated loads of the same
        // address fetch again.
        return new ImageUrl(getLiveVideoFrameEndpoint(macAddress), getHeaders(app, customerId), customerId, false);
    }

    public static ImageUrl getSavedClipThumbnailUrl(String uri) {
        return new ImageUrl(uri);
    }

    public static ImageUrl getGenericThumbnailUrl(String uri, boolean cacheEnabled) {
        return new ImageUrl(uri, cacheEnabled);
    }

    public static ImageUrl getCameraModelImage(String cameraModelImageUrl) {
        return new ImageUrl(cameraModelImageUrl);
    }

    private static LazyHeaders getHeaders(AlarmApplication app, int customerId) {
        return new SessionTokenGlideHeaderBuilder(app, customerId).build();
    }

    private static LazyHeaders getVideoClipFrameUrlHeaders(AlarmApplication app, int customerId) {
        SessionTokenGlideHeaderBuilder builder = new SessionTokenGlideHeaderBuilder(app, customerId);
        // Adds a 16 by 9 pair of aspect headers on top of the session headers. The outer class can
        // reach the private builder field because the builder class is nested.
        builder.mmBuilder.addHeader("aspect-width", "16");
        builder.mmBuilder.addHeader("aspect-height", "9");
        return builder.build();
    }

    private static String getImageSensorFrameEndpoint(long eventId, int frameNumber, boolean thumbnail) {
        // Locale.US keeps the numbers in ASCII digits. For example, frame 3 of event 100 as a
        // thumbnail gives the endpoint followed by ?FrameNumber=3&EventId=100&Thumbnail=true.
        return String.format(Locale.US, "%s?FrameNumber=%d&EventId=%d&Thumbnail=%s", AlarmMobileSettings.getImageSensorFrameEndpoint(), frameNumber, eventId, Boolean.toString(thumbnail));
    }

    private static String getLiveVideoFrameEndpoint(String macAddress) {
        // The address is inserted as given, without URL encoding.
        return String.format(Locale.US, "%s?MacAddress=%s", RequestProcessor.getLiveVideoFrameEndpoint(), macAddress);
    }

    public static ImageUrl getCachedImageUrl(AlarmApplication application, int customerId, String endpoint) {
        return new ImageUrl(endpoint, getHeaders(application, customerId), customerId, true);
    }

    public ImageLoader.DrawableImageLoader downloadDrawableWith(Fragment fragment) {
        return ImageLoader.downloadDrawableWith(fragment).load(this);
    }

    public ImageLoader.BitmapImageLoader downloadBitmapWith(Context context) {
        return ImageLoader.downloadBitmapWith(context).load(this);
    }

    public ImageLoader.FileImageLoader downloadFileWith(Context context) {
        return ImageLoader.downloadFileWith(context).load(this);
    }

    /**
     * Collects header values through the TokenRequest callbacks, so post data normally sent with
     * token requests becomes HTTP headers on image requests.
     */
    private static class SessionTokenGlideHeaderBuilder implements TokenRequest {

        private LazyHeaders.Builder mmBuilder = new LazyHeaders.Builder();

        SessionTokenGlideHeaderBuilder(AlarmApplication app, int customerId) {
            // Passing this builder lets the handler add its values through
            // setBaseTokenRequestPostData before the session token is added.
            BaseTokenRequestPostDataHandler.setTokenRequestPostData(app, customerId, this);
            setSessionToken(app.getRequestProcessor().getSessionToken());
        }

        @Override
        public void setSessionToken(String sessionToken) {
            // A null or empty token is sent as the text null, so the SessionToken header is added
            // in every case.
            if (StringUtils.isNullOrEmpty(sessionToken)) {
                sessionToken = "null";
            }
            setBaseTokenRequestPostData("SessionToken", sessionToken);
        }

        @Override
        public void setBaseTokenRequestPostData(String key, String value) {
            // Pairs with a null key or value are dropped rather than passed to LazyHeaders.
            if (key != null & value != null) {
                mmBuilder.addHeader(key, value);
            }
        }

        public LazyHeaders build() {
            return mmBuilder.build();
        }
    }
}
