/*
 * Drives the whole app against a StandInServer that is started fresh for each test. AppHarness
 * opens the dashboard, and the tests tap cards, screens, the drawer and a dialog, then check what
 * the screen shows and what the server received and stored. A thermostat command shows its new
 * value with a progress indicator at once; the tests then wait, with time passing, until the poll
 * hides the indicator and the dashboard refresh ends. Helpers find views by class or by shown text
 * in the live view tree, while device() and value() read and edit the server's own device maps, so
 * a test can change a device before the app fetches it. Each test sets mMain by opening the
 * dashboard, and the helpers that use mMain need that to happen first.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.lights.ui.fragment.LightsFragment;
import com.lorvirio.alarmmobile.android.feature.thermostat.ui.fragment.ThermostatDialogFragment;
import com.lorvirio.alarmmobile.android.feature.thermostat.view.ThermostatDeviceView;
import com.lorvirio.alarmmobile.android.fragment.ThermostatsFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.view.SeekBarDeviceView;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetDashboardResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLightsListResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetThermostatsListResponse;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.Map;

/**
 * Thermostats and lights from the app's start: the thermostat card with its remote sensors
 * footer, the thermostats screen, the home view's thermostat dialog, the lights card and the
 * lights screen, with the polling that follows each thermostat command.
 */
@RunWith(RobolectricTestRunner.class)
public class ThermostatsLightsTest
{
    /**
     * The cards' places on the dashboard (getContainerParentId of CardThermostatsFragment and
     * CardLightsFragment).
     */
    private static final int THERMOSTATS_CARD = 2097152010;

    private static final int LIGHTS_CARD = 2097152004;

    private StandInServer mServer;

    private MainActivity mMain;

    @Before
    public void setUp() throws Exception
    {
        // Each test gets a new server, so request lists start empty and get(0) is always this
        // test's first request.
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        // After runs even when a test fails, so every server gets stopped.
        mServer.stop();
    }

    @Test
    public void thermostatCardSwitchesToCoolShowingProgressUntilThePollReportsItAndItsFooterLoadsTheSensors() throws Exception
    {
        mMain = AppHarness.openDashboard();
        final View card = mMain.findViewById(THERMOSTATS_CARD);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("Heat", text(card, R.id.thermostat_mode));
        // The starting state comes from the server: heat mode with a heat setpoint of 68, shown
        // without decimals.
        assertEquals("68°", text(card, R.id.thermostat_heat_setpoint));

        AppHarness.clickText(card.findViewById(R.id.thermostat_mode_buttons), "Cool");
        // The card shows Cool together with its progress indicator before any poll confirms the
        // change.
        AppHarness.waitFor(() -> "Cool".equals(text(card, R.id.thermostat_mode)) && progressShown(card));
        Map<String, String> command = mServer.getRequests("SetThermostatMode").get(0);
        assertEquals("41", command.get("ThermostatId"));
        assertEquals("2", command.get("TemperatureMode"));
        // Time must pass for the poll to run; the wait ends only once the progress is gone and the
        // dashboard has stopped refreshing.
        AppHarness.waitWithTimePassing(() -> !progressShown(card) && dashboardLoaded());
        assertEquals("Cool", text(card, R.id.thermostat_mode));
        assertEquals("76°", text(card, R.id.thermostat_cool_setpoint));
        // tm is the mode the server now stores for thermostat 41.
        assertEquals(2, value("thermostats", 41, "tm"));

        // The remote sensors footer asks for the list again when it opens.
        device("temperatureSensors", 81).put("ctc", 73);
        // The sensor reading was changed on the server just before this tap, so 73° appearing
        // shows that the footer fetched the list again instead of reusing it.
        AppHarness.clickText(card, mMain.getString(R.string.card_thermostats_footer_title));
        AppHarness.waitFor(() -> AppHarness.findText(card, "73°") != null);
        // The footer's request is marked as not a polling one.
        assertEquals("false", last("ThermostatsList").get("PollingThermostats"));
        assertTrue(AppHarness.texts(card).contains("Bedroom Sensor"));
    }

