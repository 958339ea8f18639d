/*
 * Drives garage doors, locks and access-control readers end to end against a server started for
 * each test. Each test opens the dashboard and reaches a device through a drawer screen, the home
 * view dialog or a dashboard card, then sends a command. It checks the requests the server
 * recorded, the status text while the command is pending, the text after polling settles, and the
 * device state stored on the server. Helpers find a device's status by walking up from its name,
 * find dialogs by their class-name tag, and read state from the selected customer's lists on the
 * server. Every waitWithTimePassing condition here also requires dashboardLoaded.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.accesscontrol.webservice.response.GetReadersListResponse;
import com.lorvirio.alarmmobile.android.feature.garage.ui.fragment.GarageDialogFragment;
import com.lorvirio.alarmmobile.android.feature.garage.webservice.response.GetGarageDoorsListResponse;
import com.lorvirio.alarmmobile.android.feature.locks.ui.fragment.LockDialogFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.manager.UberPollingManager;
import com.lorvirio.alarmmobile.android.view.SimpleDeviceView;
import com.lorvirio.alarmmobile.android.webservice.response.BaseResponse;
import com.lorvirio.alarmmobile.android.webservice.response.GetLocksListResponse;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Garage doors, locks and access-control readers from the app's start: their screens, dashboard
 * cards and home view dialogs, the polling that follows each command, and the permissions and
 * timeouts the commands meet.
 */
@RunWith(RobolectricTestRunner.class)
public class DevicesTest
{
    /**
     * The cards' places on the dashboard (getContainerParentId of CardLocksFragment and
     * CardAccessControlFragment; the garage card's is R.id.card_primary_column_collective).
     */
    private static final int LOCKS_CARD = 2097152001;

    private static final int ACCESS_CONTROL_CARD = 2097152027;

    private StandInServer mServer;

