/*
 * Drives MainActivity and the screens it opens under Robolectric against a StandInServer started
 * before each test and stopped after it. The tests check live video through the views the user
 * sees and through the requests and camera records the server keeps. Each test signs in through
 * AppHarness, finds a camera's page by its name with LiveVideoHarness, acts on that page and waits
 * for the app's replies. Camera records come from the server as mutable maps, so a test can change
 * a camera before or during a run. Each test ends by passing its activities to
 * LiveVideoHarness.leave.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.DoorbellStreamActivity;
import com.lorvirio.alarmmobile.android.activity.LandscapeFullscreenActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.video.live.fragment.FullscreenLiveCameraFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Live video from the app's start: the dashboard's video card and the video screen with each
 * camera's latest picture, playing a camera over MJPEG and over RTSP from the stand-in server's
 * cameras (and the retry of one that does not answer), changing camera and keeping the choice,
 * full screen and the doorbell's screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveVideoTest
{
    /**
     * Server for the current test, made in setUp and stopped in tearDown, so camera edits and
     * recorded requests do not carry over from one test to the next.
     */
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
    public void theCardAndTheVideoScreenShowEachCamerasLatestPicture() throws Exception
    {
        // Signs in as the demo user and opens the dashboard, whose card lists three cameras, the
        // doorbell among them.
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        final View card = main.get().findViewById(R.id.card_live_video_container_parent);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals(Arrays.asList("Front Porch Camera", "Backyard Camera", "Front Door Doorbell"),
                names((Spinner) card.findViewById(R.id.video_camera_spinner)));
        // The pager holds one page for each camera, so its count matches the three spinner
        // entries.
        assertEquals(3, ((RecyclerView) card.findViewById(R.id.recycler_view_pager)).getAdapter().getItemCount());
        // Pictures arrive asynchronously, so the test waits for the porch page's preview drawable
        // to be set.
        AppHarness.waitFor(() -> preview(LiveVideoHarness.page(card, "Front Porch Camera")) != null);

        AppHarness.openMenuEntry(main.get(), R.string.menu_video);
        // Waits for the video screen's replies, so the CameraList request below is already
        // recorded and the pages exist.
        AppHarness.waitForReplies();
        final View screen = main.get().getActiveFragment().getView();
        // The camera list is asked for the signed-in demo customer, 1001.
        assertEquals("1001", last("CameraList").get("CustomerId"));
        final View porch = LiveVideoHarness.page(screen, "Front Porch Camera");
        final View backyard = LiveVideoHarness.page(screen, "Backyard Camera");
        assertNull("the video screen leaves the doorbell out", LiveVideoHarness.page(screen, "Front Door Doorbell"));
        assertTrue(porch.findViewById(R.id.feature_camera_name_overlay).isShown());
        AppHarness.waitFor(() -> preview(porch) != null && preview(backyard) != null);
        // With its preview shown, the page offers its restart button for starting the video.
        assertTrue(porch.findViewById(R.id.video_player_restart_button).isShown());

        // Ends through LiveVideoHarness.leave with the activity and server, before tearDown stops
        // the server.
        LiveVideoHarness.leave(main, mServer);
    }

    @Test
    public void aCameraPlaysItsMjpegFramesAtTheResolutionSetFirst() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        // The porch page is taken from the dashboard card, so the card's own player is the one
        // tested.
        View porch = LiveVideoHarness.page(main.get().findViewById(R.id.card_live_video_container_parent), "Front Porch Camera");

        LiveVideoHarness.play(porch);

        // last() takes only the final SetCameraResolution request, so this checks the most recent
        // value the app sent for the porch camera.
        Map<String, String> resolution = last("SetCameraResolution");
        assertEquals(LiveVideoHarness.FRONT_PORCH, resolution.get("MacAddress"));
        assertEquals("the automatic resolution on a mobile network", "1", resolution.get("Resolution"));
        // The server's own record holds res 1 as well, so the request was applied and not only
        // sent.
        assertEquals(1, ((Number) LiveVideoHarness.camera(mServer, LiveVideoHarness.FRONT_PORCH).get("res")).intValue());
        // At least one stream was opened to the porch camera.
        assertTrue(LiveVideoHarness.streams(mServer, LiveVideoHarness.FRONT_PORCH) > 0);
        assertTrue(porch.findViewById(R.id.video_camera_record_now_button).isShown());

        LiveVideoHarness.leave(main, mServer);
    }

    @Test
    public void anRtspCameraThatDoesNotAnswerShowsRetryAndPlaysOverOneEndpointOnceItAnswers() throws Exception
    {
        // The map is the server's record of the backyard camera, so setting online to false before
        // sign-in means the camera does not answer from the first try.
        Map<String, Object> backyardCamera = LiveVideoHarness.camera(mServer, LiveVideoHarness.BACKYARD);
        backyardCamera.put("online", false);
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        AppHarness.openMenuEntry(main.get(), R.string.menu_video);
        AppHarness.waitForReplies();
        final View backyard = LiveVideoHarness.page(main.get().getActiveFragment().getView(), "Backyard Camera");

        // Starts playback with the restart button, runs the posted main-looper work, then passes
        // the page's video surfaces on through LiveVideoHarness.
        backyard.findViewById(R.id.video_player_restart_button).performClick();
        ShadowLooper.idleMainLooper();
        LiveVideoHarness.presentSurfaces(backyard);
        // The direct endpoint fails at once, the relay a moment later (it is asked after a delay).
        AppHarness.waitWithTimePassing(() -> backyard.findViewById(R.id.video_player_retry_button).isShown());
        // The failed tries opened no stream, so the server's count stays at zero.
        assertEquals(0, LiveVideoHarness.streams(mServer, LiveVideoHarness.BACKYARD));

        // The record is changed while holding the server's lock, as the server may read it from
        // another thread.
        synchronized (mServer)
        {
            backyardCamera.put("online", true);
        }
        backyard.findViewById(R.id.video_player_retry_button).performClick();
        ShadowLooper.idleMainLooper();
        LiveVideoHarness.presentSurfaces(backyard);
        // The preview image is hidden once video plays, so GONE marks the stream as started.
        AppHarness.waitFor(() -> backyard.findViewById(R.id.video_player_preview_image).getVisibility() == View.GONE);
        // The direct endpoint gave its parameter sets within the relay's delay: the relay is not
        // asked at all.
        AppHarness.waitWithTimePassing(() -> LiveVideoHarness.streams(mServer, LiveVideoHarness.BACKYARD) == 1);
        // rtspRes in the server record becomes 1, just as res did for the MJPEG camera in the test
        // above.
        assertEquals("the picture's resolution is set for RTSP", 1, ((Number) backyardCamera.get("rtspRes")).intValue());
        assertTrue(backyard.findViewById(R.id.video_camera_presets_button).isShown());

        LiveVideoHarness.leave(main, mServer);
    }

    @Test
    public void theCameraPickedOnTheCardIsShownAgainNextTime() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        View card = main.get().findViewById(R.id.card_live_video_container_parent);
        final Spinner spinner = (Spinner) card.findViewById(R.id.video_camera_spinner);
        final RecyclerView pager = (RecyclerView) card.findViewById(R.id.recycler_view_pager);

        // Index 2 is the doorbell, the third spinner entry in the order checked by the first test.
        spinner.setSelection(2);
        // Picking in the spinner scrolls the pager; the first child sitting at adapter position 2
        // shows that the doorbell page is in view.
        AppHarness.waitWithTimePassing(() -> pager.getChildAdapterPosition(pager.getChildAt(0)) == 2);
        assertEquals("Front Door Doorbell", spinner.getSelectedItem());

        // The user leaves the app and comes back to it later.
        LiveVideoHarness.leave(main, mServer);
        // Destroying MainActivity and building a new one with the same intent, so the choice must
        // come from state kept outside the activity instance.
        main.destroy();
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup();
        final View cardAgain = again.get().findViewById(R.id.card_live_video_container_parent);
        final RecyclerView pagerAgain = (RecyclerView) cardAgain.findViewById(R.id.recycler_view_pager);
        AppHarness.waitWithTimePassing(() -> pagerAgain.getChildAdapterPosition(pagerAgain.getChildAt(0)) == 2);
        assertEquals("Front Door Doorbell", ((Spinner) cardAgain.findViewById(R.id.video_camera_spinner)).getSelectedItem());

        LiveVideoHarness.leave(again, mServer);
    }

    @Test
    public void fullScreenPlaysTheCardsCameraAndTheDoorbellOpensItsOwnScreen() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        final View card = main.get().findViewById(R.id.card_live_video_container_parent);

        // The click only records the started intent under Robolectric, so the test builds
        // LandscapeFullscreenActivity itself from that intent.
        fullscreenButton(card).performClick();
        Intent fullscreenIntent = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LandscapeFullscreenActivity.class.getName(), fullscreenIntent.getComponent().getClassName());
        ActivityController<LandscapeFullscreenActivity> fullscreen = Robolectric.buildActivity(LandscapeFullscreenActivity.class,
                fullscreenIntent).setup();
        assertTrue(fullscreen.get().getActiveFragment() instanceof FullscreenLiveCameraFragment);
        final View screen = fullscreen.get().getActiveFragment().getView();
        // Full screen starts the camera it shows by itself: its video gets a surface and plays.
        AppHarness.waitWithTimePassing(() ->
        {
            // Surfaces are presented again on every check of the wait, not only once before it.
            LiveVideoHarness.presentSurfaces(screen);
            return LiveVideoHarness.streams(mServer, LiveVideoHarness.FRONT_PORCH) > 0;
        });
        screen.findViewById(R.id.video_close_fullscreen_button).performClick();
        // The close button finishes the full-screen activity.
        assertTrue(fullscreen.get().isFinishing());
        LiveVideoHarness.leave(fullscreen, mServer);

        ((Spinner) card.findViewById(R.id.video_camera_spinner)).setSelection(2);
        // The doorbell page can be null until the pager reaches it, so the wait checks for null
        // before reading its restart button.
        AppHarness.waitWithTimePassing(() -> LiveVideoHarness.page(card, "Front Door Doorbell") != null
                && LiveVideoHarness.page(card, "Front Door Doorbell").findViewById(R.id.video_player_restart_button).isShown());
        // On the doorbell page, restart starts DoorbellStreamActivity instead of playing inside
        // the card.
        LiveVideoHarness.page(card, "Front Door Doorbell").findViewById(R.id.video_player_restart_button).performClick();
        Intent doorbellIntent = Shadows.shadowOf(main.get()).getNextStartedActivity();
        assertEquals(DoorbellStreamActivity.class.getName(), doorbellIntent.getComponent().getClassName());
        final DoorbellStreamActivity doorbellScreen = Robolectric.buildActivity(DoorbellStreamActivity.class, doorbellIntent).setup().get();
        assertEquals("Front Door Doorbell", ((TextView) doorbellScreen.findViewById(R.id.doorbell_stream_name)).getText().toString());
        AppHarness.waitFor(() -> ((ImageView) doorbellScreen.findViewById(R.id.doorbell_stream_image)).getDrawable() != null);
        // The doorbell screen shows an image, yet the server counts no stream for that address.
        assertEquals("the doorbell's page plays nothing itself", 0, LiveVideoHarness.streams(mServer, "0013E2A1B203"));

        // Only main is left here, as the full-screen activity was left above.
        LiveVideoHarness.leave(main, mServer);
    }

    /**
     * Returns the parameters of the latest request recorded for the action; an empty list makes
     * get(-1) throw, which fails the test.
     */
    private Map<String, String> last(String action)
    {
        List<Map<String, String>> requests = mServer.getRequests(action);
        return requests.get(requests.size() - 1);
    }

    /**
     * The card's own full-screen button (each page has one of its own, for the video screen).
     */
    private static View fullscreenButton(View card)
    {
        // The full-screen button sits beside the pager in the card, not inside a page, so the
        // search runs over the direct children of the pager's parent.
        ViewGroup pager = (ViewGroup) card.findViewById(R.id.recycler_view_pager).getParent();
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            if (pager.getChildAt(i).getId() == R.id.video_camera_fullscreen_button)
            {
                return pager.getChildAt(i);
            }
        }
        // Fails the test when no direct child of that parent has the button's id.
        throw new AssertionError("No full-screen button");
    }

    private static Object preview(View page)
    {
        // Null while no picture is set; the callers wait for it to be non-null.
        return ((ImageView) page.findViewById(R.id.video_player_preview_image)).getDrawable();
    }

    private static List<String> names(Spinner spinner)
    {
        List<String> names = new ArrayList<>();
        // Reads the entries through the adapter rather than the spinner's views, so entries that
        // are not drawn are included as well.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++)
        {
            names.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return names;
    }
}
