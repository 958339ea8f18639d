/*
 * Checks the daily summary player's rules on real objects under Robolectric, which supplies
 * android.util.Base64 and the views. Playlist JSON goes through a PlaylistParser built with a
 * DataUrlDecoder and a JsonReaderFactory. The resulting DSPlayList is checked for the events it
 * keeps and for how another day is prepended. Hand-built DsEvent lists go to ItemMapper for
 * download requests and to PlaylistLayoutCalculator for scroll offsets. The last test ties
 * ScrubberAdapter to the calculator: the widths of the adapter's item views must add up to the
 * calculator's total. The static helpers at the end build the JSON days and the events and share
 * no state.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;

import com.lorvirio.module.dsplayer.ItemMapper;
import com.lorvirio.module.dsplayer.adapter.ScrubberAdapter;
import com.lorvirio.module.dsplayer.download.DownloadRequest;
import com.lorvirio.module.dsplayer.model.DSPlayList;
import com.lorvirio.module.dsplayer.model.DsEvent;
import com.lorvirio.module.dsplayer.parser.DataUrlDecoder;
import com.lorvirio.module.dsplayer.parser.JsonReaderFactory;
import com.lorvirio.module.dsplayer.parser.PlaylistParser;
import com.lorvirio.module.dsplayer.view.PlaylistLayoutCalculator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules of the daily summary player (com.lorvirio.module.dsplayer): how playlist JSON becomes
 * events, which events get their clip downloaded, and how the scrubber lays out and scrolls them.
 */
@RunWith(RobolectricTestRunner.class)
public class DsPlayerRulesTest
{
    /**
     * A one-second Lottie animation of one empty layer.
     */
    private static final String ANIMATION = "{\"v\":\"5.1.0\",\"fr\":30,\"ip\":0,\"op\":30,\"w\":10,\"h\":10,\"assets\":[],"
            + "\"layers\":[{\"ty\":3,\"ind\":1,\"nm\":\"null\",\"ip\":0,\"op\":30,\"st\":0,\"ks\":{}}]}";

    /**
     * Base64 of the same four bytes the parsing test expects back as the first event's thumbnail.
     * It is placed after "data:image/png;base64," in that event's thumbUrl, so the decoded
     * thumbnail can be compared byte for byte. It is encoded in a static initializer, so it needs
     * Robolectric's Base64.
     */
    private static final String PNG_SIGNATURE = Base64.encodeToString(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, Base64.NO_WRAP);

    @Test
    public void theParserKeepsTheEventsWithAnAnimationWithTheirFieldsAndSkipsNullAndUnknownOnes() throws Exception
    {
        // Events a and b carry an animation, c has animJson null and d has none at all. The
        // unknown fields, such as the weather array that mixes a number and an object and b's
        // nested note, must be skipped without breaking the reading of the fields around them.
        List<DsEvent> events = parse("{\"playlist\": {\"dayStr\": \"2024-05-15\", \"dayOffset\": 0, \"weather\": [1, {\"a\": 2}], \"events\": ["
                + "{\"id\": \"a\", \"type\": \"sensor\", \"animJson\": " + ANIMATION + ", \"thumbUrl\": \"data:image/png;base64," + PNG_SIGNATURE
                + "\", \"mediaUrl\": null, \"eventTs\": 1500},"
                + "{\"id\": \"b\", \"type\": \"video\", \"note\": {\"x\": [1]}, \"animJson\": " + ANIMATION + ", \"thumbUrl\": \"http://host/t.png\","
                + " \"mediaUrl\": \"http://host/c.mp4\", \"mediaStartTs\": 250, \"mediaEndTs\": 2250, \"eventTs\": 1600},"
                + "{\"id\": \"c\", \"type\": \"lock\", \"animJson\": null, \"thumbUrl\": \"http://host/t.png\", \"eventTs\": 1700},"
                + "{\"id\": \"d\", \"type\": \"lock\", \"eventTs\": 1800}]}}").getEvents();

        // Only a and b survive, in input order; c and d are dropped because they lack an
        // animation.
        assertEquals(2, events.size());
        DsEvent sensor = events.get(0);
        assertEquals("a", sensor.getId());
        assertNotNull(sensor.getAnimJson());
        assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, sensor.getThumbnail());
        // An explicit JSON null and an absent field both read as null. The media times are boxed,
        // so a missing time is null rather than 0.
        assertNull(sensor.getMediaUrl());
        assertNull(sensor.getMediaStartTs());
        assertEquals(Long.valueOf(1500), sensor.getEventTs());