    /**
     * Set by openDashboard inside each test or by openScreen; the dialog, confirm, dashboardLoaded
     * and pollingManager helpers read it, so they work only after one of those has run.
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
    public void garageDoorsScreenOpensTheSelectedDoorAndShowsProgressUntilThePollReportsIt() throws Exception
    {
        // A second door is added to the server before the app loads, so the screen lists it beside
        // door 21; its "s" of 3 is the value the screen must show as Open.
        Map<String, Object> carport = new LinkedHashMap<>();
        carport.put("did", 22);
        carport.put("cid", 1001);
        carport.put("n", "Carport Door");
        carport.put("s", 3);
        carport.put("src", true);
        mServer.getHome().getCustomer(1001).getList("garageDoors").add(carport);
        final View screen = openScreen(R.string.menu_garage, GetGarageDoorsListResponse.class);
        assertEquals("Closed", status(screen, "Garage Door"));
        assertEquals("Open", status(screen, "Carport Door"));

        // Selecting door 21 by name means the command names only it, as the GarageDoorIds
        // assertion checks.
        AppHarness.clickText(screen, "Garage Door");
        AppHarness.clickText(screen.findViewById(R.id.command_buttons), "Open");
        // On the screen, Open asks for confirmation before anything is sent.
        confirm();

        // The transitional text shows before any poll reports the new state.
        AppHarness.waitFor(() -> "Opening…".equals(status(screen, "Garage Door")));
        Map<String, String> command = mServer.getRequests("OpenCloseGarageDoors").get(0);
        assertEquals("21", command.get("GarageDoorIds"));
        assertEquals("3", command.get("DesiredState"));
        AppHarness.waitWithTimePassing(() -> "Open".equals(status(screen, "Garage Door")) && dashboardLoaded());
        // The server's own record of door 21 ends at 3, so the command was applied, not only
        // displayed.
        assertEquals(3, state("garageDoors", 21));
    }

    @Test
    public void homeViewDialogOpensTheGarageDoorAndTheGarageCardClosesIt() throws Exception
    {
        mMain = AppHarness.openDashboard();
        AppHarness.openMenuEntry(mMain, R.string.menu_home_view);
        final View homeView = mMain.getActiveFragment().getView();
        AppHarness.clickText(homeView, "Garage Door");
        DialogFragment dialog = dialog(GarageDialogFragment.class);
        View dialogButtons = dialog.getDialog().getWindow().getDecorView().findViewById(R.id.home_view_device_buttons_layout);
        // The dialog for a closed door offers Open but not Close.
        assertNull(AppHarness.findText(dialogButtons, "Close"));
        AppHarness.clickText(dialogButtons, "Open");

        // Choosing a command closes the dialog at once, and no confirmation is asked here, unlike
        // on the screen.
        assertFalse(dialog.isAdded());
        AppHarness.waitWithTimePassing(() -> "Open".equals(status(homeView, "Garage Door")) && dashboardLoaded());
        assertEquals("3", mServer.getRequests("OpenCloseGarageDoors").get(0).get("DesiredState"));
        assertEquals(3, state("garageDoors", 21));

        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        // Back returns to the dashboard, where the garage card sits in the primary column
        // container.
        final View card = mMain.findViewById(R.id.card_primary_column_collective);
        assertEquals(View.VISIBLE, card.getVisibility());
        AppHarness.clickText(card, "Garage Door");
        // Tapping the door on the card opens its overlay; Close there sends with no confirmation
        // and is recorded as the second OpenCloseGarageDoors request, with desired state 2.
        AppHarness.clickText(card.findViewById(R.id.card_overlay_buttons_layout), "Close");

        AppHarness.waitWithTimePassing(() -> "Closed".equals(status(card, "Garage Door")) && dashboardLoaded());
        assertEquals("2", mServer.getRequests("OpenCloseGarageDoors").get(1).get("DesiredState"));
        assertEquals(2, state("garageDoors", 21));
    }

    @Test
    public void locksScreenLocksTheSelectedLockAndOffersUnlatchWhereTheLockSupportsIt() throws Exception
    {
        // Setting "slc" on lock 12 before the app loads is what this test expects to make Unlatch
        // appear in place of Unlock.
        device("locks", 12).put("slc", true);
        final View screen = openScreen(R.string.menu_locks, GetLocksListResponse.class);
        View buttons = screen.findViewById(R.id.command_buttons);

        AppHarness.clickText(screen, "Back Door Lock");
        assertTrue(button(buttons, "Unlatch").isEnabled());
        assertNull(AppHarness.findText(buttons, "Unlock"));
        AppHarness.clickText(buttons, "Lock");
        confirm();

        AppHarness.waitFor(() -> "Locking…".equals(status(screen, "Back Door Lock")));
        Map<String, String> command = mServer.getRequests("LockUnlockLocks").get(0);
        assertEquals("12", command.get("LockIds"));
        // Lock is sent as desired state 2 for lock 12 alone.
        assertEquals("2", command.get("DesiredState"));
        AppHarness.waitWithTimePassing(() -> "Locked".equals(status(screen, "Back Door Lock")) && dashboardLoaded());
        assertEquals(2, state("locks", 12));
    }

    @Test
    public void homeViewDialogLocksAndTheLocksCardShowsTheServersError() throws Exception
    {
        // Lock 11 is changed before loading; it is the lock that later shows the malfunction text
        // on its card and whose Unlock the server refuses.
        device("locks", 11).put("ise", false);
        mMain = AppHarness.openDashboard();
        AppHarness.openMenuEntry(mMain, R.string.menu_home_view);
        final View homeView = mMain.getActiveFragment().getView();
        assertEquals("Unknown", status(homeView, "Front Door Lock"));
        AppHarness.clickText(homeView, "Back Door Lock");
        View dialogButtons = dialog(LockDialogFragment.class).getDialog().getWindow().getDecorView().findViewById(R.id.home_view_device_buttons_layout);
        assertNull(AppHarness.findText(dialogButtons, "Unlock"));
        // The home view dialog sends Lock straight away, with no confirmation step.
        AppHarness.clickText(dialogButtons, "Lock");

        AppHarness.waitWithTimePassing(() -> "Locked".equals(status(homeView, "Back Door Lock")) && dashboardLoaded());
        assertEquals(2, state("locks", 12));

        // Locked, it offers Unlock alone: it has no latch control.
        AppHarness.clickText(homeView, "Back Door Lock");
        dialogButtons = dialog(LockDialogFragment.class).getDialog().getWindow().getDecorView().findViewById(R.id.home_view_device_buttons_layout);
        // Locked lock 12 now offers an enabled Unlock, confirming that the dialog follows the new
        // state.
        assertTrue(button(dialogButtons, "Unlock").isEnabled());
        assertNull(AppHarness.findText(dialogButtons, "Unlatch"));
        dialog(LockDialogFragment.class).dismiss();

        // A lock that is not securely enrolled: the server refuses the command and says why.
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        View card = mMain.findViewById(LOCKS_CARD);
        AppHarness.clickText(card, "Front Door Lock");
        assertEquals(mMain.getString(R.string.card_lock_overlay_malfunction),
                ((TextView) card.findViewById(R.id.card_overlay_malfunction_text)).getText().toString());
        AppHarness.clickText(card.findViewById(R.id.card_overlay_buttons_layout), "Unlock");

        // The refusal arrives as an AlarmDialogFragmentNew that carries the server's message, so
        // wait for it to be added.
        AppHarness.waitFor(() -> dialog(AlarmDialogFragmentNew.class) != null);
        MaterialDialog error = (MaterialDialog) dialog(AlarmDialogFragmentNew.class).getDialog();
        assertEquals("Front Door Lock is not securely enrolled and cannot be controlled from the app.", error.getContentView().getText().toString());
        error.getActionButton(DialogAction.POSITIVE).performClick();
        // Once the error is acknowledged, no lock ids remain in polling; the server's state for
        // lock 11 still reads 2 afterwards.
        AppHarness.waitWithTimePassing(() -> pollingManager().getPollingLockIds().isEmpty() && dashboardLoaded());
        assertEquals(2, state("locks", 11));
    }

    @Test
    public void accessControlScreenBuzzesTheReaderOpenThenUnlocksIt() throws Exception
    {
        final View screen = openScreen(R.string.menu_access_control, GetReadersListResponse.class);
        View buttons = screen.findViewById(R.id.command_buttons);
        // A locked reader starts with Lock disabled.
        assertFalse(button(buttons, "Lock").isEnabled());

        AppHarness.clickText(buttons, "Buzz open");
        AppHarness.waitFor(() -> "Buzzing open…".equals(status(screen, "Side Gate Reader")));
        // Buzz open sends without a confirmation dialog and keeps Unlock disabled while the buzz
        // is pending.
        assertNull(dialog(AlarmDialogFragmentNew.class));
        assertFalse(button(buttons, "Unlock").isEnabled());
        assertEquals("31", mServer.getRequests("BuzzOpenReader").get(0).get("ReaderId"));
        // After the buzz, the reader is shown as Locked again.
        AppHarness.waitWithTimePassing(() -> "Locked".equals(status(screen, "Side Gate Reader")) && dashboardLoaded());

        AppHarness.clickText(buttons, "Unlock");
        confirm();
        AppHarness.waitFor(() -> "Unlocking…".equals(status(screen, "Side Gate Reader")));
        // Unlock needs confirmation and is sent as OpenCloseReader with desired state 3.
        assertEquals("3", mServer.getRequests("OpenCloseReader").get(0).get("DesiredState"));
        AppHarness.waitWithTimePassing(() -> "Unlocked".equals(status(screen, "Side Gate Reader")) && dashboardLoaded());
        assertEquals(3, state("readers", 31));
    }

    @Test
    public void accessControlCardUnlocksTheReaderFromItsOverlay() throws Exception
    {
        mMain = AppHarness.openDashboard();
        final View card = mMain.findViewById(ACCESS_CONTROL_CARD);
        AppHarness.clickText(card, "Side Gate Reader");
        View overlayButtons = card.findViewById(R.id.card_overlay_buttons_layout);
        // For a locked reader under full access, the overlay lists Unlock and then Buzz open.
        assertEquals("[Unlock, Buzz open]", AppHarness.texts(overlayButtons).toString());
        AppHarness.clickText(overlayButtons, "Unlock");

        AppHarness.waitWithTimePassing(() -> "Unlocked".equals(status(card, "Side Gate Reader")) && dashboardLoaded());
        // From the overlay, the request names the reader under ReaderIds.
        assertEquals("31", mServer.getRequests("OpenCloseReader").get(0).get("ReaderIds"));
        assertEquals(3, state("readers", 31));
    }

    @Test
    public void readOnlyLocksOfferNoCommandAndTheOtherDevicesAreHidden() throws Exception
    {
        // Customer 1002 is selected on the server before loading; its locks are read-only and its
        // drawer has no garage or access control entries.
        mServer.getHome().getSession().setSelectedCustomerId(1002);
        View screen = openScreen(R.string.menu_locks, GetLocksListResponse.class);

        assertEquals("Locked", status(screen, "Cabin Door Lock"));
        View buttons = screen.findViewById(R.id.command_buttons);
        assertFalse(button(buttons, "Unlock").isEnabled());
        // Both commands are shown but disabled, so nothing can be sent.
        assertFalse(button(buttons, "Lock").isEnabled());
        View menu = mMain.findViewById(R.id.menu_drawer_items);
        assertNull(AppHarness.findText(menu, "Garage Doors"));
        assertNull(AppHarness.findText(menu, "Access Control"));

        // On the dashboard the lock's page opens no overlay with commands.
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        View card = mMain.findViewById(LOCKS_CARD);
        View page = AppHarness.findText(card, "Cabin Door Lock");
        // Climb from the name's text to the SimpleDeviceView page that would take the tap.
        while (!(page instanceof SimpleDeviceView))
        {
            page = (View) page.getParent();
        }
        assertFalse(page.isClickable());
        page.performClick();
        ShadowLooper.idleMainLooper();
        // The page is not clickable, and even a forced performClick opens no overlay with Unlock.
        assertNull(AppHarness.findText(card, "Unlock"));
    }

    @Test
    public void aCommandThePollReportsTimedOutShowsTheDeviceAsItWasAndStopsPolling() throws Exception
    {
        // The panel is taken offline before loading; in this test the open then never completes,
        // so the status falls back to Closed and the stored state stays 2.
        mServer.getHome().getCustomer(1001).setPanelOnline(false);
        final View screen = openScreen(R.string.menu_garage, GetGarageDoorsListResponse.class);
        AppHarness.clickText(screen.findViewById(R.id.command_buttons), "Open");
        confirm();
        AppHarness.waitFor(() -> "Opening…".equals(status(screen, "Garage Door")));

        AppHarness.waitWithTimePassing(() -> "Closed".equals(status(screen, "Garage Door")) && dashboardLoaded());
        int polls = mServer.getRequests("UberPoll").size();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        // Ten more seconds of looper time bring no new UberPoll request, which shows that polling
        // stopped after the timeout.
        assertEquals(polls, mServer.getRequests("UberPoll").size());
        assertEquals(2, state("garageDoors", 21));

        // The cards show their devices as they were as well once the commands time out.
        mMain.onBackPressed();
        ShadowLooper.idleMainLooper();
        final View garageCard = mMain.findViewById(R.id.card_primary_column_collective);
        final View readerCard = mMain.findViewById(ACCESS_CONTROL_CARD);
        AppHarness.clickText(garageCard, "Garage Door");
        AppHarness.clickText(garageCard.findViewById(R.id.card_overlay_buttons_layout), "Open");
        AppHarness.clickText(readerCard, "Side Gate Reader");
        AppHarness.clickText(readerCard.findViewById(R.id.card_overlay_buttons_layout), "Buzz open");
        // Both card commands are sent before any wait, so both cards are pending together and both
        // must fall back.
        AppHarness.waitFor(() -> "Opening…".equals(status(garageCard, "Garage Door")) && "Buzzing open…".equals(status(readerCard, "Side Gate Reader")));
        AppHarness.waitWithTimePassing(() -> "Closed".equals(status(garageCard, "Garage Door"))
                && "Locked".equals(status(readerCard, "Side Gate Reader")) && dashboardLoaded());
    }

    /**
     * Opens the screen from the drawer and waits for the device list it asks for on opening (the
     * reply replaces the cached list the dashboard left).
     */
    private View openScreen(int menuTitle, Class<? extends BaseResponse> listClass) throws Exception
    {
        mMain = AppHarness.openDashboard();
        // The list cached by the dashboard load is kept by reference; the wait below compares by
        // identity and ends when the screen's own reply replaces it, so listClass must be the
        // response type that the screen requests.
        final BaseResponse dashboardList = mMain.getAlarmApplication().getCachedResponse(listClass);
        AppHarness.openMenuEntry(mMain, menuTitle);
        AppHarness.waitFor(() -> mMain.getAlarmApplication().getCachedResponse(listClass) != dashboardList);
        return mMain.getActiveFragment().getView();
    }

