package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.text.format.DateUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.DemoHome;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * SVR playback from the app's start: the drawer's video recorder screen lists the cameras the
 * recorders record, the user picks a day and time in the calendar, a speed and a timeline scale and
 * plays the recording from the stand-in server's RTSP cameras; then the rules behind it - the
 * speed a camera of another recorder takes, a timeline scale that leaves the recording playing,
 * and a time inside the recorder's processing time.
 */
@RunWith(RobolectricTestRunner.class)
public class SvrPlaybackTest
{
    /**
     * Matched against each recorder's "ma" value in recordedCamera.
     */
    private static final String HOME_RECORDER = "0013E2A1C301";

    private static final String GARAGE_RECORDER = "0013E2A1C302";

    /**
     * Camera ids, matched against each camera's "did" under its recorder.
     */
    private static final int FRONT_PORCH = 61;

    private static final int DRIVEWAY = 64;

    /**
     * The same flags the tests use to format the expected timeline labels, so the expected text
     * follows the device's locale just as the screen's does.
     */
    private static final int DATE_FLAGS = DateUtils.FORMAT_SHOW_WEEKDAY | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_NO_YEAR
            | DateUtils.FORMAT_ABBREV_ALL;

    private StandInServer mServer;

    @Before
    public void setUp()
    {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        mServer.stop();
    }

    @Test
    public void thePickedDaySpeedAndScalePlayTheCamerasRecording() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        View screen = openRecorderScreen(main.get());
        assertEquals("Video Recorder", main.get().getSupportActionBar().getTitle().toString());
        // Cameras of both recorders share one list in this order; index 2, the Driveway Camera,
        // belongs to GARAGE_RECORDER.
        assertEquals(Arrays.asList("Front Porch Camera", "Backyard Camera", "Driveway Camera"),
                names((Spinner) screen.findViewById(R.id.svr_camera_spinner)));
        assertEquals("1x", text(screen, R.id.svr_playback_speed_button));
        assertEquals("Hour", text(screen, R.id.svr_scale_button));

        // Yesterday at 10:00.
        click(screen, R.id.svr_calendar_button);
        ((NumberPicker) screen.findViewById(R.id.svr_calendar_date_picker)).setValue(1);
        TimePicker time = (TimePicker) screen.findViewById(R.id.svr_calendar_time_picker);
        time.setHour(10);
        time.setMinute(0);
        AppHarness.clickText(screen, "Done");
        click(screen, R.id.svr_playback_speed_button);
        AppHarness.clickText(screen, "4x");
        click(screen, R.id.svr_scale_button);
        AppHarness.clickText(screen, "Show one day");
        assertEquals("4x", text(screen, R.id.svr_playback_speed_button));
        assertEquals("Day", text(screen, R.id.svr_scale_button));
        // Yesterday's midnight in the device's time zone: with the Day scale the timeline starts
        // there and ends one DAY_IN_MILLIS later.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 0);
        yesterday.set(Calendar.MINUTE, 0);
        yesterday.set(Calendar.SECOND, 0);
        yesterday.set(Calendar.MILLISECOND, 0);
        assertEquals(DateUtils.formatDateTime(main.get(), yesterday.getTimeInMillis(), DATE_FLAGS), text(screen, R.id.svr_timeline_start));
        assertEquals(DateUtils.formatDateTime(main.get(), yesterday.getTimeInMillis() + DateUtils.DAY_IN_MILLIS, DATE_FLAGS),
                text(screen, R.id.svr_timeline_end));

        // Fetched before playing; the map is the server's live one, so the values written by play
        // show up in it.
        final Map<String, Object> porch = recordedCamera(HOME_RECORDER, FRONT_PORCH);
        play(screen, porch);
        // Yesterday at 10:00 local time, turned into UTC wall time as the server writes it; for
        // example in UTC+2, a local 10:00 becomes 08:00.
        LocalDateTime start = gmt(yesterday.getTimeInMillis() + 10 * DateUtils.HOUR_IN_MILLIS);
        assertEquals(DemoHome.format(start), porch.get("start"));
        // Each step of speed plays ten minutes, so 4x gives an end 40 minutes after the start.
        assertEquals("ten minutes a step of speed", DemoHome.format(start.plusMinutes(40)), porch.get("end"));
        assertEquals(4, porch.get("speed"));
        // While the recording plays, the play button shows the pause icon.
        assertEquals(R.drawable.icn_pause, playIcon(screen));

        // Stop.
        click(screen, R.id.svr_play_button);
        // A second tap on the same button stops playing: the server's stream count drops to 0 and
        // the icon turns back to play.
        AppHarness.waitFor(() -> streams(porch) == 0 && playIcon(screen) == R.drawable.icn_play);

