/*
 * Collects wall-clock timestamps for a named timer and logs them. measure() records a point, and
 * finish() records one last point, logs every point and the span from first to last, then clears
 * the list so the timer can be reused.
 */
package com.alronex.graphicblender.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

class Timer
{

    private final List<Long> times = new ArrayList<>();
    private final String name;

    Timer(String name)
    {
        this.name = "Timer-" + name;
    }

    void measure()
    {
        times.add(System.currentTimeMillis());
    }

    void finish()
    {
        measure();
        calculateDiff();
    }

    private long calculateDiff()
    {
        StringBuilder timeString = new StringBuilder("\n");
        for (Long time : times)
        {
            // Only the last 100 seconds are printed, e.g. 1700000012345 becomes 12345, which keeps
            // the log short.
            timeString.append(time % (100 * 1000)).append("\n");
        }
        long diff = times.get(times.size() - 1) - times.get(0);
        Log.d(name, "times " + timeString);
        Log.d(name, "total diff: " + diff + " ms");
        times.clear();
        return diff;
    }
}
