package com.lorvirio.alarmmobile.android.util;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class AlarmDateUtils
{
    private static final long DAY_IN_MILLIS = 24L * 60L * 60L * 1000L;

    private AlarmDateUtils()
    {
    }

    /**
     * The zone dates are shown and compared in: the device's own (the service sends no zone of
     * the security system).
     */
    public static TimeZone getTimeZone()
    {
        return TimeZone.getDefault();
    }

    /**
     * Now. A Date is an instant, the same in every zone, so it can be compared with parsed GMT
     * dates directly.
     */
    public static Date getCurrentTimeUtc()
    {
        return new Date();
    }

    /**
     * Whether dateA is strictly before dateB; false if either is null.
     */
    public static boolean isDateABeforeDateB(Date dateA, Date dateB)
    {
        return dateA != null && dateB != null && dateA.before(dateB);
    }

    /**
     * The date moved by the given milliseconds: back for a negative amount, forward otherwise.
     */
    public static Date getPastOrFutureDate(Date date, long millis)
    {
        return new Date(date.getTime() + millis);
    }

    /**
     * Now moved by whole calendar days, keeping the time of day.
     */
    public static Date getDateAfterDays(int days)
    {
        Calendar calendar = Calendar.getInstance(getTimeZone());
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    /**
     * Whether the date falls on another calendar day than the calendar (in the calendar's zone).
     */
    public static boolean dayHasChanged(Calendar calendar, Date date)
    {
        Calendar other = Calendar.getInstance(calendar.getTimeZone());
        other.setTime(date);
        return calendar.get(Calendar.YEAR) != other.get(Calendar.YEAR)
                || calendar.get(Calendar.DAY_OF_YEAR) != other.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The number of calendar days from start to end, each read in its own zone: from 23:00 on
     * one day to 01:00 on the next is one day. Negative if end is on an earlier day.
     */
    public static int daysBetween(Calendar start, Calendar end)
    {
        return (int) (toDayNumber(end) - toDayNumber(start));
    }

    /**
     * Days since the epoch of the calendar's date, without its time or zone.
     */
    private static long toDayNumber(Calendar calendar)
    {
        GregorianCalendar utc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        long millis = utc.getTimeInMillis();
        // Rounded down for days before the epoch too.
        return (millis - ((millis % DAY_IN_MILLIS) + DAY_IN_MILLIS) % DAY_IN_MILLIS) / DAY_IN_MILLIS;
    }
}
