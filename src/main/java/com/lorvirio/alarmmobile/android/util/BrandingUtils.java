package com.lorvirio.alarmmobile.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.ActionBar;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * Applies state and branding colours to glyphs and windows. Colours are colour values, not
 * resource ids; the colour 0 means "no colour of its own", so the glyph keeps its drawable's
 * colours.
 */
public final class BrandingUtils
{
    private BrandingUtils()
    {
    }

    /**
     * Paints a one-colour glyph in the colour: every drawn pixel takes the colour, the
     * transparent ones stay transparent.
     */
    public static void setImageViewTint(ImageView imageView, int color)
    {
        applyTint(imageView, color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Colours a large (HD) glyph, which has a light body and darker details: the colour is
     * multiplied in, so the body takes the colour and the details stay darker.
     */
    public static void setHDImageViewTint(ImageView imageView, int color)
    {
        applyTint(imageView, color, PorterDuff.Mode.MULTIPLY);
    }

    private static void applyTint(ImageView imageView, int color, PorterDuff.Mode mode)
    {
        if (imageView == null)
        {
            return;
        }

        if (color == 0)
        {
            imageView.clearColorFilter();
        }
        else
        {
            imageView.setColorFilter(color, mode);
        }
    }

    /**
     * Brands a window: the status bar colour, the action bar background and the colour of the
     * app's entry in the recent tasks list (with the app's name and icon, the icon decoded from
     * the resources).
     *
     * @param statusBarColor the colour of the status bar
     * @param actionBarColor the background of the action bar
     * @param taskColor the colour of the recent tasks entry; it is made opaque, as the system
     * requires
     */
    public static void brandWindow(Activity activity, Window window, ActionBar actionBar, Resources resources,
                                   int statusBarColor, int actionBarColor, int taskColor)
    {
        if (window != null)
        {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }

        if (actionBar != null)
        {
            actionBar.setBackgroundDrawable(new ColorDrawable(actionBarColor));
        }

        if (activity != null)
        {
            ApplicationInfo applicationInfo = activity.getApplicationInfo();
            String label = String.valueOf(applicationInfo.loadLabel(activity.getPackageManager()));
            Bitmap icon = applicationInfo.icon != 0 && resources != null
                    ? BitmapFactory.decodeResource(resources, applicationInfo.icon)
                    : null;
            int opaqueColor = Color.rgb(Color.red(taskColor), Color.green(taskColor), Color.blue(taskColor));

            activity.setTaskDescription(new ActivityManager.TaskDescription(label, icon, opaqueColor));
        }
    }
}
