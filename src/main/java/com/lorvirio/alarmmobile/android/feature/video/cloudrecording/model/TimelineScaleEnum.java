/*
 * Defines a fixed set of timeline zoom levels. Each level pairs a span and a step length in
 * milliseconds with a label string and backward and forward icon resources. Static helpers return
 * the scale used as the stream limit and the widest scale. Other helpers shift a date backward or
 * forward by the chosen scale's step length.
 */
package com.lorvirio.alarmmobile.android.feature.video.cloudrecording.model;

import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmDateUtils;

import java.util.Date;

public enum TimelineScaleEnum
{
    /**
     * The first argument is the span, built from 60000 ms per minute, and the second is the step:
     * _5_MINUTES gives a 300000 ms span with a 15000 ms step. _15_MINUTES and _1_HOUR share the
     * 30-second step and its icons.
     */
    _60_SECONDS(60000, 5 * 1000, R.string.cloud_recording_timeline_scale_60_sec, R.drawable.icn_step_back_5_sec, R.drawable.icn_step_forward_5_sec),
    _5_MINUTES(5 * 60000, 15 * 1000, R.string.cloud_recording_timeline_scale_5_min, R.drawable.icn_step_back_15_sec, R.drawable.icn_step_forward_15_sec),
    _15_MINUTES(15 * 60000, 30 * 1000, R.string.cloud_recording_timeline_scale_15_min, R.drawable.icn_step_back_30_sec, R.drawable.icn_step_forward_30_sec),
    _1_HOUR(60 * 60000, 30 * 1000, R.string.cloud_recording_timeline_scale_1_hr, R.drawable.icn_step_back_30_sec, R.drawable.icn_step_forward_30_sec),
    /**
     * 24 * 60 * 60000 = 86400000 ms, which fits in int before widening to long; the step is
     * 3600000 ms.
     */
    _24_HOURS(24 * 60 * 60000, 60 * 60 * 1000, R.string.cloud_recording_timeline_scale_24_hr, R.drawable.icn_step_back_1_hr, R.drawable.icn_step_forward_1_hr);

    private final long mClipLengthInMilliSec;
    private final long mJumpLengthInMilliSec;
    private final int mDisplayStringRes;
    private final int mBackwardIconRes;
    private final int mForwardIconRes;

    TimelineScaleEnum(final long clipLengthInMilliSec, final long jumpLengthInMilliSec,
                      final int displayStringRes, final int backwardIconRes, final int forwardIconRes)
    {
        mClipLengthInMilliSec = clipLengthInMilliSec;
        mJumpLengthInMilliSec = jumpLengthInMilliSec;
        mDisplayStringRes = displayStringRes;
        mBackwardIconRes = backwardIconRes;
        mForwardIconRes = forwardIconRes;
    }

    public long getClipLengthInMilliSec()
    {
        return mClipLengthInMilliSec;
    }

    public long getJumpLengthInMilliSec()
    {
        return mJumpLengthInMilliSec;
    }

    public int getDisplayStringRes()
    {
        return mDisplayStringRes;
    }

    public int getBackwardIconRes()
    {
        return mBackwardIconRes;
    }

    public int getForwardIconRes()
    {
        return mForwardIconRes;
    }

    public static TimelineScaleEnum getVideoStreamTimeLimit()
    {
        // Fixed at _1_HOUR, whose span is 3600000 ms.
        return _1_HOUR;
    }

    public static TimelineScaleEnum getMaxScaleEnum()
    {
        // Returns _24_HOURS because it has the largest span; adding a wider constant means
        // updating this by hand.
        return _24_HOURS;
    }

    public static Date getBackwardJumpDate(final TimelineScaleEnum timelineScaleEnum, final Date currentProgressDate)
    {
        // Passes the step length negated, so with _24_HOURS the offset passed is -3600000 ms; a
        // null scale throws NullPointerException here.
        return AlarmDateUtils.getPastOrFutureDate(currentProgressDate, -timelineScaleEnum.getJumpLengthInMilliSec());
    }

    public static Date getForwardJumpDate(final TimelineScaleEnum timelineScaleEnum, final Date currentProgressDate)
    {
        // Same as the backward case but with the positive step, for example +5000 ms for
        // _60_SECONDS.
        return AlarmDateUtils.getPastOrFutureDate(currentProgressDate, timelineScaleEnum.getJumpLengthInMilliSec());
    }

}
