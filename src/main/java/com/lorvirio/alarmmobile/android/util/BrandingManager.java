package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * The colors the app is branded with. This build carries one brand, so no dealer color replaces
 * them.
 */
public class BrandingManager
{
    private final Context mContext;

    public BrandingManager(Context context)
    {
        mContext = context;
    }

    public int getBrandingColor()
    {
        return ContextCompat.getColor(mContext, R.color.branding_color);
    }

    public int getAccentColor()
    {
        return ContextCompat.getColor(mContext, R.color.accent_color);
    }

    public boolean hasCustomBrandingColor()
    {
        return false;
    }

    public int getNotificationBarColor()
    {
        return ContextCompat.getColor(mContext, R.color.notification_bar_color);
    }

    public int getToolbarColor()
    {
        return getBrandingColor();
    }

    /**
     * A color resource id, for menu icon tinting.
     */
    public int getToolbarIconColor()
    {
        return R.color.white;
    }
}