        leave(main);
    }

    @Test
    public void aCameraOfAnotherRecorderTakesItsFastestSpeedNotAboveThePickedOne() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        View screen = openRecorderScreen(main.get());
        click(screen, R.id.svr_playback_speed_button);
        // 8x is accepted for the first camera, a camera of the home recorder.
        AppHarness.clickText(screen, "8x");

        ((Spinner) screen.findViewById(R.id.svr_camera_spinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        // The garage recorder's fastest speed not above 8 is 2 (of 1, 2 and 16), so the pick drops
        // from 8x to 2x.
        assertEquals("the garage recorder plays at 1, 2 or 16 times", "2x", text(screen, R.id.svr_playback_speed_button));

        // It is reached through the relay only, with its session token.
        Map<String, Object> driveway = recordedCamera(GARAGE_RECORDER, DRIVEWAY);
        play(screen, driveway);
        assertEquals(2, driveway.get("speed"));
        // At 2x, the span between start and end is 2 × 10 = 20 minutes.
        assertEquals(Duration.ofMinutes(20), Duration.between(LocalDateTime.parse((String) driveway.get("start")),
                LocalDateTime.parse((String) driveway.get("end"))));

        leave(main);
    }

    @Test
    public void aNewTimelineScaleRedrawsTheTimelineWhileTheRecordingPlaysOn() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        View screen = openRecorderScreen(main.get());
        Map<String, Object> porch = recordedCamera(HOME_RECORDER, FRONT_PORCH);
        play(screen, porch);
        TextureView video = video(screen);
        // Read while playing, to compare after the scale changes.
        String position = text(screen, R.id.svr_timeline_position);
        String start = (String) porch.get("start");

        click(screen, R.id.svr_scale_button);
        AppHarness.clickText(screen, "Show one week");

        assertEquals("Week", text(screen, R.id.svr_scale_button));
        Calendar week = Calendar.getInstance();
        // The server's start string is read as UTC wall time, the same way gmt writes it, then
        // taken to midnight in the device's zone.
        week.setTimeInMillis(LocalDateTime.parse(start).toInstant(ZoneOffset.UTC).toEpochMilli());
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        week.set(Calendar.MILLISECOND, 0);
        // Steps back day by day to the calendar's first day of the week; for example a Wednesday
        // with weeks starting on Sunday goes back three days.
        while (week.get(Calendar.DAY_OF_WEEK) != week.getFirstDayOfWeek())
        {
            week.add(Calendar.DAY_OF_YEAR, -1);
        }
        assertEquals(DateUtils.formatDateTime(main.get(), week.getTimeInMillis(), DATE_FLAGS), text(screen, R.id.svr_timeline_start));
        week.add(Calendar.DAY_OF_YEAR, 7);
        assertEquals(DateUtils.formatDateTime(main.get(), week.getTimeInMillis(), DATE_FLAGS), text(screen, R.id.svr_timeline_end));
        // An unchanged position, the same TextureView, one stream and the same start together show
        // that the recording was not restarted by the new scale.
        assertEquals(position, text(screen, R.id.svr_timeline_position));
        assertSame("the same video plays on", video, video(screen));
        assertEquals(1, streams(porch));
        assertEquals(start, porch.get("start"));
        assertEquals(R.drawable.icn_pause, playIcon(screen));

        leave(main);
    }

    @Test
    public void aTimeInsideTheRecordersProcessingTimePlaysTheLatestReadyRecording() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        View screen = openRecorderScreen(main.get());
        click(screen, R.id.svr_calendar_button);
        Calendar now = Calendar.getInstance();
        ((NumberPicker) screen.findViewById(R.id.svr_calendar_date_picker)).setValue(0);
        TimePicker time = (TimePicker) screen.findViewById(R.id.svr_calendar_time_picker);
        // The minute first: a later hour that the screen moves back takes the minute with it.
        time.setMinute(now.get(Calendar.MINUTE));
        time.setHour(now.get(Calendar.HOUR_OF_DAY));
        AppHarness.clickText(screen, "Done");

        Map<String, Object> porch = recordedCamera(HOME_RECORDER, FRONT_PORCH);
        // Server time taken on both sides of play, so the start written in between can be bounded.
        LocalDateTime before = DemoHome.now();
        play(screen, porch);
        LocalDateTime after = DemoHome.now();

        // The home recorder needs 300 seconds before a recording is ready: the calendar moves the
        // time back to the last minute ready, and playing moves it back to the last second ready.
        LocalDateTime start = LocalDateTime.parse((String) porch.get("start"));
        // The start may be at most 300 seconds of processing plus up to 60 more, from the
        // calendar's move to a whole minute, before the earlier bound; for example, with before at
        // 12:00:30 the start may be no earlier than 11:54:30.
        assertFalse(start + " before " + before, start.isBefore(before.minusSeconds(300 + 60)));
        // It may be no later than 300 seconds before the later bound, since nothing newer is
        // ready.
        assertFalse(start + " after " + after, start.isAfter(after.minusSeconds(300)));

        leave(main);
    }

    // ----------------------------------------------------------------------------------------

    private View openRecorderScreen(MainActivity main) throws Exception
    {
        AppHarness.openMenuEntry(main, R.string.menu_svr);
        // The screen is returned only once the replies are handled and the timeline shows, so the
        // recorders' data is loaded.
        AppHarness.waitForReplies();
        View screen = main.getActiveFragment().getView();
        AppHarness.waitFor(() -> screen.findViewById(R.id.svr_timeline).isShown());
        return screen;
    }

    /**
     * Taps play, then gives the video its surface as the display does; waits until the recording
     * plays (the server's camera counts the stream).
     */
    private void play(View screen, Map<String, Object> camera) throws Exception
    {
        click(screen, R.id.svr_play_button);
        // Without the surface the recording does not start, so the wait below would never end.
        LiveVideoHarness.presentSurfaces(screen);
        // Waits for the server's stream count, the pause icon and the progress bar to settle,
        // since each follows the reply at its own pace.
        AppHarness.waitWithTimePassing(() -> streams(camera) == 1 && playIcon(screen) == R.drawable.icn_pause
                && !screen.findViewById(R.id.svr_progress_bar).isShown());
    }

    /**
     * The user leaves the app; waits until no recording plays and every reply is handled.
     */
    private void leave(ActivityController<MainActivity> main) throws Exception
    {
        main.pause().stop();
        // Waits on all three cameras the tests can play, so leave works whichever of them played.
        AppHarness.waitFor(() -> streams(recordedCamera(HOME_RECORDER, FRONT_PORCH)) == 0
                && streams(recordedCamera(HOME_RECORDER, 62)) == 0 && streams(recordedCamera(GARAGE_RECORDER, DRIVEWAY)) == 0);
        // Every pending reply is handled before tearDown stops the server.
        AppHarness.waitForReplies();
    }

    /**
     * The server's camera of the recorder: what it plays ("start", "end", "speed", "streams").
     */
    @SuppressWarnings("unchecked")
    private Map<String, Object> recordedCamera(String recorder, int did)
    {
        // Searches customer 1001's "svrs" by "ma", then that recorder's "ac" map and its "c" list
        // by "did"; no match ends in an AssertionError.
        for (Map<String, Object> svr : mServer.getHome().getCustomer(1001).getList("svrs"))
        {
            if (recorder.equals(svr.get("ma")))
            {
                for (Map<String, Object> camera : ((Map<String, List<Map<String, Object>>>) svr.get("ac")).get("c"))
                {
                    if (((Number) camera.get("did")).intValue() == did)
                    {
                        return camera;
                    }
                }
            }
        }
        throw new AssertionError("No camera " + did + " of " + recorder);
    }

    private int streams(Map<String, Object> camera)
    {
        // Reads "streams" while holding the lock on mServer; a missing or non-numeric value counts
        // as 0, so a camera never played reads as no streams.
        synchronized (mServer)
        {
            Object streams = camera.get("streams");
            return streams instanceof Number ? ((Number) streams).intValue() : 0;
        }
    }

    private static void click(View screen, int id)
    {
        screen.findViewById(id).performClick();
        // The idle lets the click's effects on the screen finish before the caller checks.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View screen, int id)
    {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static int playIcon(View screen)
    {
        // Gives the resource id the button's drawable was created from, to compare with
        // R.drawable.icn_play and icn_pause.
        return Shadows.shadowOf(((ImageView) screen.findViewById(R.id.svr_play_button)).getDrawable()).getCreatedFromResId();
    }

    private static TextureView video(View screen)
    {
        // Returns the first TextureView among the container's children; none ends in an
        // AssertionError.
        ViewGroup container = (ViewGroup) screen.findViewById(R.id.svr_video_container);
        for (int i = 0; i < container.getChildCount(); i++)
        {
            if (container.getChildAt(i) instanceof TextureView)
            {
                return (TextureView) container.getChildAt(i);
            }
        }
        throw new AssertionError("No video");
    }

    private static List<String> names(Spinner spinner)
    {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
        {
            // String.valueOf of each adapter item, so the list holds the texts the spinner shows
            // for its entries.
            names.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return names;
    }

    private static LocalDateTime gmt(long millis)
    {
        // Drops the milliseconds and reads the epoch as UTC wall time; for example 1500 ms gives
        // 1970-01-01T00:00:01.
        return LocalDateTime.ofEpochSecond(millis / 1000, 0, ZoneOffset.UTC);
    }
}
