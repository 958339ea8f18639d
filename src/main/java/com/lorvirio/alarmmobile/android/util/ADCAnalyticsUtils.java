package com.lorvirio.alarmmobile.android.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * The analytics events of the app. No analytics service is connected, so each event is written to
 * the log; a timed event's end also gives its duration.
 */
public class ADCAnalyticsUtils
{
    /**
     * Start times (elapsed realtime) of the timed events under way, by event name.
     */
    private static final Map<String, Long> sTimedEventStarts = new HashMap<>();

    public static void logEvent(String event, HashMap<String, String> parameters)
    {
        logEvent(event, parameters, false);
    }

    /**
     * @param timed whether the event is timed: it lasts until endTimedEvent is called with its
     *              name
     */
    public static void logEvent(String event, HashMap<String, String> parameters, boolean timed)
    {
        if (timed)
        {
            synchronized (sTimedEventStarts)
            {
                sTimedEventStarts.put(event, SystemClock.elapsedRealtime());
            }
        }
        AlarmLogger.i("Analytics event" + (timed ? " (timed)" : "") + ": " + event + " " + describe(parameters));
    }

    public static void endTimedEvent(String event)
    {
        endTimedEvent(event, null);
    }

    /**
     * Ends a timed event, adding the given parameters to it.
     */
    public static void endTimedEvent(String event, HashMap<String, String> parameters)
    {
        Long start;
        synchronized (sTimedEventStarts)
        {
            start = sTimedEventStarts.remove(event);
        }

        String duration = start == null ? "not started"
                : (SystemClock.elapsedRealtime() - start) + " ms";
        AlarmLogger.i("Analytics timed event ended: " + event + " (" + duration + ") " + describe(parameters));
    }

    private static String describe(Map<String, String> parameters)
    {
        return parameters == null ? "{}" : parameters.toString();
    }
}
