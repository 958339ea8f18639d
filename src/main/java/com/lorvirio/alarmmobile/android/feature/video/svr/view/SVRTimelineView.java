package com.lorvirio.alarmmobile.android.feature.video.svr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.AlarmMobile;
import com.lorvirio.alarmmobile.android.feature.video.svr.model.SVRScale;
import com.lorvirio.alarmmobile.android.frontpoint.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The SVR playback timeline. The scale sets the stretch of time shown: the hour, the day or the
 * week (from the locale's first day of the week) that holds the play position, in the device's
 * time zone. A bar spans the stretch, the part of it that was recorded (from the first recording
 * to now) in the accent color and the play position as a line across it; labels name the
 * stretch's start and end and the play position.
 */
public class SVRTimelineView extends LinearLayout
{
    private static final int DATE_FLAGS = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
            | DateUtils.FORMAT_ABBREV_ALL;

    private final TextView mStartText;

    private final TextView mPositionText;

    private final TextView mEndText;

    private final View mTrack;

    private final Paint mTrackPaint = new Paint();

    private final Paint mRecordedPaint = new Paint();

    private final Paint mPositionPaint = new Paint();

    private long mWindowStart;

    private long mWindowEnd;

    private long mFirstRecord;

    private long mPosition;

    public SVRTimelineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setWillNotDraw(false);
        inflate(context, R.layout.svr_timeline_view, this);
        mStartText = (TextView) findViewById(R.id.svr_timeline_start);
        mPositionText = (TextView) findViewById(R.id.svr_timeline_position);
        mEndText = (TextView) findViewById(R.id.svr_timeline_end);
        mTrack = findViewById(R.id.svr_timeline_track);

        mTrackPaint.setColor(getResources().getColor(R.color.button_gray_light));
        mRecordedPaint.setColor(((AlarmMobile) context.getApplicationContext()).getBrandingManager().getAccentColor());
        mPositionPaint.setColor(getResources().getColor(R.color.card_text_color));
        mPositionPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 2);
    }

    /**
     * Shows the stretch of the scale that holds the position.
     *
     * @param firstRecordDate the first recording, or null when unknown (nothing is marked
     *                        recorded then)
     */
    public void setTimeline(SVRScale scale, Date firstRecordDate, Date positionDate)
    {
        Calendar start = Calendar.getInstance();
        start.setTime(positionDate);
        start.set(Calendar.MINUTE, 0);
        start.set(Calendar.SECOND, 0);
        start.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) start.clone();
        switch (scale)
        {
            case WEEK:
                start.set(Calendar.HOUR_OF_DAY, 0);
                start.add(Calendar.DAY_OF_YEAR, -((start.get(Calendar.DAY_OF_WEEK) - start.getFirstDayOfWeek() + 7) % 7));
                end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_YEAR, 7);
                break;
            case DAY:
                start.set(Calendar.HOUR_OF_DAY, 0);
                end = (Calendar) start.clone();
                end.add(Calendar.DAY_OF_YEAR, 1);
                break;
            case HOUR:
            default:
                end.add(Calendar.HOUR_OF_DAY, 1);
                break;
        }
        mWindowStart = start.getTimeInMillis();
        mWindowEnd = end.getTimeInMillis();
        mFirstRecord = firstRecordDate != null ? firstRecordDate.getTime() : Long.MAX_VALUE;
        mPosition = positionDate.getTime();

        int flags = scale == SVRScale.HOUR ? DateUtils.FORMAT_SHOW_TIME : DATE_FLAGS;
        mStartText.setText(DateUtils.formatDateTime(getContext(), mWindowStart, flags));
        mEndText.setText(DateUtils.formatDateTime(getContext(), mWindowEnd, flags));
        mPositionText.setText(DateUtils.formatDateTime(getContext(), mPosition, DATE_FLAGS | DateUtils.FORMAT_SHOW_TIME));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (mWindowEnd <= mWindowStart)
        {
            return;
        }
        float left = mTrack.getLeft();
        float width = mTrack.getWidth();
        float top = mTrack.getTop();
        float bottom = mTrack.getBottom();
        canvas.drawRect(left, top, left + width, bottom, mTrackPaint);

        long recordedFrom = Math.max(mFirstRecord, mWindowStart);
        long recordedTo = Math.min(System.currentTimeMillis(), mWindowEnd);
        if (recordedFrom < recordedTo)
        {
            canvas.drawRect(left + width * fraction(recordedFrom), top, left + width * fraction(recordedTo), bottom, mRecordedPaint);
        }
        float position = left + width * fraction(mPosition);
        canvas.drawLine(position, top, position, bottom, mPositionPaint);
    }

    /**
     * Where the time falls in the stretch shown, from 0 (its start) to 1 (its end).
     */
    private float fraction(long time)
    {
        return Math.max(0f, Math.min(1f, (time - mWindowStart) / (float) (mWindowEnd - mWindowStart)));
    }
}
