/*
 * Robolectric tests that drive MainActivity's video settings screen against a StandInServer, which
 * is started fresh for each test, and check both the screen and what the server recorded or now
 * holds. Each test reaches the screen through openVideoSettings or showVideoSettings, and both
 * leave mMain set for the helpers that read it. Rows are found by their visible text; choices are
 * picked in the open dialog, and switches are flipped with real touch events. Results are read in
 * three places: the session info adapter's resolution string of "mac,level" pairs joined by ";",
 * the local camera settings manager's speaker volumes, and customer 1001's schedule list on the
 * server.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.response.CameraListItem;
import com.lorvirio.alarmmobile.android.webservice.response.GetCameraListResponse;
import com.lorvirio.alarmmobile.standin.DemoHome;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Video settings from the app's start: the live video resolution of each camera, the recording
 * schedules the service keeps, the camera speaker volume; the resolution map behind the first and
 * the permissions that leave an account only looking.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSettingsTest
{
    /**
     * MAC address of the Front Porch Camera: the address the schedule request for "Front porch
     * motion" carries, and the key of that camera's entry in the resolution string.
     */
    private static final String FRONT_PORCH = "0013E2A1B201";

    /**
     * After "smrc" is set to false on this camera it has no resolution row, and after "susa" is
     * set to false it has no speaker row; the tests use it only for these two cases.
     */
    private static final String BACKYARD = "0013E2A1B202";

    /**
     * Started before each test and stopped after it, so requests recorded and data changed by one
     * test never reach the next.
     */
    private StandInServer mServer;

    /**
     * Set by openVideoSettings, or by the permission test directly before it calls
     * showVideoSettings; choose and showVideoSettings read it, so it must be set before they run.
     */
    private MainActivity mMain;

    @Before
    public void setUp()
    {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        // @After runs even when the test fails, so the server is stopped in every case.
        mServer.stop();
    }

    @Test
    public void settingsChangeResolutionTurnAScheduleOffAndSetTheSpeakerVolume() throws Exception
    {
        View screen = openVideoSettings();
        assertEquals("Video", mMain.getSupportActionBar().getTitle().toString());
        // Sections start closed: no camera row exists until its header text is clicked.
        assertNull(AppHarness.findText(screen, "Front Porch Camera"));

        AppHarness.clickText(screen, "Live Video Resolution");
        // With no stored resolution for the camera, its row reads Auto.
        assertEquals("Auto", setting(screen, "Front Porch Camera"));
        AppHarness.clickText(screen, "Front Porch Camera");
        choose("Medium");
        assertEquals("Medium", setting(screen, "Front Porch Camera"));

        AppHarness.clickText(screen, "Recording Schedules");
        assertTrue(AppHarness.texts(screen).contains("Backyard Camera-1"));
        // The switch is flipped by a touch down and up in its middle, the way a finger does it,
        // rather than by calling a setter.
        tap(scheduleSwitch(screen, "Front porch motion"));
        // The change travels through the server, so the test waits for the confirming toast before
        // it reads the recorded request.
        AppHarness.waitFor(() -> "The recording schedule is turned off.".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> change = mServer.getRequests("EnableDisableRecordingSchedule").get(0);
        // 91 is the id of "Front porch motion" in the server's schedules; "-1" is the channel the
        // request carries for it.
        assertEquals("91", change.get("ScheduleId"));
        assertEquals("false", change.get("Enable"));
        assertEquals(FRONT_PORCH, change.get("MacAddress"));
        assertEquals("-1", change.get("Channel"));
        // The server's own record now has "e" set to false, so the change was applied and not only
        // requested.
        assertEquals(false, schedule(91).get("e"));

        AppHarness.clickText(screen, "Camera Speaker Volume");
        SeekBar volume = (SeekBar) screen.findViewById(R.id.settings_seekbar);
        // A bar with a maximum of 20 that starts at 10.
        assertEquals(20, volume.getMax());
        assertEquals(10, volume.getProgress());
        volume.setProgress(15);

        // The stored values are checked only after leaving the screen with back and letting the
        // main looper run its queued work.
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Medium is stored as level 1, so the entry for the camera is its MAC address, a comma and
        // 1.
        assertEquals(FRONT_PORCH + ",1", AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getVideoResolutions());
        // Progress 15 on the bar of 20 reads back as 7.5 for customer 1001's Front Porch camera,
        // which is half the progress.
        assertEquals(7.5f, AlarmMobile.getApplicationInstance().getLocalCameraSettingsManager()
                .getUpstreamCameraSpeakerVolume(1001, camera(FRONT_PORCH)), 0f);
    }

    @Test
    public void autoClearsACamerasResolutionAndTheOtherCamerasStayInTheMap() throws Exception
    {
        // Without "smrc" the Backyard camera gets no row, although it still has an entry in the
        // resolution string.
        LiveVideoHarness.camera(mServer, BACKYARD).put("smrc", false);
        // Stored before the screen opens: level 2 for the front porch, level 0 for the backyard.
        AlarmMobile.getApplicationInstance().getSessionInfoAdapter().setVideoResolutions(FRONT_PORCH + ",2;" + BACKYARD + ",0");
        View screen = openVideoSettings();
        ViewGroup rows = (ViewGroup) screen.findViewById(R.id.video_settings_resolution_layout);
        AppHarness.clickText(screen, "Live Video Resolution");
        // The stored level 2 is shown as High.
        assertEquals("High", setting(screen, "Front Porch Camera"));
        assertNull(AppHarness.findText(rows, "Backyard Camera"));

        AppHarness.clickText(rows, "Front Porch Camera");
        choose("Auto");
        assertEquals("Auto", setting(screen, "Front Porch Camera"));
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Choosing Auto removes the front porch pair from the string, while the backyard pair
        // stays even though that camera has no row.
        assertEquals(BACKYARD + ",0", AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getVideoResolutions());

        // mMain is already set, so the screen is opened again from the drawer and is not signed in
        // anew; the Auto choice has lasted.
        screen = showVideoSettings();
        AppHarness.clickText(screen, "Live Video Resolution");
        assertEquals("Auto", setting(screen, "Front Porch Camera"));
    }

    @Test
    public void aChangeTheServiceRefusesIsUndoneFromTheServicesSchedules() throws Exception
    {
        final View screen = openVideoSettings();
        AppHarness.clickText(screen, "Recording Schedules");
        tap(scheduleSwitch(screen, "Alarm events"));
        AppHarness.waitFor(() -> "The recording schedule is turned off.".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, String> eventSchedule = mServer.getRequests("EnableDisableRecordingSchedule").get(0);
        // "Alarm events" is bound to no camera: its request carries an empty MAC address and
        // channel -1.
        assertEquals("", eventSchedule.get("MacAddress"));
        assertEquals("-1", eventSchedule.get("Channel"));

        // Schedule 91 is taken from the server before the tap, so the service refuses the change.
        mServer.getHome().getCustomer(1001).getList("recordingSchedules").remove(schedule(91));
        Switch removed = scheduleSwitch(screen, "Front porch motion");
        tap(removed);
        // Right after the tap the switch already shows off, before the service answers.
        assertFalse(removed.isChecked());
        // The refusal brings a failure toast, and the row vanishes once the list is fetched again
        // without schedule 91.
        AppHarness.waitFor(() -> "The recording schedule could not be turned off.".equals(ShadowToast.getTextOfLatestToast())
                && AppHarness.findText(screen, "Front porch motion") == null);
        AppHarness.waitForReplies();
        // One fetch came when the screen opened and one after the refusal.
        assertEquals(2, mServer.getRequests("GetRecordingSchedules").size());
        // The fetched list keeps the server's states: Alarm events is off from the first change,
        // and Backyard in the evening is off as the server holds it.
        assertFalse(scheduleSwitch(screen, "Alarm events").isChecked());
        assertFalse(scheduleSwitch(screen, "Backyard in the evening").isChecked());
    }

    @Test
    public void anAccountThatMayOnlyLookSeesTheSettingsButCannotChangeThem() throws Exception
    {
        DemoHome.Customer mainHome = mServer.getHome().getCustomer(1001);
        DemoHome.Customer lakeHouse = mServer.getHome().getCustomer(1002);
        LiveVideoHarness.camera(mServer, BACKYARD).put("susa", false);
        // Customer 1002 gets customer 1001's cameras and schedules, so the same rows appear for an
        // account with other permissions.
        lakeHouse.getList("cameras").addAll(mainHome.getList("cameras"));
        lakeHouse.getList("recordingSchedules").addAll(mainHome.getList("recordingSchedules"));
        // The customer is picked on the server before sign in, so the session opens on customer
        // 1002.
        mServer.getHome().getSession().setSelectedCustomerId(1002);
        LoginActivity login = AppHarness.signInAsDemo();
        // The second argument decides whether the account may change a setting: only the
        // event-triggered recording permission is given true, and only the Alarm events switch
        // stays enabled.
        AppHarness.grantPermission(PermissionEnum.VIEW_LIVE_VIDEO, false);
        AppHarness.grantPermission(PermissionEnum.VIEW_CHANGE_CAMERA_SETTINGS, false);
        AppHarness.grantPermission(PermissionEnum.VIEW_CHANGE_MOTION_TRIGGERED_RECORDING, false);
        AppHarness.grantPermission(PermissionEnum.VIEW_CHANGE_EVENT_TRIGGERED_RECORDING, true);
        mMain = AppHarness.openMainScreen(login);
        View screen = showVideoSettings();

        AppHarness.clickText(screen, "Live Video Resolution");
        AppHarness.clickText(screen, "Front Porch Camera");
        // Tapping a camera row opens no choice dialog for this account.
        assertNull(mMain.getSupportFragmentManager().findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName()));

        AppHarness.clickText(screen, "Recording Schedules");
        assertFalse(scheduleSwitch(screen, "Front porch motion").isEnabled());
        assertFalse(scheduleSwitch(screen, "Backyard in the evening").isEnabled());
        assertTrue(scheduleSwitch(screen, "Alarm events").isEnabled());

        AppHarness.clickText(screen, "Camera Speaker Volume");
        ViewGroup speakers = (ViewGroup) screen.findViewById(R.id.video_settings_camera_speaker_layout);
        // With "susa" false the Backyard Camera has no speaker row.
        assertNull(AppHarness.findText(speakers, "Backyard Camera"));
        assertFalse(screen.findViewById(R.id.settings_seekbar).isEnabled());
        // The disabled speaker row is dimmed to half alpha.
        assertEquals(0.5f, AppHarness.findText(speakers, "Front Porch Camera").getAlpha(), 0f);
    }

    /**
     * Signs in, opens the dashboard, the drawer's video entry and then the video settings.
     */
    private View openVideoSettings() throws Exception
    {
        // A new dashboard is opened and signed in, and it replaces any earlier mMain.
        mMain = AppHarness.openDashboard();
        return showVideoSettings();
    }

    /**
     * Opens the video screen from the drawer and taps its settings button; waits for the recording
     * schedules the settings ask for.
     */
    private View showVideoSettings() throws Exception
    {
        AppHarness.openMenuEntry(mMain, R.string.menu_video);
        AppHarness.waitForReplies();
        ((Toolbar) mMain.findViewById(R.id.toolbar)).getMenu().findItem(1).getActionView().performClick();
        // Runs the fragment transaction the settings button starts, so the active fragment is the
        // settings screen.
        ShadowLooper.idleMainLooper();
        final View screen = mMain.getActiveFragment().getView();
        // The screen is captured as final so the wait's lambda can read it.
        AppHarness.waitFor(() -> screen.findViewById(R.id.video_settings_schedules_button_glyph).getVisibility() == View.VISIBLE);
        return screen;
    }

    /**
     * Picks this choice in the open choice dialog.
     */
    private void choose(String choice)
    {
        // The open dialog is found by the tag AlarmDialogFragmentNew's canonical name; if none is
        // open, the cast chain throws a NullPointerException.
        MaterialDialog dialog = (MaterialDialog) ((AlarmDialogFragmentNew) mMain.getSupportFragmentManager()
                .findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName())).getDialog();
        ListView list = dialog.getListView();
        // Every item whose text matches is clicked; if none matches, nothing is clicked and no
        // error is raised.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            if (choice.equals(list.getAdapter().getItem(i).toString()))
            {
                // The item's view is built by the adapter and clicked at position i, with i as its
                // id.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Touches the view in its middle, as a finger tap does.
     */
    private static void tap(View view)
    {
        // Both events share the same down time, and the up comes 50 ms after the down.
        long now = SystemClock.uptimeMillis();
        // The coordinates are relative to the view, so half its width and height give its middle.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The setting text of the resolution row of this camera.
     */
    private static String setting(View screen, String cameraName)
    {
        // The camera name's parent is the row that holds the setting text; a missing name throws a
        // NullPointerException here.
        View row = (View) AppHarness.findText(screen, cameraName).getParent();
        return ((TextView) row.findViewById(R.id.row_setting)).getText().toString();
    }

    private static Switch scheduleSwitch(View screen, String description)
    {
        // The schedule's description sits two levels below the row that holds the switch.
        View row = (View) AppHarness.findText(screen, description).getParent().getParent();
        return (Switch) row.findViewById(R.id.recordings_list_item_toggle_switch);
    }

    /**
     * Looks the schedule up by id in customer 1001's list on the server, or returns null; the same
     * map object is returned, so it can be read or removed from the list.
     */
    private Map<String, Object> schedule(int id)
    {
        for (Map<String, Object> schedule : mServer.getHome().getCustomer(1001).getList("recordingSchedules"))
        {
            // The id is compared through Number.intValue, so any numeric type stored under "id"
            // matches.
            if (((Number) schedule.get("id")).intValue() == id)
            {
                return schedule;
            }
        }
        return null;
    }

    /**
     * Finds the camera with this MAC address in the cached GetCameraListResponse, or returns null
     * if it is not there.
     */
    private static CameraListItem camera(String mac)
    {
        for (CameraListItem camera : AlarmMobile.getApplicationInstance().getCachedResponse(GetCameraListResponse.class).getCameraList())
        {
            if (mac.equals(camera.getMacAddress()))
            {
                return camera;
            }
        }
        return null;
    }
}