    @Test
    public void thermostatsScreenOpensFromTheCardsGlyphAndTheDrawerAndRaisesTheHeatSetpointOneStep() throws Exception
    {
        mMain = AppHarness.openDashboard();
        // Opening from the card's glyph asks for a new thermostats list; the wait fails if the
        // cached one is kept.
        waitForNewList(GetThermostatsListResponse.class, () -> mMain.findViewById(THERMOSTATS_CARD).findViewById(R.id.thermostat_glyph).performClick());
        assertTrue(mMain.getActiveFragment() instanceof ThermostatsFragment);

        // After going back, opening from the drawer must also ask for the list again.
        mMain.onBackPressed();
        waitForNewList(GetThermostatsListResponse.class, () -> AppHarness.openMenuEntry(mMain, R.string.menu_thermostats));
        final View screen = mMain.getActiveFragment().getView();
        assertTrue(mMain.getActiveFragment() instanceof ThermostatsFragment);
        screen.findViewById(R.id.thermostat_heat_up).performClick();
        // Runs the work the click posted, so the command starts.
        ShadowLooper.idleMainLooper();

        AppHarness.waitFor(() -> "69°".equals(text(screen, R.id.thermostat_heat_setpoint)) && progressShown(screen));
        // The request carries the setpoint with one decimal, although the screen shows whole
        // degrees.
        assertEquals("69.0", mServer.getRequests("SetThermostatMode").get(0).get("HeatSetpoint"));
        AppHarness.waitWithTimePassing(() -> !progressShown(screen) && dashboardLoaded());
        assertEquals("69°", text(screen, R.id.thermostat_heat_setpoint));
        // hsb is the heat setpoint the server stores.
        assertEquals(69, value("thermostats", 41, "hsb"));
    }

    @Test
    public void setupFromTheThermostatsScreenIsForTheThermostatThatTookTheFirstOnesPlace() throws Exception
    {
        mMain = AppHarness.openDashboard();
        waitForNewList(GetThermostatsListResponse.class, () -> AppHarness.openMenuEntry(mMain, R.string.menu_thermostats));
        final View screen = mMain.getActiveFragment().getView();
        // Another thermostat, which needs setting up, replaces the first under a new id.
        device("thermostats", 41).put("did", 42);
        // The map just renamed is found under its new did, 42, and is marked as needing setup.
        device("thermostats", 42).put("ns", true);
        // Pull to refresh fetches the changed list, and the wait below needs the setup button to
        // become shown.
        AppHarness.pullToRefresh(mMain.getActiveFragment().getRefreshableView());
        AppHarness.waitFor(() -> screen.findViewById(R.id.thermostat_setup_button).isShown());

        screen.findViewById(R.id.thermostat_setup_button).performClick();
        AppHarness.waitFor(() -> !mServer.getRequests("GetWebViewUrl").isEmpty());
        // The web view is requested for 42, not for the 41 that was shown before the refresh.
        assertEquals("42", last("GetWebViewUrl").get("SpecificIdToPassToWebView"));
    }