    /**
     * The shown command button with this label.
     */
    private static View button(View buttons, String label)
    {
        View view = AppHarness.findText(buttons, label);
        // Climbs from the label's text to the nearest clickable ancestor, the button itself; a
        // label that is not found gives null from findText, and this loop then throws
        // NullPointerException.
        while (!view.isClickable())
        {
            view = (View) view.getParent();
        }
        return view;
    }

    /**
     * Answers yes in the confirmation dialog.
     */
    private void confirm()
    {
        ((MaterialDialog) dialog(AlarmDialogFragmentNew.class).getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Runs the work queued by the click before the caller checks the result.
        ShadowLooper.idleMainLooper();
    }

    private DialogFragment dialog(Class<? extends DialogFragment> dialogClass)
    {
        // Dialogs are shown under a tag equal to their class's canonical name; findFragmentByTag
        // returns null when none is added.
        return (DialogFragment) mMain.getSupportFragmentManager().findFragmentByTag(dialogClass.getCanonicalName());
    }

    /**
     * The state text shown next to the device's name (a list row, a single device, a card page or
     * a home view row).
     */
    private static String status(View root, String deviceName)
    {
        View view = AppHarness.findText(root, deviceName);
        // Walks up from the name and checks each ancestor for any of the three status ids, so the
        // nearest enclosing row's status is the one returned; the result is null if the name is
        // missing or no status is found below root.
        while (view != null && view != root)
        {
            for (int id : new int[] {R.id.device_status, R.id.device_status_text, R.id.home_view_device_status})
            {
                TextView status = (TextView) view.findViewById(id);
                if (status != null)
                {
                    return status.getText().toString();
                }
            }
            view = (View) view.getParent();
        }
        return null;
    }

    /**
     * True once the dashboard reload that follows a finished command has come back.
     */
    private boolean dashboardLoaded()
    {
        return !((SwipeRefreshLayout) mMain.findViewById(R.id.dashboard_refresh)).isRefreshing();
    }

    private UberPollingManager pollingManager()
    {
        return mMain.getAlarmApplication().getUberPollingManager();
    }

    private Map<String, Object> device(String list, int id)
    {
        // Searches the server's selected customer rather than a fixed one, so tests that select
        // 1002 read that customer's devices.
        for (Map<String, Object> device : mServer.getHome().getSelectedCustomer().getList(list))
        {
            // Ids are read through Number so that any numeric type stored in the map compares
            // equal.
            if (((Number) device.get("did")).intValue() == id)
            {
                return device;
            }
        }
        // A wrong id fails the test with a message instead of returning null.
        throw new AssertionError("No device " + id + " in " + list);
    }

    private int state(String list, int id)
    {
        // The device's "s" value as an int, the same state codes the status text and the
        // desired-state assertions use.
        return ((Number) device(list, id).get("s")).intValue();
    }
}
