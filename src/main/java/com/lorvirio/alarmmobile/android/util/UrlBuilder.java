package com.lorvirio.alarmmobile.android.util;

import com.lorvirio.alarmmobile.android.webservice.listener.AlarmApplication;

/**
 * Builds the authenticated image URLs of the web service for the application.
 */
public class UrlBuilder
{
    private final AlarmApplication mApplication;

    public UrlBuilder(AlarmApplication application)
    {
        mApplication = application;
    }

    public ImageUrl getLiveVideoFrameUrl(int customerId, String macAddress)
    {
        return ImageUrl.getLiveVideoFrameUrl(mApplication, customerId, macAddress);
    }
}
