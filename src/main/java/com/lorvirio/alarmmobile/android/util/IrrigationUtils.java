package com.lorvirio.alarmmobile.android.util;

import android.content.Context;

import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.Date;

/**
 * Helpers for showing irrigation controllers.
 */
public final class IrrigationUtils
{
    private IrrigationUtils()
    {
    }

    /**
     * When a rain delay ends and watering resumes, day and time, such as "Watering resumes Wed,
     * June 5 at 5:03 PM".
     */
    public static String getRainDelayExpiryText(Context context, Date expiryDate)
    {
        long timeInMillis = expiryDate.getTime();
        return context.getString(R.string.irrigation_rain_delay_expiry,
                StringUtils.getIrrigationDateFormatted(context, timeInMillis),
                StringUtils.getTimeFormatted(timeInMillis, false, StringUtils.is24HourFormat(context)));
    }
}
