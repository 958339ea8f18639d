/*
 * Computes scroll offsets for a list of events with fixed item heights. Each item is 5/4 of
 * baseHeight when it has a media URL and 1/2 otherwise, plus spacing. An offset is the sum of
 * those heights from a position to the end of the list, capped at maxHeight.
 */
package com.lorvirio.module.dsplayer.view;

import android.text.TextUtils;

import com.lorvirio.module.dsplayer.model.DsEvent;

import java.util.ArrayList;

public class PlaylistLayoutCalculator
{
    private int baseHeight;
    private int spacing;
    private int maxHeight;

    private ArrayList<DsEvent> events;

    public PlaylistLayoutCalculator(int baseHeight, int spacing, int maxHeight, ArrayList<DsEvent> events)
    {
        this.baseHeight = baseHeight;
        this.spacing = spacing;
        this.maxHeight = maxHeight;
        this.events = events;
    }

    private int itemHeight(int position)
    {
        int h = 0;
        DsEvent event = events.get(position);

        // With baseHeight 100 and spacing 10, a media item takes 125+10=135 and any other item
        // 50+10=60; integer division rounds down, so a baseHeight of 101 gives 126.
        h += (!TextUtils.isEmpty(event.getMediaUrl())) ? (baseHeight * 5 / 4) : (baseHeight * 1 / 2);
        h += spacing;
        return h;
    }

    private int offsetOf(int position)
    {
        int off = heightBetween(position, events.size());
        return (off > maxHeight) ? maxHeight : off;
    }

    private int heightBetween(int start, int end)
    {
        int off = 0;
        for(int position = start; position < end; position++)
        {
            off += itemHeight(position);
        }
        return off;
    }

    public int scrollOffset(int firstVisilePosition, int position)
    {
        int dest = offsetOf(position);
        int reverse = maxHeight - heightBetween(firstVisilePosition, position);
        // dest never exceeds maxHeight, so the second branch runs only when it is capped, and then
        // the result equals heightBetween(firstVisible, position). For example, with ten 60-high
        // items, max 300 and position 2: dest is min(480,300)=300, and firstVisible 0 gives
        // 300-(300-120)=120.
        return (dest < maxHeight) ? dest : (dest - reverse);
    }
}
