package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.DemoHome;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The daily summary card from the app's start: it opens, loads the day's playlist from the
 * stand-in server and plays its events (animations, and a camera's clip, downloaded ahead) in the
 * summary player; "previous day" puts the day before in front; a day without a summary shows the
 * card's error, and a dashboard refresh starts the card over.
 */
@RunWith(RobolectricTestRunner.class)
public class DailySummaryTest
{
    /**
     * The card's place on the dashboard (CardDailySummaryFragment.getContainerParentId).
     */
    private static final int DAILY_SUMMARY_CARD = 2097152048;

    private StandInServer mServer;

    @Before
    public void setUp() throws Exception
    {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void cardPlaysTheDaysEventsThenPutsThePreviousDayInFrontAndAnEmptyDayShowsTheError() throws Exception
    {
        // Today: a window opened, then the porch camera (device 61) recorded a clip; yesterday: a
        // lock locked; the day before: nothing.
        LocalDate today = DemoHome.now().toLocalDate();
        List<Map<String, Object>> events = mServer.getHome().getCustomer(1001).getList("events");
        events.clear();
        events.add(event(today + "T00:00:00", "Sensor", 4));
        events.add(event(today + "T00:00:01", "Video", 61));
        events.add(event(today.minusDays(1) + "T12:00:00", "Front Door Lock", 11));
        // The host plays the clip: Robolectric's MediaPlayer takes it as 3 seconds long.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(3000, 0));

        MainActivity main = AppHarness.openDashboard();
        final View card = main.findViewById(DAILY_SUMMARY_CARD);
        AppHarness.clickText(card, "Daily Summary");

        AppHarness.waitWithTimePassing(() -> progress(card).equals(Arrays.asList(100, 100)));
        assertEquals("0", mServer.getRequests("GetDailySummary").get(0).get("DaysBack"));
        long clipEventTs = today.atTime(0, 0, 1).toInstant(ZoneOffset.UTC).toEpochMilli();
        File clip = new File(main.getCacheDir(), "dsplayer/1001-" + clipEventTs + "-61");
        AppHarness.waitFor(clip::isFile);
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/dailysummary-clip.mp4").toPath()), Files.readAllBytes(clip.toPath()));
        AppHarness.waitFor(() -> thumbnail(card, 1) != null);
        assertTrue("the clip's item is the wider", width(card, 1) > width(card, 0));

        AppHarness.clickText(card, "Previous day");
        AppHarness.waitWithTimePassing(() -> progress(card).equals(Arrays.asList(100, 100, 100)));
        assertEquals("1", mServer.getRequests("GetDailySummary").get(1).get("DaysBack"));
        assertEquals("yesterday's event comes first", width(card, 0), width(card, 1));
        assertTrue(width(card, 2) > width(card, 1));
        assertEquals(View.VISIBLE, card.findViewById(R.id.ds_player_view).getVisibility());

        AppHarness.clickText(card, "Previous day");
        AppHarness.waitFor(() -> card.findViewById(R.id.ds_error_text_view).getVisibility() == View.VISIBLE);
        assertEquals("2", mServer.getRequests("GetDailySummary").get(2).get("DaysBack"));
        assertEquals(View.INVISIBLE, card.findViewById(R.id.ds_player_view).getVisibility());
        assertNotNull(AppHarness.findText(card, main.getString(R.string.daily_summary_error)));

        // Pulling the dashboard down closes the card; opened again, it starts over at today.
        final SwipeRefreshLayout dashboard = main.findViewById(R.id.dashboard_refresh);
        AppHarness.pullToRefresh(dashboard);
        AppHarness.waitWithTimePassing(() -> !dashboard.isRefreshing() && card.findViewById(R.id.ds_player_view).getVisibility() == View.GONE);
        AppHarness.clickText(card, "Daily Summary");
        AppHarness.waitWithTimePassing(() -> progress(card).equals(Arrays.asList(100, 100)));
        assertEquals("0", mServer.getRequests("GetDailySummary").get(3).get("DaysBack"));
    }

    /**
     * An event of the customer's history, as the data file holds it.
     */
    private static Map<String, Object> event(String date, String source, int deviceId)
    {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("d", date);
        event.put("es", source);
        event.put("ed", source + " event");
        event.put("did", deviceId);
        return event;
    }

    /**
     * The progress the scrubber shows for each event, in order.
     */
    private static List<Integer> progress(View card)
    {
        RecyclerView scrubber = card.findViewById(R.id.scrubber_recycler_view);
        List<Integer> progress = new ArrayList<>();
        for (int i = 0; i < scrubber.getChildCount(); i++)
        {
            progress.add(((ProgressBar) scrubber.getChildAt(i).findViewById(R.id.scrubber_item_progress)).getProgress());
        }
        return progress;
    }

    private static int width(View card, int position)
    {
        return ((RecyclerView) card.findViewById(R.id.scrubber_recycler_view)).getChildAt(position).getWidth();
    }

    private static Object thumbnail(View card, int position)
    {
        RecyclerView scrubber = card.findViewById(R.id.scrubber_recycler_view);
        return ((ImageView) scrubber.getChildAt(position).findViewById(R.id.scrubber_item_thumbnail)).getDrawable();
    }
}
