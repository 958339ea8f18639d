package com.lorvirio.alarmmobile.android.util;

import java.util.Calendar;
import java.util.Date;

/**
 * The date range an event history time frame stands for. The time frames are those of
 * TimeFrameFilterEnum: 0 last 25 events, 1 last 50 events, 2 today, 3 yesterday, 4 prior week,
 * 5 a range the user gave. A null date leaves that side of the range open.
 */
public class EventHistorySearchParameters
{
    private static final int DAYS_IN_WEEK = 7;

    private final Date mStartDate;

    private final Date mEndDate;

    private EventHistorySearchParameters(Date startDate, Date endDate)
    {
        mStartDate = startDate;
        mEndDate = endDate;
    }

    /**
     * @param timeFrameSelection the TimeFrameFilterEnum id
     * @param startDate          the start the user gave, used by time frame 5 only
     * @param endDate            the end the user gave, used by time frame 5 only
     * @param hasTimeLimit       whether the history only reaches back a week, so the event-count
     *                           time frames (0 and 1) are bounded by the prior week too
     */
    public static EventHistorySearchParameters getEventHistorySearchParameters(int timeFrameSelection, Date startDate,
                                                                               Date endDate, boolean hasTimeLimit)
    {
        Date now = new Date();
        Date startOfToday = getStartOfDay(0);

        switch (timeFrameSelection)
        {
            case 0:
            case 1:
                return hasTimeLimit
                        ? new EventHistorySearchParameters(getStartOfDay(-DAYS_IN_WEEK), now)
                        : new EventHistorySearchParameters(null, null);

            case 2:
                return new EventHistorySearchParameters(startOfToday, now);

            case 3:
                return new EventHistorySearchParameters(getStartOfDay(-1), startOfToday);

            case 4:
                return new EventHistorySearchParameters(getStartOfDay(-DAYS_IN_WEEK), now);

            default:
                return new EventHistorySearchParameters(startDate, endDate);
        }
    }

    public Date getStartDate()
    {
        return mStartDate;
    }

    public Date getEndDate()
    {
        return mEndDate;
    }

    /**
     * Midnight starting the day the given number of days from today.
     */
    private static Date getStartOfDay(int daysFromToday)
    {
        Calendar calendar = Calendar.getInstance(AlarmDateUtils.getTimeZone());
        calendar.add(Calendar.DATE, daysFromToday);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
