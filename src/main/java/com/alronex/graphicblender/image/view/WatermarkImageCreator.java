/*
 * Loads a watermark bitmap from the configured file path or drawable resource and computes where
 * to stamp it on a background image. createWatermarkBitmap yields null when nothing is configured
 * or loading fails, and that result must be checked before it is passed to calculateWatermarkRect,
 * which reads its size. The stamp is scaled to a tenth of the background height and anchored at
 * the bottom-left corner.
 */
package com.alronex.graphicblender.image.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.Log;

import com.alronex.graphicblender.core.StampBitmap;
import com.alronex.graphicblender.image.ImageBlenderConfig;

public class WatermarkImageCreator
{
    private static final String TAG = WatermarkImageCreator.class.getSimpleName();

    public StampBitmap calculateWatermarkRect(int backgroundImageHeight, Bitmap scaledBitmap)
    {
        // Integer arithmetic truncates before the float conversion. For background height 1000 and
        // a 200x50 bitmap: stampHeight 100, ratio 2, width 400, giving the rect (0, 900, 400,
        // 1000).
        float stampHeight = (backgroundImageHeight * 10) / 100;
        float ratio = stampHeight / scaledBitmap.getHeight();
        float stampWidth = (float) scaledBitmap.getWidth() * ratio;
        // Recomputed from the scaled bitmap height so width and height come from the same ratio.
        stampHeight = (float) scaledBitmap.getHeight() * ratio;

        RectF targetRect = new RectF(0, backgroundImageHeight - stampHeight, stampWidth,
                backgroundImageHeight);

        StampBitmap stampBitmap = new StampBitmap(scaledBitmap, targetRect);
        return stampBitmap;
    }

    public Bitmap createWatermarkBitmap(Context context, ImageBlenderConfig config)
    {
        final Bitmap scaleBitmap;
        try
        {
            // A file path takes priority over a resource id, and an id of 0 means no resource is
            // set.
            if (!TextUtils.isEmpty(config.getWatermarkImagePath()))
            {
                scaleBitmap = BitmapFactory.decodeFile(config.getWatermarkImagePath());
            }
            else if (config.getWatermarkDrawableResId() != 0)
            {
                scaleBitmap = getBitmapFromDrawableRes(context, config.getWatermarkDrawableResId());
            }
            else
            {
                scaleBitmap = null;
                Log.w(TAG,
                        "Watermark image wasn't applied, since both file path and DrawableRes are missing");
            }

        }
        catch (Exception o_O)
        {
            // Any loading exception is logged and turned into a null result.
            Log.e(TAG, "Could not load watermark bitmap");
            o_O.printStackTrace();
            return null;
        }
        return scaleBitmap;
    }

    private Bitmap getBitmapFromDrawableRes(Context context, int drawableResId)
    {
        Bitmap bitmap;
        Drawable drawable = ContextCompat.getDrawable(context, drawableResId);
        if (drawable == null)
        {
            Log.w(TAG, "Watermark drawable generated from drawableId is null");
            return null;
        }

        // wrap drawable if needed
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt < Build.VERSION_CODES.LOLLIPOP)
        {
            // mutate() gives the wrapped drawable its own state, so changes to it don't affect
            // other users of the same resource.
            drawable = DrawableCompat.wrap(drawable).mutate();
        }

        // Drawables without an intrinsic size report -1 here, so createBitmap throws, and
        // createWatermarkBitmap's catch turns that into null.
        bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        // Bounds span the whole bitmap so the drawable fills it.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;

    }
}
