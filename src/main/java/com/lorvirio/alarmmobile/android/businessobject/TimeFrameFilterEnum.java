/*
 * Maps a numeric time-frame filter id (0 to 5) to the Android string resource that describes it,
 * e.g. 2 gives the "today" label.
 */
package com.lorvirio.alarmmobile.android.businessobject;

import com.lorvirio.alarmmobile.android.frontpoint.R;

public class TimeFrameFilterEnum
{
    public static int getTimeFrameFilterDescriptionResId(int timeFrameFilterId)
    {
        int resId;
        switch (timeFrameFilterId)
        {
            case 0:
                resId = R.string.time_frame_last_25_events;
                break;

            case 1:
                resId = R.string.time_frame_last_50_events;
                break;

            case 2:
                resId = R.string.time_frame_today;
                break;

            case 3:
                resId = R.string.time_frame_yesterday;
                break;

            case 4:
                resId = R.string.time_frame_prior_week;
                break;

            case 5:
                resId = R.string.event_filter_specified_date_range;
                break;

            // Any other id, such as 6 or -1, throws instead of falling back to a default label, so
            // callers must pass only the six known ids.
            default:
                throw new IllegalArgumentException("Unexpected timeFrameFilterId=" + timeFrameFilterId);
        }

        return resId;
    }
}
