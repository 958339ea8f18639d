/*
 * Exercises the live video controls end to end under Robolectric. Each test gets a fresh server in
 * setUp, signs in through AppHarness and reaches a camera page through either the dashboard's live
 * video card or the video menu entry. It then acts on the page's views and checks two things: the
 * requests the server recorded, read back with last, and the camera state the server keeps in a
 * map. Dialogs are found by a fragment tag equal to their class's canonical name. Each test ends
 * with LiveVideoHarness.leave before tearDown stops the server.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.trouble.ui.fragment.TroubleshootWebViewFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.fragment.dialog.InstructionDialog;
import com.lorvirio.alarmmobile.android.fragment.dialog.SingleChoiceItemDialog;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The controls of a playing camera, from the app's start: hold-to-talk and the speaker of a camera
 * with two-way audio, record now, pan/tilt presets, centring on a long press, enhance and
 * unenhance, the one-time hint of the first stream and the troubleshooting page of a camera that
 * does not answer. The Backyard camera of the stand-in server pans, tilts, records, enhances and
 * talks.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraControlsTest
{
    /**
     * A new server for each test, so request logs and camera state never carry over from one test
     * to the next.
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
    public void holdingTalkSendsTheMicrophoneToTheCameraAndTheSpeakerTurnsItsSoundOn() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        // The dashboard's live video card. Selecting spinner entry 1 starts a camera, and the test
        // then works on the Backyard Camera's page.
        final View card = main.get().findViewById(R.id.card_live_video_container_parent);
        ((Spinner) card.findViewById(R.id.video_camera_spinner)).setSelection(1);
        // The picked camera starts by itself and asks for the microphone; the user allows it.
        AppHarness.waitWithTimePassing(() -> Shadows.shadowOf(main.get()).getLastRequestedPermission() != null);
        // Robolectric records the permission request but delivers no answer. The test therefore
        // grants RECORD_AUDIO to the application itself and calls onRequestPermissionsResult with
        // the recorded request code and permissions.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main.get()).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        main.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        final View backyard = LiveVideoHarness.page(card, "Backyard Camera");
        // presentSurfaces is repeated on every poll while the clock moves, until the talk button
        // is shown.
        AppHarness.waitWithTimePassing(() ->
        {
            LiveVideoHarness.presentSurfaces(backyard);
            return backyard.findViewById(R.id.video_camera_ptt_button).isShown();
        });
        final Map<String, Object> camera = LiveVideoHarness.camera(mServer, LiveVideoHarness.BACKYARD);
        // Before any tap the camera reports both directions off. audio builds this text from the
        // map's speaker and microphone values.
        AppHarness.waitFor(() -> audio(camera).equals("speaker off, microphone off"));

        View speaker = backyard.findViewById(R.id.video_camera_speaker_button);
        // With the speaker on, the same button's description becomes the mute text.
        speaker.performClick();
        AppHarness.waitFor(() -> audio(camera).equals("speaker on, microphone off"));
        assertEquals(main.get().getString(R.string.live_video_mute), speaker.getContentDescription());

        View talk = backyard.findViewById(R.id.video_camera_ptt_button);
        // Talking is a raw ACTION_DOWN at (10, 10) rather than a click. While it is held, the
        // camera has the microphone on and the speaker off, and the start drawer is locked closed.
        long down = SystemClock.uptimeMillis();
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppHarness.waitFor(() -> audio(camera).equals("speaker off, microphone on"));
        DrawerLayout drawers = (DrawerLayout) main.get().findViewById(R.id.drawer_layout);
        assertEquals("the menus stay closed while talking", DrawerLayout.LOCK_MODE_LOCKED_CLOSED, drawers.getDrawerLockMode(GravityCompat.START));
        // The ACTION_UP comes 2000 ms after the down. Afterwards the speaker is on again as
        // before, the microphone is off, and the drawer is unlocked.
        talk.dispatchTouchEvent(MotionEvent.obtain(down, down + 2000, MotionEvent.ACTION_UP, 10, 10, 0));
        AppHarness.waitFor(() -> audio(camera).equals("speaker on, microphone off"));
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawers.getDrawerLockMode(GravityCompat.START));

        // Leaves the camera page while the server still runs; tearDown stops the server only
        // afterwards.
        LiveVideoHarness.leave(main, mServer);
    }

    @Test
    public void recordNowMakesAClipAndAPresetTurnsTheCameraIntoItsEnhancedView() throws Exception
    {
        ActivityController<MainActivity> main = openVideoScreen();
        View backyard = LiveVideoHarness.page(main.get().getActiveFragment().getView(), "Backyard Camera");
        LiveVideoHarness.play(backyard);
        dismissHint(main);
        // The clip count of customer 1001 before recording. If it is 3, the new clip is expected
        // at index 3, just past the old end.
        int clips = mServer.getHome().getCustomer(1001).getList("clips").size();

        backyard.findViewById(R.id.video_camera_record_now_button).performClick();
        // Lets the click post its confirmation dialog before the dialog is looked up by tag.
        ShadowLooper.idleMainLooper();
        ((MaterialDialog) dialog(main, AlarmDialogFragmentNew.class).getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // The positive button of the confirmation sends RecordNow with the camera's MAC address.
        AppHarness.waitForReplies();
        assertEquals(LiveVideoHarness.BACKYARD, last("RecordNow").get("MacAddress"));
        List<Map<String, Object>> clipList = mServer.getHome().getCustomer(1001).getList("clips");
        assertEquals(clips + 1, clipList.size());
        // The new clip's cn field holds the camera's name.
        assertEquals("Backyard Camera", clipList.get(clips).get("cn"));
        assertEquals(main.get().getString(R.string.live_video_recording_toast), ShadowToast.getTextOfLatestToast());

        backyard.findViewById(R.id.video_camera_presets_button).performClick();
        ShadowLooper.idleMainLooper();
        // Row 1 of the presets list is Garden Gate, and clicking it sends PresetId 2, so the
        // preset id is not the row index.
        ListView presets = ((MaterialDialog) dialog(main, SingleChoiceItemDialog.class).getDialog()).getListView();
        assertEquals("Garden Gate", presets.getAdapter().getItem(1).toString());
        presets.performItemClick(presets.getAdapter().getView(1, null, presets), 1, 1);
        AppHarness.waitForReplies();
        assertEquals("2", last("PanTiltPreset").get("PresetId"));
        Map<String, Object> camera = LiveVideoHarness.camera(mServer, LiveVideoHarness.BACKYARD);
        // The camera map now records preset 2 and iem true, and the enhance button is both shown
        // and selected.
        assertEquals(2, ((Number) camera.get("preset")).intValue());
        assertEquals("the Garden Gate preset is an enhanced view", true, camera.get("iem"));
        View enhance = backyard.findViewById(R.id.video_camera_enhance_button);
        assertTrue(enhance.isShown() && enhance.isSelected());

        LiveVideoHarness.leave(main, mServer);
    }

    @Test
    public void aLongPressCentresTheCameraAndAZoomedPictureIsEnhancedAndUnenhanced() throws Exception
    {
        ActivityController<MainActivity> main = openVideoScreen();
        final View backyard = LiveVideoHarness.page(main.get().getActiveFragment().getView(), "Backyard Camera");
        LiveVideoHarness.play(backyard);
        dismissHint(main);
        View video = backyard.findViewById(R.id.video_player_group_view);

        // Long press at three quarters of the width and a quarter of the height. The app sends
        // these as XPercent 75 and YPercent 25, whatever the view's pixel size.
        LiveVideoHarness.longPress(backyard, video.getWidth() * 3 / 4f, video.getHeight() / 4f);
        AppHarness.waitForReplies();
        Map<String, String> centre = last("CenterCamera");
        assertEquals("75", centre.get("XPercent"));
        assertEquals("25", centre.get("YPercent"));
        Map<String, Object> camera = LiveVideoHarness.camera(mServer, LiveVideoHarness.BACKYARD);
        // The camera map's cx takes the same 75.
        assertEquals(75, ((Number) camera.get("cx")).intValue());

        // Zoomed in past the camera's threshold (emzt 1.5), the picture may be enhanced.
        final View enhance = backyard.findViewById(R.id.video_camera_enhance_button);
        assertTrue(!enhance.isShown());
        LiveVideoHarness.pinchOut(backyard, 200, 1000);
        // The zoom is read back from the surface container's X scale, the value the enhance
        // request must carry.
        float zoom = backyard.findViewById(R.id.video_player_surface_container).getScaleX();
        assertTrue(enhance.isShown() && !enhance.isSelected());
        enhance.performClick();
        LiveVideoHarness.presentSurfaces(backyard);
        AppHarness.waitForReplies();
        // Scale is the zoom with two decimals in the US locale, so a zoom of 1.5 reads as "1.50",
        // with a point even where the default locale uses a comma.
        assertEquals(String.format(Locale.US, "%.2f", zoom), last("EnhanceCamera").get("Scale"));
        assertEquals(true, camera.get("iem"));
        assertTrue(enhance.isSelected());

        // A second click on the selected button unenhances: it sends UnenhanceCamera with the MAC
        // address, and iem becomes false.
        enhance.performClick();
        AppHarness.waitForReplies();
        assertEquals(LiveVideoHarness.BACKYARD, last("UnenhanceCamera").get("MacAddress"));
        assertEquals(false, camera.get("iem"));
        assertTrue(!enhance.isSelected());

        LiveVideoHarness.leave(main, mServer);
    }

    @Test
    public void theFirstStreamGivesItsHintOnceAndACameraThatDoesNotAnswerLeadsToTroubleshooting() throws Exception
    {
        // Front Porch is marked offline in the server's data before the app starts, so its player
        // cannot stream and ends up offering the troubleshooting link.
        LiveVideoHarness.camera(mServer, LiveVideoHarness.FRONT_PORCH).put("online", false);
        ActivityController<MainActivity> main = openVideoScreen();
        View backyard = LiveVideoHarness.page(main.get().getActiveFragment().getView(), "Backyard Camera");
        LiveVideoHarness.play(backyard);
        // The first stream played opens InstructionDialog, which carries the pan/tilt instruction
        // text.
        DialogFragment hint = dialog(main, InstructionDialog.class);
        assertNotNull(AppHarness.findText(hint.getDialog().getWindow().getDecorView(), main.get().getString(R.string.pantilt_instruction)));
        dismissHint(main);

        final View porch = LiveVideoHarness.page(main.get().getActiveFragment().getView(), "Front Porch Camera");
        // Restarting the porch player makes it try the offline camera. The test presents its
        // surfaces and waits until the troubleshooting link is shown.
        porch.findViewById(R.id.video_player_restart_button).performClick();
        ShadowLooper.idleMainLooper();
        LiveVideoHarness.presentSurfaces(porch);
        AppHarness.waitFor(() -> porch.findViewById(R.id.video_player_troubleshoot_link).isShown());
        porch.findViewById(R.id.video_player_troubleshoot_link).performClick();
        ShadowLooper.idleMainLooper();
        AppHarness.waitForReplies();
        // The link opens a TroubleshootWebViewFragment, whose page address the app requests with
        // GetWebViewUrl. The test pins both ids that request carries.
        assertTrue(main.get().getActiveFragment() instanceof TroubleshootWebViewFragment);
        Map<String, String> page = last("GetWebViewUrl");
        assertEquals("the camera troubleshooting pages", "53", page.get("ID"));
        assertEquals("61", page.get("SpecificIdToPassToWebView"));

        // Back on the video screen, the camera plays again without the hint.
        main.get().onBackPressed();
        ShadowLooper.idleMainLooper();
        // The Backyard page is looked up afresh after going back rather than reusing the earlier
        // view.
        backyard = LiveVideoHarness.page(main.get().getActiveFragment().getView(), "Backyard Camera");
        LiveVideoHarness.play(backyard);
        // No InstructionDialog appears this time, because the hint of the first stream is not
        // repeated.
        assertNull(dialog(main, InstructionDialog.class));

        LiveVideoHarness.leave(main, mServer);
    }

    private ActivityController<MainActivity> openVideoScreen() throws Exception
    {
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        AppHarness.openMenuEntry(main.get(), R.string.menu_video);
        AppHarness.waitForReplies();
        return main;
    }

    /**
     * Closes the one-time hint the first stream shows.
     */
    private static void dismissHint(ActivityController<MainActivity> main)
    {
        // A missing hint is allowed, so callers may use this whether or not the hint appeared.
        DialogFragment hint = dialog(main, InstructionDialog.class);
        if (hint != null)
        {
            hint.dismiss();
            ShadowLooper.idleMainLooper();
        }
    }

    private static DialogFragment dialog(ActivityController<MainActivity> main, Class<? extends DialogFragment> dialogClass)
    {
        // findFragmentByTag returns null when no fragment has that tag, which lets callers assert
        // a dialog's absence.
        return (DialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(dialogClass.getCanonicalName());
    }

    private Map<String, String> last(String action)
    {
        // The newest recorded request of this action. get(-1) throws IndexOutOfBoundsException
        // when none has been recorded.
        List<Map<String, String>> requests = mServer.getRequests(action);
        return requests.get(requests.size() - 1);
    }

    /**
     * Which way the camera's audio flows, as its stream told it last.
     */
    private String audio(Map<String, Object> camera)
    {
        // The camera map is also written while the server answers, so it is read while holding the
        // server's monitor. A missing value reads as "null".
        synchronized (mServer)
        {
            return "speaker " + camera.get("speaker") + ", microphone " + camera.get("microphone");
        }
    }
}
