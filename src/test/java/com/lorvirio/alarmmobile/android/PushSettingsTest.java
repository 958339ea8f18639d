/*
 * Exercises the push settings page end to end. A test opens the dashboard, or signs in with the
 * lake house selected, opens the drawer entry, waits for the server's replies, and then taps,
 * clicks or reads views. Server effects are checked through the StandInServer's recorded requests
 * and the customer's push map, and messages through ShadowToast. Which parts of the page show
 * depends on whether Play Services is installed and on the permissions granted with
 * AppHarness.grantPermission, whose second argument the tests pair with changing (true) versus
 * only reading (false).
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.Switch;

import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.fragment.PushSettingsFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewEditNotificationFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewManageNotificationsFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Push settings (drawer entry "Push Notifications"): this phone's push switch, the notification
 * subscriptions and the pages they open, and the permissions that hide the page's parts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsTest
{
    /**
     * Handed to the app with setFirebaseToken only in tests that must see a token reach the
     * server; the first test never sets it.
     */
    private static final String DEVICE_TOKEN = "fcm-token-of-this-phone";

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
    public void pushSwitchShowsTheSubscriptionAndPausesAndResumesIt() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        Switch toggle = openPushSettings(main);
        // Customer 1001 starts subscribed here, so the switch opens checked.
        assertTrue(toggle.isChecked());

        // The first tap pauses: the server gets Pause true and records npb as 1, and the switch
        // and toast follow the reply.
        tap(toggle);
        AppHarness.waitForReplies();
        Map<String, Object> push = mServer.getHome().getCustomer(1001).getPush();
        assertEquals("true", mServer.getRequests("UberPausePushNotifications").get(0).get("Pause"));
        assertEquals(1, ((Number) push.get("npb")).intValue());
        assertFalse(toggle.isChecked());
        assertEquals("Push notifications are turned off.", ShadowToast.getTextOfLatestToast());

        // The second tap resumes with Pause false, and the customer's pp flag becomes false.
        tap(toggle);
        AppHarness.waitForReplies();
        assertEquals("false", mServer.getRequests("UberPausePushNotifications").get(1).get("Pause"));
        assertEquals(false, push.get("pp"));
        // The messaging host has handed no token yet, so none is sent.
        assertEquals(0, mServer.getRequests("UberUpdatePushDeviceToken").size());
        assertTrue(toggle.isChecked());
        assertEquals("Push notifications are turned on.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void subscribingListsTheNotificationsWhichOpenTheirEditPage() throws Exception
    {
        // Setting sp to false makes customer 1001 start unsubscribed, so the tap below subscribes
        // rather than pauses.
        mServer.getHome().getCustomer(1001).getPush().put("sp", false);
        MainActivity main = AppHarness.openDashboard();
        // The messaging host hands the app this phone's token.
        AlarmMobile.getApplicationInstance().setFirebaseToken(DEVICE_TOKEN);
        Switch toggle = openPushSettings(main);
        assertFalse(toggle.isChecked());

        tap(toggle);
        AppHarness.waitForReplies();
        // Subscribing sends the token set above, which the server stores as deviceToken.
        assertEquals(DEVICE_TOKEN, mServer.getHome().getCustomer(1001).getPush().get("deviceToken"));
        final View page = main.findViewById(R.id.main_fragment_container);
        // The subscription list fills in after the switch reply, so the test waits for one of its
        // rows before checking the switch.
        AppHarness.waitFor(() -> AppHarness.findText(page, "Front door left open") != null);
        assertTrue(toggle.isChecked());
        assertTrue(AppHarness.texts(page).contains("Any alarm at Main Home"));

        AppHarness.clickText(page, "Alarms");
        assertTrue(main.getActiveFragment() instanceof WebViewEditNotificationFragment);
        // Each subscription opens its own edit page; Alarms is expected at this server path with
        // its specificId query.
        assertEquals(mServer.getUrl() + "/web/39?specificId=301", loadedUrl(main));

        // Back pops the edit fragment, and idling the looper finishes that transaction before the
        // next click finds the list again.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        AppHarness.clickText(page, "Manage Notifications");
        assertTrue(main.getActiveFragment() instanceof WebViewManageNotificationsFragment);
        // The test waits for the server's replies before reading which URL the manage page loaded.
        AppHarness.waitForReplies();
        assertEquals(mServer.getUrl() + "/web/7", loadedUrl(main));
    }

    @Test
    public void withoutPlayServicesThePageOnlyAsksToUpdateThem() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        // Removing the Google Play services package makes Play Services unavailable before the
        // push page is opened.
        Shadows.shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removePackage("com.google.android.gms");

        AppHarness.openMenuEntry(main, R.string.menu_push);
        AppHarness.waitForReplies();

        assertEquals(View.VISIBLE, main.findViewById(R.id.push_notifications_play_services_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.push_device_settings_parent_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.push_manage_notifications_button).getVisibility());
    }

    @Test
    public void anAccountThatMayNeitherPushNorSeeNotificationsHasNoPushEntry() throws Exception
    {
        // The lake house may neither enable device notifications nor see event notifications.
        mServer.getHome().getSession().setSelectedCustomerId(1002);
        // The lake house is selected before the dashboard opens, so the drawer is built for it.
        MainActivity main = AppHarness.openDashboard();

        assertFalse(AppHarness.texts(main.findViewById(R.id.menu_drawer_items)).contains(main.getString(R.string.menu_push)));
    }

    @Test
    public void eachPartOfThePageFollowsItsOwnPermission() throws Exception
    {
        // The lake house starts with only read access to event notifications.
        MainActivity main = openLakeHouseReading(PermissionEnum.EVENT_NOTIFICATIONS_NOTIFICATIONS);

        // Reading event notifications opens the page, but neither the switch nor managing.
        AppHarness.openMenuEntry(main, R.string.menu_push);
        AppHarness.waitForReplies();
        assertEquals(View.GONE, main.findViewById(R.id.push_device_settings_parent_layout).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.push_manage_notifications_button).getVisibility());

        // Changing them adds managing; reading device notifications adds the switch, disabled.
        AppHarness.grantPermission(PermissionEnum.EVENT_NOTIFICATIONS_NOTIFICATIONS, true);
        AppHarness.grantPermission(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS, false);
        // The page is opened again so it is laid out under the newly granted permissions.
        AppHarness.openMenuEntry(main, R.string.menu_push);
        AppHarness.waitForReplies();
        assertEquals(View.VISIBLE, main.findViewById(R.id.push_manage_notifications_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.push_device_settings_parent_layout).getVisibility());
        Switch toggle = (Switch) main.findViewById(R.id.push_toggle_switch);
        assertFalse(toggle.isEnabled());
        // Tapping the disabled switch must send no subscribe request.
        tap(toggle);
        AppHarness.waitForReplies();
        assertTrue(mServer.getRequests("UberSubscribeToPushNotifications").isEmpty());
    }

    @Test
    public void withoutEditPermissionATappedNotificationIsOnlyUnchecked() throws Exception
    {
        // Editing a notification also needs the address book, which the lake house cannot see.
        mServer.getHome().getCustomer(1002).getList("notifications").addAll(mServer.getHome().getCustomer(1001).getList("notifications"));
        // Customer 1002 now holds 1001's subscriptions as rows. The lake house may read them and
        // may enable device notifications, but editing is checked below.
        MainActivity main = openLakeHouseReading(PermissionEnum.EVENT_NOTIFICATIONS_NOTIFICATIONS);
        AppHarness.grantPermission(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS, true);
        AlarmMobile.getApplicationInstance().setFirebaseToken(DEVICE_TOKEN);
        // Subscribing with a token set makes the subscription list load.
        tap(openPushSettings(main));
        AppHarness.waitForReplies();

        final View page = main.findViewById(R.id.main_fragment_container);
        AppHarness.waitFor(() -> AppHarness.findText(page, "Alarms") != null);
        // Two getParent steps climb from the label to its subscription row, which holds both the
        // checkbox and the edit arrow.
        View alarms = (View) AppHarness.findText(page, "Alarms").getParent().getParent();
        assertEquals(View.GONE, alarms.findViewById(R.id.notification_subscription_edit_arrow).getVisibility());
        // The click stays on PushSettingsFragment and only clears the row's checkbox.
        AppHarness.clickText(page, "Alarms");
        assertTrue(main.getActiveFragment() instanceof PushSettingsFragment);
        assertFalse(((CheckBox) alarms.findViewById(R.id.notification_subscription_checkbox)).isChecked());

        // A subscription with its only recipient is locked: a tap leaves it checked.
        View arming = (View) AppHarness.findText(page, "Arming and disarming").getParent().getParent();
        // Unlike Alarms, this row stays checked after the click.
        AppHarness.clickText(page, "Arming and disarming");
        assertTrue(((CheckBox) arming.findViewById(R.id.notification_subscription_checkbox)).isChecked());
    }

    /**
     * Signs in with the lake house selected, whose account the service lets read these besides its
     * own permissions, and opens the dashboard.
     */
    private MainActivity openLakeHouseReading(PermissionEnum... permissions) throws Exception
    {
        // The selection is made before sign-in so the session starts on the lake house, and each
        // listed permission is granted for reading only (false) before the main screen opens.
        mServer.getHome().getSession().setSelectedCustomerId(1002);
        LoginActivity login = AppHarness.signInAsDemo();
        for (PermissionEnum permission : permissions)
        {
            AppHarness.grantPermission(permission, false);
        }
        return AppHarness.openMainScreen(login);
    }

    /**
     * Opens the push settings from the drawer and waits for the subscription.
     */
    private static Switch openPushSettings(MainActivity main) throws Exception
    {
        AppHarness.openMenuEntry(main, R.string.menu_push);
        AppHarness.waitForReplies();
        // The toggle is read only after the replies, once the page has been laid out.
        return (Switch) main.findViewById(R.id.push_toggle_switch);
    }

    /**
     * Touches the view as a finger does (down, then up), so that touch listeners hear it.
     */
    private static void tap(View view)
    {
        long now = SystemClock.uptimeMillis();
        // Down and up come 50 ms apart at (1,1), well inside the long-press timeout, so the pair
        // reads as a tap; idling the looper then runs whatever the listeners posted.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        ShadowLooper.idleMainLooper();
    }

    private static String loadedUrl(MainActivity main)
    {
        // Reads the last URL that the page's WebView was asked to load, as Robolectric's shadow
        // records it.
        return Shadows.shadowOf((WebView) main.findViewById(R.id.web_view)).getLastLoadedUrl();
    }
}
