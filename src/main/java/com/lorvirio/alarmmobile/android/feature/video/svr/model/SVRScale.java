/*
 * Lists the three timeline zoom levels and maps each to a string resource for display; the default
 * branch shares the hour text, so any unmatched value also shows as hour.
 */
package com.lorvirio.alarmmobile.android.feature.video.svr.model;

import com.lorvirio.alarmmobile.android.frontpoint.R;

/**
 * Enumerator describing the scale of the timeline.
 */
public enum SVRScale
{
    HOUR,
    DAY,
    WEEK;

    public int getDisplayResource()
    {
        switch (this)
        {
            case HOUR:
            default:
                return R.string.svr_timeline_scale_hour_description;
            case DAY:
                return R.string.svr_timeline_scale_day_description;
            case WEEK:
                return R.string.svr_timeline_scale_week_description;
        }
    }
}
