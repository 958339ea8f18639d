package com.lorvirio.alarmmobile.android.util;

import android.content.Context;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

/**
 * The short vibration that confirms a touch (a keypad digit, the push-to-talk button). Devices
 * without a vibrator stay still.
 */
public class AdcVibrator
{
    private static final long VIBRATION_MS = 40;

    private final Vibrator mVibrator;

    public AdcVibrator(Context context)
    {
        mVibrator = context == null ? null : (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate()
    {
        if (mVibrator == null || !mVibrator.hasVibrator())
        {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            mVibrator.vibrate(VibrationEffect.createOneShot(VIBRATION_MS, VibrationEffect.DEFAULT_AMPLITUDE));
        }
        else
        {
            mVibrator.vibrate(VIBRATION_MS);
        }
    }
}
