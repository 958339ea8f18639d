package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.widget.ListView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.feature.notifications.businessobject.PushRingtoneCategoryEnum;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * Push sound settings ("Notification sounds" on the push settings): the sound of each kind of push,
 * picked on the phone, kept and sent to the service; which rows an account gets; the sync when the
 * dashboard starts.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSoundSettingsTest
{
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
    public void aPickedSoundIsShownKeptAndSentToTheService() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        View page = openSoundsAsOnAndroid7(main);

        AppHarness.clickText(page, "Alarm sounds");
        allowStorageAccess(main);
        pick(main, "Siren");
        AppHarness.waitForReplies();

        assertEquals(Arrays.asList("Alarm sounds", "Siren", "Silent alarm sounds", "Silent", "Non-alarm sounds", "Default"), AppHarness.texts(rows(main)));
        assertEquals(PushRingtoneCategoryEnum.TYPE_SIREN, AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getAlarmSoundOption());
        Map<String, Object> kept = mServer.getHome().getCustomer(1001).getList("ringtoneSettings").get(0);
        assertEquals("Siren", kept.get("alarmSound"));
        assertEquals(2, kept.get("alarmSoundType"));
        assertEquals("Silent", kept.get("silentAlarmSound"));
    }

    @Test
    public void aSoundRowWhoseStorageAccessIsDeniedOpensNoDialog() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        AppHarness.clickText(openSoundsAsOnAndroid7(main), "Alarm sounds");

        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();

        assertNull(main.getSupportFragmentManager().findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName()));
    }

    @Test
    public void onAndroidOAndLaterEachRowOpensItsNotificationChannel() throws Exception
    {
        MainActivity main = AppHarness.openDashboard();
        AppHarness.openMenuEntry(main, R.string.menu_push);
        AppHarness.waitForReplies();
        AppHarness.clickText(main.findViewById(R.id.main_fragment_container), "Notification sounds");

        assertEquals(Arrays.asList("Alarm sounds", "", "Silent alarm sounds", "", "Non-alarm sounds", ""), AppHarness.texts(rows(main)));
        AppHarness.clickText(rows(main), "Silent alarm sounds");
        Intent settings = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("SILENT_NOTIFICATION_CHANNEL_ID", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));
        NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(notifications.getNotificationChannel("SILENT_NOTIFICATION_CHANNEL_ID") != null);
    }

    @Test
    public void alarmRowsNeedTheNocPermissionAndTheOtherRowTheChangePermission() throws Exception
    {
        // The account may see but not change this phone's push settings; its alarms go to the
        // monitoring center.
        MainActivity main = openLakeHouseChanging(PermissionEnum.SENDS_SECURITY_EVENTS_TO_THE_NOC, PermissionEnum.EVENT_NOTIFICATIONS_NOTIFICATIONS);
        AppHarness.grantPermission(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS, false);
        openSoundsAsOnAndroid7(main);
        assertEquals(Arrays.asList("Alarm sounds", "Default", "Silent alarm sounds", "Silent"), AppHarness.texts(rows(main)));

        // Picking an alarm sound keeps it on the phone; an account that may not change the push
        // settings sends nothing.
        AppHarness.clickText(rows(main), "Alarm sounds");
        allowStorageAccess(main);
        pick(main, "Vibrate");
        AppHarness.waitForReplies();
        assertEquals(Arrays.asList("Alarm sounds", "Vibrate", "Silent alarm sounds", "Silent"), AppHarness.texts(rows(main)));
        assertEquals(PushRingtoneCategoryEnum.TYPE_VIBRATE, AlarmMobile.getApplicationInstance().getSessionInfoAdapter().getAlarmSoundOption());
        assertTrue(mServer.getRequests("UpdateRingtoneSettings").isEmpty());

        AppHarness.grantPermission(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS, true);
        openSoundsAsOnAndroid7(main);
        assertEquals("Non-alarm sounds", AppHarness.texts(rows(main)).get(4));
    }

    @Test
    public void theAlarmSoundsGoToTheServiceForEveryAccountThatHasTheAlarmRows() throws Exception
    {
        // The lake house's security events go to the monitoring center, its other events do not.
        openLakeHouseChanging(PermissionEnum.CAN_ENABLE_DEVICE_NOTIFICATIONS, PermissionEnum.SENDS_SECURITY_EVENTS_TO_THE_NOC);
        AppHarness.waitForReplies();

        Map<String, String> sent = mServer.getRequests("UpdateRingtoneSettings").get(0);
        assertEquals("1", sent.get("AlarmSoundType"));
        assertEquals("Default", sent.get("AlarmSound"));
        assertEquals("1", sent.get("SilentAlarmSoundType"));
    }

    @Test
    public void theSoundsAreSentOnceWhenTheDashboardFirstStarts() throws Exception
    {
        AppHarness.openDashboard();
        AppHarness.waitForReplies();
        List<Map<String, String>> sent = mServer.getRequests("UpdateRingtoneSettings");
        assertEquals(1, sent.size());
        assertEquals("Default", sent.get(0).get("AlarmSound"));
        assertEquals("Silent", sent.get(0).get("SilentAlarmSound"));
        assertEquals("1", sent.get(0).get("NonAlarmSoundType"));

        // The service has them: the next start of the dashboard sends nothing.
        AppHarness.openDashboard();
        AppHarness.waitForReplies();
        assertEquals(1, mServer.getRequests("UpdateRingtoneSettings").size());
    }

    /**
     * Opens the push settings, then its sound settings as a phone on Android 7.1 (before
     * notification channels) builds them. Robolectric here runs SDK 35 only, so the phone reports
     * SDK 25 while the page is made, and its rows then pick the sounds in the app.
     */
    private static View openSoundsAsOnAndroid7(MainActivity main) throws Exception
    {
        AppHarness.openMenuEntry(main, R.string.menu_push);
        AppHarness.waitForReplies();
        int sdk = Build.VERSION.SDK_INT;
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N_MR1);
        try
        {
            AppHarness.clickText(main.findViewById(R.id.main_fragment_container), "Notification sounds");
        }
        finally
        {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        return main.findViewById(R.id.main_fragment_container);
    }

    /**
     * The user lets the app read the phone's storage when it asks (to list the phone's sounds).
     */
    private static void allowStorageAccess(MainActivity main)
    {
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        ShadowLooper.idleMainLooper();
    }

    /**
     * Picks this sound in the sound dialog and confirms.
     */
    private static void pick(MainActivity main, String sound)
    {
        AlarmDialogFragmentNew fragment = (AlarmDialogFragmentNew) main.getSupportFragmentManager()
                .findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName());
        MaterialDialog dialog = (MaterialDialog) fragment.getDialog();
        ListView list = dialog.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++)
        {
            if (sound.equals(list.getAdapter().getItem(i).toString()))
            {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View rows(MainActivity main)
    {
        return main.findViewById(R.id.push_settings_option_list);
    }

    /**
     * Signs in with the lake house selected, whose account the service lets read and change these
     * besides its own permissions, and opens the dashboard.
     */
    private MainActivity openLakeHouseChanging(PermissionEnum... permissions) throws Exception
    {
        mServer.getHome().getSession().setSelectedCustomerId(1002);
        LoginActivity login = AppHarness.signInAsDemo();
        for (PermissionEnum permission : permissions)
        {
            AppHarness.grantPermission(permission, true);
        }
        return AppHarness.openMainScreen(login);
    }
}
