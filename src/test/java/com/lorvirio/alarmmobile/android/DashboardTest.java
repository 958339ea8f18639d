/*
 * Tests the dashboard and its drawers that a signed-in customer reaches through
 * AppHarness.openDashboard, against a server started before each test and stopped after it. Each
 * test may edit the server's home data (the session's selected customer, a customer's lists and
 * dashboard), then drives the activity through its views. It checks both what the views show and
 * which requests the server recorded. Where a test edits server data after the first load and then
 * triggers a reload, the new text can only come from a second response.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.ReferAFriendFragment;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

/**
 * The dashboard and the drawers after sign-in.
 */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest
{
    /**
     * The sensors card's place on the dashboard (CardSensorsFragment.getContainerParentId).
     */
    private static final int SENSORS_CARD = 2097152021;

    /**
     * The upsell card's place on the dashboard (CardUpsellFragment.getContainerParentId).
     */
    private static final int UPSELL_CARD = 2097152023;

    /**
     * The server the app talks to during one test; tests read and edit its home data directly and
     * count the requests it recorded by name.
     */
    private StandInServer mServer;

    @Before
    public void setUp()
    {
        mServer = AppHarness.startServer();
    }

    @After
    public void tearDown()
    {
        // @After runs even when a test fails, so the server is stopped either way.
        mServer.stop();
    }

    @Test
    public void dashboardShowsTheCardsTheCustomerMaySee() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();

        // The card must be visible and must also be filled with sensor names from the server, not
        // just laid out.
        assertEquals(View.VISIBLE, main.findViewById(SENSORS_CARD).getVisibility());
        assertTrue(AppHarness.texts(main.findViewById(SENSORS_CARD)).contains("Front Door"));
    }

    @Test
    public void cardsFollowTheSelectedCustomersPermissions() throws Exception
    {
        // The lake house may not see sensors (no arming supervision permission).
        mServer.getHome().getSession().setSelectedCustomerId(1002);

        // The selection is made on the server's session before the dashboard opens, so the app has
        // to take its selected customer from the server; the next assertion checks that it did.
        MainActivity main = AppHarness.openDashboard();

        assertEquals(1002, AlarmMobile.getApplicationInstance().getSelectedCustomerId());
        // GONE rather than INVISIBLE: without the permission the card takes no room on the
        // dashboard.
        assertEquals(View.GONE, main.findViewById(SENSORS_CARD).getVisibility());
    }

    @Test
    public void pullToRefreshLoadsTheDashboardAgain() throws Exception
    {
        final MainActivity main = AppHarness.openDashboard();
        // Renaming the server's first sensor of customer 1001 after the first load means the new
        // name can reach the card only through a second Dashboard request.
        Map<String, Object> frontDoor = mServer.getHome().getCustomer(1001).getList("sensors").get(0);
        frontDoor.put("dn", "Front Door Renamed");

        final SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) main.findViewById(R.id.dashboard_refresh);
        AppHarness.pullToRefresh(refreshLayout);
        // The spinner stopping marks the reload's reply as handled; asserting before that would
        // race the request.
        AppHarness.waitFor(() -> !refreshLayout.isRefreshing());

        // Two Dashboard requests: one from opening the dashboard, one from the pull.
        assertEquals(2, mServer.getRequests("Dashboard").size());
        assertTrue(AppHarness.texts(main.findViewById(SENSORS_CARD)).contains("Front Door Renamed"));
    }

    @Test
    public void historyDrawerShowsTheEventsAndRefreshes() throws Exception
    {
        final MainActivity main = AppHarness.openDashboard();
        ((DrawerLayout) main.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.END);
        final View history = main.findViewById(R.id.fragment_history);
        // The history list fills only after its request returns, so wait for at least one row
        // before reading any text.
        AppHarness.waitFor(() -> ((ViewGroup) history.findViewById(R.id.event_history_list)).getChildCount() > 0);

        // The first entry of customer 1001's event list; its "ed" value must appear somewhere in
        // the drawer.
        String newest = (String) mServer.getHome().getCustomer(1001).getList("events").get(0).get("ed");
        assertTrue(AppHarness.texts(history).contains(newest));

        mServer.getHome().getCustomer(1001).getList("events").get(0).put("ed", "Garage Door opened by remote");
        // doRefresh asks the server again; the wait ends only when the edited text shows, and the
        // count of two GetEventHistory requests proves it came from a second call.
        main.getFragmentById(R.id.fragment_history).doRefresh();
        AppHarness.waitFor(() -> AppHarness.texts(history).contains("Garage Door opened by remote"));
        assertEquals(2, mServer.getRequests("GetEventHistory").size());
    }

    @Test
    public void backKeyLeavesADrawerScreenForTheDashboard() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        AppHarness.openMenuEntry(main, R.string.menu_refer_a_friend);
        assertTrue(main.getActiveFragment() instanceof ReferAFriendFragment);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_fragment_container).getVisibility());

        main.onBackPressed();
        // Runs the queued fragment work from the back press before the active fragment, container
        // and title are checked.
        ShadowLooper.idleMainLooper();
        assertNull(main.getActiveFragment());
        assertEquals(View.GONE, main.findViewById(R.id.main_fragment_container).getVisibility());
        assertEquals(main.getString(R.string.app_name), main.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void upsellCardShowsTheOfferAndIsGoneOnceDismissed() throws Exception
    {
        final MainActivity main = AppHarness.openDashboard();
        final View card = main.findViewById(UPSELL_CARD);
        // The offer text arrives after the dashboard is shown, so wait for it before checking that
        // the card is visible.
        AppHarness.waitFor(() -> AppHarness.texts(card).contains("Add a Second Camera"));
        assertEquals(View.VISIBLE, card.getVisibility());

        // Dismiss opens a confirmation dialog first; only its positive button sends
        // DismissUpsellOffer and hides the card.
        card.findViewById(R.id.event_message_dismiss_button).performClick();
        ShadowLooper.idleMainLooper();
        AlarmDialogFragmentNew dialog = (AlarmDialogFragmentNew) main.getSupportFragmentManager()
                .findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName());
        ((MaterialDialog) dialog.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        AppHarness.waitFor(() -> card.getVisibility() == View.GONE);

        // The request must name offer 501, and afterwards the server's own dashboard data holds -1
        // under "uoid".
        assertEquals("501", mServer.getRequests("DismissUpsellOffer").get(0).get("UpsellOfferId"));
        assertEquals(-1, ((Number) mServer.getHome().getCustomer(1001).getDashboard().get("uoid")).intValue());
    }
}
