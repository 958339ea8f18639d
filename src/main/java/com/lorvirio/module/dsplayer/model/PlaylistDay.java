/*
 * Holds one day of a playlist: its label, an offset that defaults to 0, and its events.
 */
package com.lorvirio.module.dsplayer.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PlaylistDay
{
    private String dayStr;

    private Integer dayOffset = 0;

    private List<DsEvent> events = null;

    public List<DsEvent> getEvents()
    {
        // The list comes back as a read-only view, and setEvents stores its own copy, so outside
        // code cannot change the stored list; null stays null both ways.
        return (events == null) ? null : Collections.unmodifiableList(events);
    }

    public void setDayOffset(Integer dayOffset)
    {
        this.dayOffset = dayOffset;
    }

    public void setDayStr(String dayStr)
    {
        this.dayStr = dayStr;
    }

    public void setEvents(List<DsEvent> events)
    {
        if(events == null)
        {
            this.events = null;
        }
        else
        {
            this.events = new ArrayList<>(events);
        }
    }
}