    @Test
    public void homeViewDialogSwitchesTheThermostatToAuto() throws Exception
    {
        mMain = AppHarness.openDashboard();
        AppHarness.openMenuEntry(mMain, R.string.menu_home_view);
        final View homeView = mMain.getActiveFragment().getView();
        // The home view row starts with the status Heat.
        AppHarness.waitFor(() -> "Heat".equals(status(homeView, "Hallway Thermostat")));
        AppHarness.clickText(homeView, "Hallway Thermostat");
        // The dialog is found by the tag it was added under, its class's canonical name.
        DialogFragment dialog = (DialogFragment) mMain.getSupportFragmentManager()
                .findFragmentByTag(ThermostatDialogFragment.class.getCanonicalName());
        View dialogView = dialog.getDialog().getWindow().getDecorView();
        assertEquals("Heat", text(dialogView, R.id.thermostat_mode));
        AppHarness.clickText(dialogView.findViewById(R.id.thermostat_mode_buttons), "Auto");

        // Choosing a mode dismisses the dialog at once, before any poll.
        assertFalse(dialog.isAdded());
        // Once the poll reports the command, the cards reload the dashboard and then the home view
        // asks for the thermostat list: its reply is the last.
        AppHarness.waitWithTimePassing(() -> "Auto".equals(status(homeView, "Hallway Thermostat")) && dashboardLoaded()
                && mMain.getAlarmApplication().getCachedResponse(GetThermostatsListResponse.class).getThermostatsList()
                != mMain.getAlarmApplication().getCachedResponse(GetDashboardResponse.class).getThermostatItems());
        // The command sent code 3, auto.
        assertEquals("3", mServer.getRequests("SetThermostatMode").get(0).get("TemperatureMode"));
        assertEquals(3, value("thermostats", 41, "tm"));
    }

