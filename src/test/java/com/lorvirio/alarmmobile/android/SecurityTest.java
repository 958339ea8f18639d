/*
 * Drives the app under Robolectric against a StandInServer that setUp starts fresh and tearDown
 * stops, so each test begins from the server's own home data. Each test opens a screen through
 * AppHarness, taps its views or dialogs, and then checks three things: the texts on screen, the
 * requests the server recorded under each name with their parameters as strings, and the server's
 * home data read through partition() and sensor(). After a tap that shows a dialog or a new
 * fragment, the main looper is idled before the helpers look it up. AppHarness.waitWithTimePassing
 * is used for results that come from the polling after a command. The helpers all read mMain, so
 * each test sets it first.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.security.bypasssensors.BypassSensorsFragment;
import com.lorvirio.alarmmobile.android.feature.security.ui.fragment.ArmingDialogFragment;
import com.lorvirio.alarmmobile.android.feature.security.view.ArmingConfirmationDialog;
import com.lorvirio.alarmmobile.android.feature.security.view.SecurityFragment;
import com.lorvirio.alarmmobile.android.fragment.LocalPanicFragment;
import com.lorvirio.alarmmobile.android.fragment.PanicAlarmCountDownFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The security system from the app's start: the security screen, arming with options, bypassing,
 * panic, the home view's arming dialog and the polling that follows each command.
 */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest
{
    /**
     * The security card's place on the dashboard (CardSecurityFragment.getContainerParentId).
     */
    private static final int SECURITY_CARD = R.id.left_card_container;

    /**
     * Started again for each test, so recorded requests and edits to its home data never carry
     * over from one test to the next.
     */
    private StandInServer mServer;

    /**
     * Set by openSecurityScreen, openDashboard or an activity built directly;
     * armingConfirmationDialog, homeViewDialog and menuItem all read it.
     */
    private MainActivity mMain;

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
    public void securityScreenShowsThePartitionSensorsAndReloadsOnPull() throws Exception
    {
        // Kept final so the waitFor lambda below can read the screen's texts after the reload.
        final View screen = openSecurityScreen();
        assertTrue(AppHarness.texts(screen).contains("Disarmed"));
        assertTrue(AppHarness.texts(screen).contains("Kitchen Window"));

        // Changes the server's data only; the screen keeps showing Disarmed until the app asks the
        // server again.
        partition().put("as", 3);
        // The pull is the only trigger for the reload here, so the new text must come from that
        // request.
        AppHarness.pullToRefresh(((SecurityFragment) mMain.getActiveFragment()).getRefreshableView());
        AppHarness.waitFor(() -> AppHarness.texts(screen).contains("Armed Away"));
        assertEquals(1, mServer.getRequests("SecuritySystemList").size());
    }

    @Test
    public void armAwayWithAnOptionShowsProgressUntilThePollReportsIt() throws Exception
    {
        final View screen = openSecurityScreen();
        // The click shows the confirmation dialog through the fragment manager, and that only
        // commits once the main looper runs, which is why the next line idles it before the lookup
        // by tag.
        screen.findViewById(R.id.arming_arm_away_button).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = armingConfirmationDialog();
        // Finds the option's checkbox by its label inside the dialog's custom view and ticks it.
        AppHarness.clickText(dialog.getCustomView(), "No entry delay");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        // Arming… shows once the command is sent, before any poll reports the new state.
        AppHarness.waitFor(() -> AppHarness.texts(screen).contains("Arming…"));
        Map<String, String> command = mServer.getRequests("SendArmingCommandForPartitions").get(0);
        // ArmingState 3 is the same value that the partition's "as" takes when the screen reads
        // Armed Away (see the refresh test above), and ArmingOptions 1 is the no entry delay
        // option ticked above.
        assertEquals("1", command.get("Partitions"));
        assertEquals("3", command.get("ArmingState"));
        assertEquals("1", command.get("ArmingOptions"));

        // The command alone does not change the text; time must pass so the polling that follows
        // it reaches the server's new state.
        AppHarness.waitWithTimePassing(() -> AppHarness.texts(screen).contains("Armed Away"));
        assertEquals(3, ((Number) partition().get("as")).intValue());
    }

    @Test
    public void anArmingDialogThatTheSystemRestoresInANewProcessArmsWithItsOptions() throws Exception
    {
        // Built through an ActivityController rather than openSecurityScreen, because the test
        // must save, destroy and rebuild the same activity.
        ActivityController<MainActivity> main = AppHarness.startMainScreen(AppHarness.signInAsDemo());
        mMain = main.get();
        AppHarness.openMenuEntry(mMain, R.string.menu_security);
        mMain.getActiveFragment().getView().findViewById(R.id.arming_arm_away_button).performClick();
        ShadowLooper.idleMainLooper();

        // The process ends behind the dialog, so the static fields start empty in the new one.
        Bundle state = new Bundle();
        // Runs the activity down the path the system takes before the process dies, so the Bundle
        // holds the showing dialog fragment.
        main.pause().stop().saveInstanceState(state).destroy();
        ReflectionHelpers.setStaticField(ArmingConfirmationDialog.class, "sValidArmingOptions", null);
        ReflectionHelpers.setStaticField(ArmingConfirmationDialog.class, "sInvalidArmingOptions", null);
        ReflectionHelpers.setStaticField(ArmingConfirmationDialog.class, "sCalledFromSecurityFragment", false);
        // Rebuilding with the same intent and the saved Bundle lets the fragment manager restore
        // the dialog in the new activity; the idle that follows lets it show.
        mMain = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup(state).get();
        ShadowLooper.idleMainLooper();

        MaterialDialog dialog = armingConfirmationDialog();
        AppHarness.clickText(dialog.getCustomView(), "No entry delay");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.waitFor(() -> mServer.getRequests("SendArmingCommandForPartitions").size() == 1);
        // The restored dialog must still send option 1, even though all three static fields were
        // cleared before it came back.
        assertEquals("1", mServer.getRequests("SendArmingCommandForPartitions").get(0).get("ArmingOptions"));
    }

    @Test
    public void invalidOptionCombinationsUncheckTheEarlierOption() throws Exception
    {
        View screen = openSecurityScreen();
        screen.findViewById(R.id.arming_arm_away_button).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = armingConfirmationDialog();

        // No entry delay and silent arming may not go together when arming away.
        AppHarness.clickText(dialog.getCustomView(), "No entry delay");
        // With both options ticked, the dialog unticks one of them; the command below must carry a
        // single option value, 2, not both.
        AppHarness.clickText(dialog.getCustomView(), "Silent arming");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();

        AppHarness.waitFor(() -> mServer.getRequests("SendArmingCommandForPartitions").size() == 1);
        assertEquals("2", mServer.getRequests("SendArmingCommandForPartitions").get(0).get("ArmingOptions"));
    }

    @Test
    public void bypassingSensorsClosesTheScreenAndThePollReportsThemBypassed() throws Exception
    {
        View screen = openSecurityScreen();
        // Opens the bypass screen as the active fragment; the idle lets the transaction commit
        // before the cast.
        screen.findViewById(R.id.bypass_sensors).performClick();
        ShadowLooper.idleMainLooper();
        BypassSensorsFragment bypass = (BypassSensorsFragment) mMain.getActiveFragment();
        // Toolbar item 1 is the send action; it shows from the start but stays disabled until a
        // sensor is ticked.
        assertTrue(menuItem(1).isVisible());
        assertFalse("no sensor picked yet", menuItem(1).isEnabled());

        AppHarness.clickText(bypass.getView(), "Kitchen Window");
        assertTrue(menuItem(1).isEnabled());
        // The item is clicked through its action view, the view the toolbar shows for it.
        menuAction(1).performClick();

        AppHarness.waitFor(() -> mMain.getActiveFragment() instanceof SecurityFragment);
        assertEquals("Bypass command sent.", ShadowToast.getTextOfLatestToast());
        // Sensor 4 is the Kitchen Window in the server's data (see sensor(4) below and alarmList),
        // picked alone here.
        assertEquals("1:4;", mServer.getRequests("BypassSensorsResponse").get(0).get("SensorsToBypassList"));
        // Lets time pass until the security fragment's polling manager holds no sensor ids
        // awaiting the bypass, so the poll has reported it.
        AppHarness.waitWithTimePassing(() -> mMain.getActiveFragment().getUberPollingManager().getPollingSensorsForBypassIds().isEmpty());
        assertTrue((Boolean) sensor(4).get("isbp"));

        // The screen loads the sensors again by itself once the poll reports the bypass.
        final View securityScreen = mMain.getActiveFragment().getView();
        AppHarness.waitFor(() -> AppHarness.texts(securityScreen).contains("Bypassed"));
        assertFalse(AppHarness.texts(securityScreen).contains("Bypassing…"));
    }

    @Test
    public void armingWithSelectiveBypassSendsTheChosenSensorsWithTheCommand() throws Exception
    {
        View screen = openSecurityScreen();
        screen.findViewById(R.id.arming_arm_stay_button).performClick();
        ShadowLooper.idleMainLooper();
        MaterialDialog dialog = armingConfirmationDialog();
        // Ticking this option turns the positive button into Continue, which opens the bypass
        // screen instead of sending the command.
        AppHarness.clickText(dialog.getCustomView(), "Choose sensors to bypass");
        assertEquals("Continue", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        BypassSensorsFragment bypass = (BypassSensorsFragment) mMain.getActiveFragment();
        AppHarness.clickText(bypass.getView(), "Kitchen Window");
        // In this flow the toolbar action is item 0, not item 1 as on the plain bypass screen; it
        // sends the arming command together with the picked sensors.
        menuAction(0).performClick();

        AppHarness.waitFor(() -> mMain.getActiveFragment() instanceof SecurityFragment);
        Map<String, String> command = mServer.getRequests("SendArmingCommandForPartitions").get(0);
        // ArmingState 2 is the Arm Stay state; the wait below ties it to "as" 2 and the Armed Stay
        // text.
        assertEquals("2", command.get("ArmingState"));
        assertEquals("1:4;", command.get("SensorsToBypassList"));
        AppHarness.waitWithTimePassing(() -> ((Number) partition().get("as")).intValue() == 2
                && AppHarness.texts(mMain.getActiveFragment().getView()).contains("Armed Stay"));
        assertTrue((Boolean) sensor(4).get("isbp"));
    }

    @Test
    public void securityCardArmsFromItsOverlayAndShowsTheOpenSensorsInItsFooter() throws Exception
    {
        // The dashboard shows the security card in SECURITY_CARD's container, without opening the
        // security screen.
        mMain = AppHarness.openDashboard();
        final View card = mMain.findViewById(SECURITY_CARD);
        assertEquals(View.VISIBLE, card.getVisibility());
        // Opens the card's System overlay with its option checkboxes and arming buttons.
        AppHarness.clickText(card, "System");
        // Each search is limited to one of the overlay's layouts, so the label is found there and
        // not elsewhere on the card.
        AppHarness.clickText(card.findViewById(R.id.card_overlay_check_boxes_layout), "No entry delay");
        AppHarness.clickText(card.findViewById(R.id.card_overlay_buttons_layout), "Arm Away");

        AppHarness.waitFor(() -> AppHarness.texts(card).contains("Arming…"));
        Map<String, String> command = mServer.getRequests("SendArmingCommandForPartitions").get(0);
        assertEquals("3", command.get("ArmingState"));
        assertEquals("1", command.get("ArmingOptions"));
        AppHarness.waitWithTimePassing(() -> AppHarness.texts(card).contains("Armed Away"));

        // Switches the card's footer to its sensor list.
        AppHarness.clickText(card, "Sensors");
        assertTrue(AppHarness.texts(card.findViewById(R.id.footer_content_list)).contains("Kitchen Window"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void securityCardArmsWithTheOptionsCheckedByDefault() throws Exception
    {
        // Arm Away (the partition's second state with options) has no entry delay (1) checked by default.
        Map<String, Object> away = ((List<Map<String, Object>>) ((Map<String, Object>) partition().get("aswvol")).get("aswvo")).get(1);
        ((List<Map<String, Object>>) ((Map<String, Object>) away.get("aowsl")).get("aows")).get(1).put("is", true);
        // The server data is edited before the dashboard opens, so the app's first load already
        // carries the ticked default.
        mMain = AppHarness.openDashboard();
        View card = mMain.findViewById(SECURITY_CARD);
        AppHarness.clickText(card, "System");
        // No checkbox is touched, so the ArmingOptions of 1 checked below can only come from the
        // default.
        AppHarness.clickText(card.findViewById(R.id.card_overlay_buttons_layout), "Arm Away");

        AppHarness.waitFor(() -> mServer.getRequests("SendArmingCommandForPartitions").size() == 1);
        assertEquals("1", mServer.getRequests("SendArmingCommandForPartitions").get(0).get("ArmingOptions"));
    }

    @Test
    public void holdingAPanicButtonOnTheSecurityCardStartsTheCountdown() throws Exception
    {
        mMain = AppHarness.openDashboard();
        View card = mMain.findViewById(SECURITY_CARD);
        AppHarness.clickText(card, "Panic");
        View police = card.findViewById(R.id.icon_container);

        // A three-second hold: the down event, three seconds of main-looper time, then the up
        // event; touch() below presses and lifts with no time between.
        police.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        police.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));

        assertTrue(mMain.getActiveFragment() instanceof PanicAlarmCountDownFragment);
        assertTrue(AppHarness.texts(mMain.getActiveFragment().getView()).contains("Police Panic"));
    }

    @Test
    public void sensorsCardFooterListsTheSensorsBeyondTheFirstThree() throws Exception
    {
        mMain = AppHarness.openDashboard();
        // The sensors card's container is looked up by this literal id.
        View card = mMain.findViewById(2097152021);
        assertTrue(AppHarness.texts(card).contains("Kitchen Window"));
        // Beyond the first three sensors, a sensor is absent from the card until its footer opens.
        assertNull(AppHarness.findText(card, "Garage Entry Door"));
        AppHarness.clickText(card, mMain.getString(R.string.card_sensors_footer_title));
        assertNotNull(AppHarness.findText(card, "Garage Entry Door"));
    }

    @Test
    public void panicFromTheSecurityScreenRaisesTheAlarmWhenTheCountdownEnds() throws Exception
    {
        View screen = openSecurityScreen();
        // Opens the local panic screen, whose icon starts a countdown when tapped.
        screen.findViewById(R.id.feature_screen_panic_button).performClick();
        ShadowLooper.idleMainLooper();
        touch(mMain.getActiveFragment().getView().findViewById(R.id.icon_container));
        assertTrue(mMain.getActiveFragment() instanceof PanicAlarmCountDownFragment);

        // The countdown sends StartPanic only when it ends, so time must pass.
        AppHarness.waitWithTimePassing(() -> mServer.getRequests("StartPanic").size() == 1);
        Map<String, String> panic = mServer.getRequests("StartPanic").get(0);
        assertEquals("1", panic.get("Partition"));
        assertEquals("1", panic.get("PanicTypeId"));
        // The app returns to the security screen once the panic is raised, and shows the toast
        // checked next.
        AppHarness.waitFor(() -> mMain.getActiveFragment() instanceof SecurityFragment);
        assertEquals("Police panic alarm raised.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancellingThePanicCountdownSendsNothing() throws Exception
    {
        openSecurityScreen().findViewById(R.id.feature_screen_panic_button).performClick();
        ShadowLooper.idleMainLooper();
        touch(mMain.getActiveFragment().getView().findViewById(R.id.icon_container));
        mMain.getActiveFragment().getView().findViewById(R.id.panic_count_down_cancel_button).performClick();
        // Lets ten seconds of main-looper time pass after cancelling, before checking that no
        // StartPanic request was recorded.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        // Cancelling goes back to the local panic screen rather than the security screen.
        assertTrue(mMain.getActiveFragment() instanceof LocalPanicFragment);
        assertTrue(mServer.getRequests("StartPanic").isEmpty());
    }

    @Test
    public void homeViewArmsAndClearsAlarmsThroughThePartitionDialog() throws Exception
    {
        mMain = AppHarness.openDashboard();
        AppHarness.openMenuEntry(mMain, R.string.menu_home_view);
        // Tapping System on the home view shows an ArmingDialogFragment for the partition.
        AppHarness.clickText(mMain.getActiveFragment().getView(), "System");
        // The dialog's views live in their own window, so texts are searched from the dialog
        // window's decor view and not from the activity.
        final View dialog = homeViewDialog().getDialog().getWindow().getDecorView();
        AppHarness.clickText(dialog, "Arm Stay");

        AppHarness.waitFor(() -> AppHarness.texts(dialog).contains("Arming…"));
        assertEquals("2", mServer.getRequests("SendArmingCommandForPartitions").get(0).get("ArmingState"));
        AppHarness.waitWithTimePassing(() -> AppHarness.texts(dialog).contains("Armed Stay"));
        // Dismissed before the pull, so the dialog found by tag afterwards is the one opened after
        // the refresh.
        homeViewDialog().dismiss();

        // A burglary on the Kitchen Window: the dialog offers to clear it.
        mServer.getHome().getCustomer(1001).getList("partitions").get(0).put("ail", alarmList());
        final SwipeRefreshLayout homeView = mMain.getActiveFragment().getRefreshableView();
        AppHarness.pullToRefresh(homeView);
        // The pull is over once the layout stops refreshing; only then does the new dialog see the
        // alarm.
        AppHarness.waitFor(() -> !homeView.isRefreshing());
        AppHarness.clickText(mMain.getActiveFragment().getView(), "System");
        AppHarness.clickText(homeViewDialog().getDialog().getWindow().getDecorView(), "Clear Alarm");

        // The dialog is looked up inside the lambda on each check, so the wait follows whichever
        // dialog is showing when Clear Alarm disappears.
        AppHarness.waitWithTimePassing(() -> AppHarness.findText(homeViewDialog().getDialog().getWindow().getDecorView(), "Clear Alarm") == null);
        assertEquals("1", mServer.getRequests("ClearAlarmsForPartitions").get(0).get("Partitions"));
    }

    @Test
    public void aCommandTheServerTimesOutStopsPollingAndShowsTheStateAgain() throws Exception
    {
        // With the panel offline, the server never applies the command, so the state stays
        // Disarmed ("as" 1).
        mServer.getHome().getCustomer(1001).setPanelOnline(false);
        final View screen = openSecurityScreen();
        screen.findViewById(R.id.arming_arm_away_button).performClick();
        ShadowLooper.idleMainLooper();
        armingConfirmationDialog().getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.waitFor(() -> AppHarness.texts(screen).contains("Arming…"));

        // The text only returns to Disarmed after the command times out, which takes polling time.
        AppHarness.waitWithTimePassing(() -> AppHarness.texts(screen).contains("Disarmed"));
        int polls = mServer.getRequests("UberPoll").size();
        // The poll count taken before ten more seconds pass must not grow, so the polling stopped
        // with the timeout.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(polls, mServer.getRequests("UberPoll").size());
        assertEquals(1, ((Number) partition().get("as")).intValue());
    }

    @Test
    public void withoutArmingWritePermissionTheCommandsAreDisabled() throws Exception
    {
        // The session picks customer 1002 before the screen opens, so the app loads that
        // customer's data: Armed Away, with the commands shut off as checked below.
        mServer.getHome().getSession().setSelectedCustomerId(1002);
        View screen = openSecurityScreen();

        assertTrue(AppHarness.texts(screen).contains("Armed Away"));
        assertFalse(screen.findViewById(R.id.arming_disarm_button).isEnabled());
        assertEquals(View.GONE, screen.findViewById(R.id.bypass_sensors).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.feature_screen_panic_button).getVisibility());
    }

    /**
     * Also sets mMain as a side effect, which later assertions and helpers in the same test read.
     */
    private View openSecurityScreen() throws Exception
    {
        mMain = AppHarness.openDashboard();
        AppHarness.openMenuEntry(mMain, R.string.menu_security);
        return mMain.getActiveFragment().getView();
    }

    /**
     * Returns null fails here with an exception unless the dialog fragment was committed, so
     * callers idle the main looper after the tap that shows it; the tag is the dialog class's
     * canonical name.
     */
    private MaterialDialog armingConfirmationDialog()
    {
        DialogFragment dialog = (DialogFragment) mMain.getSupportFragmentManager()
                .findFragmentByTag(ArmingConfirmationDialog.class.getCanonicalName());
        return (MaterialDialog) dialog.getDialog();
    }

    private ArmingDialogFragment homeViewDialog()
    {
        // Found by the class's canonical name as its tag, like the confirmation dialog.
        return (ArmingDialogFragment) mMain.getSupportFragmentManager().findFragmentByTag(ArmingDialogFragment.class.getCanonicalName());
    }

    private View menuAction(int itemId)
    {
        // Gives the view shown in the toolbar for the item, which the tests click to trigger it.
        return menuItem(itemId).getActionView();
    }

    private MenuItem menuItem(int itemId)
    {
        // itemId is the menu item's own id (0 or 1 in the bypass tests), looked up in the
        // toolbar's menu.
        return ((Toolbar) mMain.findViewById(R.id.toolbar)).getMenu().findItem(itemId);
    }

    private Map<String, Object> partition()
    {
        // The first partition of customer 1001, read from the server's live data: a put on the
        // returned map changes what the server reports next, as the refresh test shows.
        return mServer.getHome().getCustomer(1001).getList("partitions").get(0);
    }

    private Map<String, Object> sensor(int id)
    {
        // Linear search by "did" through customer 1001's sensors; an unknown id ends in an
        // AssertionError rather than null.
        for (Map<String, Object> sensor : mServer.getHome().getCustomer(1001).getList("sensors"))
        {
            if (((Number) sensor.get("did")).intValue() == id)
            {
                return sensor;
            }
        }
        throw new AssertionError("No sensor " + id);
    }

    private static Map<String, Object> alarmList()
    {
        // One alarm for sensor 4, Kitchen Window, with "at" 1, put under "ai" in the map set as
        // the partition's "ail".
        Map<String, Object> alarm = new LinkedHashMap<>();
        alarm.put("did", 4);
        alarm.put("dn", "Kitchen Window");
        alarm.put("at", 1);
        Map<String, Object> list = new LinkedHashMap<>();
        // Wrapped in an ArrayList so the list can be changed later, unlike the fixed list
        // singletonList returns.
        list.put("ai", new ArrayList<>(Collections.singletonList(alarm)));
        return list;
    }

    /**
     * A finger pressed on the view and lifted again.
     */
    private static void touch(View view)
    {
        // Down and up are sent with no time between, unlike the three-second hold on the security
        // card.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        // Idled after the release, so any fragment the tap opens is active when the caller checks.
        ShadowLooper.idleMainLooper();
    }
}