        DsEvent clip = events.get(1);
        assertEquals("video", clip.getType());
        assertEquals("http://host/t.png", clip.getThumbUrl());
        assertNull("only data:image thumbnails are decoded", clip.getThumbnail());
        assertEquals("http://host/c.mp4", clip.getMediaUrl());
        // mediaStartTs and mediaEndTs come back as Integer, while eventTs is a Long.
        assertEquals(Integer.valueOf(250), clip.getMediaStartTs());
        assertEquals(Integer.valueOf(2250), clip.getMediaEndTs());
    }

    @Test
    public void anEarlierDayPutInFrontOfAPlaylistPlaysBeforeIt() throws Exception
    {
        DSPlayList today = parse(day("t1", "t2"));
        DSPlayList yesterday = parse(day("y1"));
        DSPlayList empty = parse("{\"playlist\": {\"dayStr\": \"2024-05-13\", \"events\": []}}");

        // prepend puts the given day's events before this playlist's own. Prepending the empty day
        // afterwards adds nothing and leaves y1 first.
        today.prepend(yesterday);
        today.prepend(empty);

        assertEquals(Arrays.asList("y1", "t1", "t2"), ids(today.getEvents()));
    }

    @Test
    public void eachEventWithAClipGetsOneDownloadNamedByItsIdOrItsTimeAndType()
    {
        DsEvent withId = event("e1", "http://host/1.mp4", 1500L, "video");
        DsEvent withoutId = event(null, "http://host/2.mp4", 1600L, "video");
        DsEvent withEmptyId = event("", "http://host/3.mp4", 1700L, "doorbell");
        DsEvent withoutClip = event("e4", null, 1800L, "lock");
        DsEvent withEmptyClip = event("e5", "", 1900L, "lock");

        // The input mixes a null entry with events whose mediaUrl is null or empty, and only the
        // three with a clip yield a request, in input order. The request id is the event id when
        // that is neither null nor empty. Otherwise it is eventTs and type joined by a hyphen:
        // 1600 and video give 1600-video, and the empty id gives 1700-doorbell.
        List<DownloadRequest> requests = new ItemMapper().convertAll(Arrays.asList(withId, null, withoutId, withoutClip, withEmptyId, withEmptyClip));

        List<String> downloads = new ArrayList<>();
        for (DownloadRequest request : requests)
        {
            // Joins id and URL so that all requests are compared in one assert.
            downloads.add(request.getId() + " " + request.getUrl());
        }
        assertEquals(Arrays.asList("e1 http://host/1.mp4", "1600-video http://host/2.mp4", "1700-doorbell http://host/3.mp4"), downloads);
    }

    @Test
    public void scrollingBringsTheItemToTheStartUnlessTheRestFitsThenScrollsToTheEnd()
    {
        // Items with a clip are 125 + 10 wide, the others 50 + 10: 135, 60, 60, 135, 60.
        ArrayList<DsEvent> events = events(true, false, false, true, false);

        // The arguments are row height 100, spacing 10 and visible width 500, and the five widths
        // total 450. When the items from the target to the end fit in the visible width,
        // scrollOffset returns their total width. Otherwise it returns the width of the items
        // before the target. The first argument is 0 throughout.
        PlaylistLayoutCalculator wide = new PlaylistLayoutCalculator(100, 10, 500, events);
        // From item 0 the rest is 450, which is within 500, so the row scrolls by all of it.
        assertEquals(450, wide.scrollOffset(0, 0));
        // From item 3 the rest is 135 + 60 = 195, which fits, so 195 is returned rather than 255,
        // the width of items 0 to 2.
        assertEquals(195, wide.scrollOffset(0, 3));

        // At 300 wide the whole row of 450 no longer fits, so targets near the start scroll to
        // their own start.
        PlaylistLayoutCalculator narrow = new PlaylistLayoutCalculator(100, 10, 300, events);
        assertEquals("items 1 to 4 (315) do not fit: item 1 scrolls to the start", 135, narrow.scrollOffset(0, 1));
        assertEquals("the item at the start stays", 0, narrow.scrollOffset(0, 0));
        assertEquals("the rest (255) fits: scroll by it", 255, narrow.scrollOffset(0, 2));
    }

    @Test
    public void theScrubbersItemsAreAsWideAsTheLayoutCalculatorCountsThem()
    {
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<DsEvent> events = events(true, false, true);
        ScrubberAdapter adapter = new ScrubberAdapter(context, events, null);
        RecyclerView parent = new RecyclerView(context);
        // The horizontal LinearLayoutManager on the parent lets onCreateViewHolder inflate against
        // it. The cast below relies on the items carrying RecyclerView.LayoutParams.
        parent.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        int total = 0;
        int height = 0;
        int spacing = 0;
        for (int position = 0; position < events.size(); position++)
        {
            // One view is made per position through that position's view type, so both the clip
            // and the no-clip layouts are measured.
            View item = adapter.onCreateViewHolder(parent, adapter.getItemViewType(position)).itemView;
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) item.getLayoutParams();
            total += params.width + params.getMarginEnd();
            // Height and end margin are read from the items and passed to the calculator as its
            // row height and spacing, so both sides work from the same inputs.
            height = params.height;
            spacing = params.getMarginEnd();
        }

        // With Integer.MAX_VALUE as the visible width, everything from item 0 fits. So
        // scrollOffset(0, 0) is the total width of all items, which must equal the sum of the
        // views' widths plus their end margins.
        assertEquals(total, new PlaylistLayoutCalculator(height, spacing, Integer.MAX_VALUE, events).scrollOffset(0, 0));
    }

    private static DSPlayList parse(String json) throws Exception
    {
        return new PlaylistParser(new DataUrlDecoder(), new JsonReaderFactory()).parsePlaylist(json);
    }

    /**
     * Builds a playlist without dayStr whose events carry only an id and the animation, so the
     * parser keeps every one of them.
     */
    private static String day(String... ids)
    {
        StringBuilder events = new StringBuilder();
        for (String id : ids)
        {
            // A comma goes before each event except the first.
            events.append(events.length() == 0 ? "" : ",").append("{\"id\": \"").append(id).append("\", \"animJson\": ").append(ANIMATION).append('}');
        }
        return "{\"playlist\": {\"events\": [" + events + "]}}";
    }

    private static List<String> ids(List<DsEvent> events)
    {
        List<String> ids = new ArrayList<>();
        for (DsEvent event : events)
        {
            ids.add(event.getId());
        }
        return ids;
    }

    private static DsEvent event(String id, String mediaUrl, Long eventTs, String type)
    {
        DsEvent event = new DsEvent();
        event.setId(id);
        event.setMediaUrl(mediaUrl);
        event.setEventTs(eventTs);
        event.setType(type);
        return event;
    }

    /**
     * Events with (true) or without (false) a clip.
     */
    private static ArrayList<DsEvent> events(boolean... withClip)
    {
        ArrayList<DsEvent> events = new ArrayList<>();
        for (boolean clip : withClip)
        {
            // The events differ only in whether they have a clip; id, time and type are the same
            // for all of them.
            events.add(event(null, clip ? "http://host/c.mp4" : null, 0L, "t"));
        }
        return events;
    }
}