    @Test
    public void lightsCardTurnsALightOnAndDimsAnotherAndSeeAllOpensTheLightsScreen() throws Exception
    {
        mMain = AppHarness.openDashboard();
        final View card = mMain.findViewById(LIGHTS_CARD);
        assertEquals(View.VISIBLE, card.getVisibility());
        // The light rows start from the server's state: one light off and one dimmed to 60%.
        assertEquals("Off", status(card, "Porch Light"));
        assertEquals("60%", status(card, "Living Room Lamp"));

        AppHarness.clickText(card, "Porch Light");
        AppHarness.waitFor(() -> "On".equals(status(card, "Porch Light")));
        // The tap sends the light's id, 51, and the server then stores state 1 for it.
        assertEquals("51", last("TurnLightsOnOffWithDimming").get("LightIds"));
        assertEquals(1, value("lights", 51, "s"));

        // The dimmer lies under the light's name and status; a finger taps it at a quarter.
        View lamp = row(card, "Living Room Lamp");
        // The row of a dimmable light is a SeekBarDeviceView, and its seek bar is the dimmer.
        SeekBar dimmer = ((SeekBarDeviceView) lamp).getSeekBar();
        View lampStatus = lamp.findViewById(R.id.device_status);
        // In window coordinates, the dimmer's top is at or below the bottom of the status text, so
        // the two do not overlap.
        assertTrue(windowY(dimmer) >= windowY(lampStatus) + lampStatus.getHeight());
        // A quarter of the way along the track between the paddings: for a width of 400 with
        // paddings of 20, x = 20 + 360 / 4 = 110.
        float x = dimmer.getPaddingLeft() + (dimmer.getWidth() - dimmer.getPaddingLeft() - dimmer.getPaddingRight()) / 4f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point and time act as a tap.
        dimmer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, dimmer.getHeight() / 2f, 0));
        dimmer.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, dimmer.getHeight() / 2f, 0));
        AppHarness.waitFor(() -> "25%".equals(status(card, "Living Room Lamp")));
        // ll is the light level the server stores.
        assertEquals(25, value("lights", 52, "ll"));

        // See all opens the lights screen, which asks for a new lights list.
        waitForNewList(GetLightsListResponse.class, () -> AppHarness.clickText(card, mMain.getString(R.string.card_lights_see_all)));
        assertTrue(mMain.getActiveFragment() instanceof LightsFragment);
        final View screen = mMain.getActiveFragment().getView();
        assertEquals("Off", status(screen, "Kitchen Lights"));
        AppHarness.clickText(screen, "Kitchen Lights");
        // Turning this light on shows 99% rather than On.
        AppHarness.waitFor(() -> "99%".equals(status(screen, "Kitchen Lights")));

        mMain.onBackPressed();
        // The drawer opens the same screen and fetches the list again.
        waitForNewList(GetLightsListResponse.class, () -> AppHarness.openMenuEntry(mMain, R.string.menu_lights));
        assertTrue(mMain.getActiveFragment() instanceof LightsFragment);
    }

    /**
     * The text of the view with this id in the first thermostat view under root.
     */
    private static String text(View root, int id)
    {
        // Reads only the first ThermostatDeviceView found depth-first, and returns null when root
        // holds none.
        View thermostat = find(root, ThermostatDeviceView.class);
        return thermostat == null ? null : ((TextView) thermostat.findViewById(id)).getText().toString();
    }

    private static boolean progressShown(View root)
    {
        // Needs a ThermostatDeviceView somewhere under root.
        return find(root, ThermostatDeviceView.class).findViewById(R.id.thermostat_progress).getVisibility() == View.VISIBLE;
    }

    /**
     * Searches root and its descendants depth-first, checking root before its children and the
     * children in order; returns the first view of the class, or null.
     */
    private static View find(View root, Class<? extends View> viewClass)
    {
        if (viewClass.isInstance(root))
        {
            return root;
        }
        if (root instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
            {
                View found = find(((ViewGroup) root).getChildAt(i), viewClass);
                if (found != null)
                {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The light row (or home view row) showing this name.
     */
    private static View row(View root, String name)
    {
        // Starts at the view that shows the name and climbs toward the row holding it.
        View view = AppHarness.findText(root, name);
        // Stops at a light row, which is a SeekBarDeviceView, or at a home view row, recognised by
        // holding a home_view_device_status; gives null if the name is not shown.
        while (view != null && !(view instanceof SeekBarDeviceView) && view.findViewById(R.id.home_view_device_status) == null)
        {
            view = (View) view.getParent();
        }
        return view;
    }

    private static int windowY(View view)
    {
        int[] location = new int[2];
        // getLocationInWindow fills in x first and then y.
        view.getLocationInWindow(location);
        return location[1];
    }

    private static String status(View root, String name)
    {
        View row = row(root, name);
        if (row == null)
        {
            return null;
        }
        // Light rows and home view rows keep their status under different ids.
        TextView status = (TextView) row.findViewById(row instanceof SeekBarDeviceView ? R.id.device_status : R.id.home_view_device_status);
        return status.getText().toString();
    }

    private boolean dashboardLoaded()
    {
        // The dashboard counts as loaded once its swipe refresh has stopped.
        return !((SwipeRefreshLayout) mMain.findViewById(R.id.dashboard_refresh)).isRefreshing();
    }

    /**
     * Does what opens a screen and waits for the list it asks for on opening (the reply replaces
     * the cached list).
     */
    private void waitForNewList(Class<? extends BaseResponse> listClass, Runnable open) throws Exception
    {
        // Kept so the wait can tell a new reply from the cached one by identity, even when the
        // content is the same.
        final BaseResponse before = mMain.getAlarmApplication().getCachedResponse(listClass);
        open.run();
        // Runs the posted work, such as the fragment change, before the wait begins.
        ShadowLooper.idleMainLooper();
        AppHarness.waitFor(() -> mMain.getAlarmApplication().getCachedResponse(listClass) != before);
    }

    private Map<String, String> last(String action)
    {
        // Needs at least one request for the action; the last entry is the newest.
        List<Map<String, String>> requests = mServer.getRequests(action);
        return requests.get(requests.size() - 1);
    }

    private Map<String, Object> device(String list, int id)
    {
        // Reads the server's live maps for customer 1001, so a put changes what the server sends
        // next.
        for (Map<String, Object> device : mServer.getHome().getCustomer(1001).getList(list))
        {
            if (((Number) device.get("did")).intValue() == id)
            {
                return device;
            }
        }
        throw new AssertionError("No device " + id + " in " + list);
    }

    private int value(String list, int id, String attribute)
    {
        // The value is cast to Number so any stored numeric type can be read as an int.
        return ((Number) device(list, id).get(attribute)).intValue();
    }
}
