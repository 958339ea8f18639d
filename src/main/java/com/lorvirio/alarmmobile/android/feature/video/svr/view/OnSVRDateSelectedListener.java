package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import java.util.Date;

/**
 * Told the date and time picked in the SVR calendar.
 */
public interface OnSVRDateSelectedListener
{
    void onDateSelected(Date date);
}
