package com.lorvirio.module.dsplayer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A playlist: one or more days, the earliest first, whose events play in that order. The parser
 * gives one day; {@link #prepend(DSPlayList)} puts an earlier day in front.
 */
public class DSPlayList {

    private final List<PlaylistDay> days = new ArrayList<>();

    /**
     * Makes this playlist the given day alone; null leaves it empty.
     */
    public void setDay(PlaylistDay day) {
        days.clear();
        if (day != null) {
            days.add(day);
        }
    }

    /**
     * Puts the days of an earlier playlist in front of this one's.
     */
    public void prepend(DSPlayList earlier) {
        days.addAll(0, earlier.days);
    }

    /**
     * @return the events of every day in play order, read-only; empty, never null
     */
    public List<DsEvent> getEvents() {
        List<DsEvent> events = new ArrayList<>();
        for (PlaylistDay day : days) {
            if (day.getEvents() != null) {
                events.addAll(day.getEvents());
            }
        }
        return Collections.unmodifiableList(events);
    }
}
