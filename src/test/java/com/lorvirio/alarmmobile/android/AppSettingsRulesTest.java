package com.lorvirio.alarmmobile.android;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.businessobject.PermissionEnum;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The rows the app settings' pages show for the customer's permissions: the dashboard cards to
 * arrange, the launcher shortcuts to make.
 */
@RunWith(RobolectricTestRunner.class)
public class AppSettingsRulesTest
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
    public void theHomeScreenListsTheCardsOfTheLayoutThatThePermissionsShow() throws Exception
    {
        // The lake house's layout holds security, sensors and locks; the sensors card needs the
        // arming supervision permission, which the account lacks.
        MainActivity main = openLakeHouse();
        assertEquals(Arrays.asList("Security", "Locks"), rows(AppSettingsTest.openSettingsRow(main, "Edit Home Screen"), R.id.edit_dashboard_list));

        AppHarness.grantPermission(PermissionEnum.ARMING_SUPERVISION, false);
        assertEquals(Arrays.asList("Security", "Sensors", "Locks"), rows(AppSettingsTest.openSettingsRow(main, "Edit Home Screen"), R.id.edit_dashboard_list));
    }

    @Test
    public void shortcutsNeedTheRightToCommandTheirDevices() throws Exception
    {
        // The lake house's account may see its partition and its lock, not command them.
        MainActivity main = openLakeHouse();
        View page = AppSettingsTest.openSettingsRow(main, "Shortcuts").getActiveFragment().getView();
        assertEquals(new ArrayList<String>(), rows(main, R.id.shortcuts_list));
        assertEquals(View.VISIBLE, page.findViewById(R.id.shortcuts_empty_text).getVisibility());

        AppHarness.grantPermission(PermissionEnum.ZWAVE_LOCKS, true);
        AppSettingsTest.openSettingsRow(main, "Shortcuts");
        assertEquals(Arrays.asList("Lock: Cabin Door Lock", "Unlock: Cabin Door Lock"), rows(main, R.id.shortcuts_list));

        AppHarness.grantPermission(PermissionEnum.REMOTE_ARMING, true);
        AppSettingsTest.openSettingsRow(main, "Shortcuts");
        assertEquals(Arrays.asList("Arm Away: Lake House", "Arm Stay: Lake House", "Disarm: Lake House", "Lock: Cabin Door Lock",
                "Unlock: Cabin Door Lock"), rows(main, R.id.shortcuts_list));
    }

    /**
     * Signs in with the lake house selected and opens the dashboard.
     */
    private MainActivity openLakeHouse() throws Exception
    {
        mServer.getHome().getSession().setSelectedCustomerId(1002);
        LoginActivity login = AppHarness.signInAsDemo();
        return AppHarness.openMainScreen(login);
    }

    /**
     * The titles of the list's rows, top to bottom.
     */
    private static List<String> rows(MainActivity main, int listId)
    {
        RecyclerView list = (RecyclerView) main.getActiveFragment().getView().findViewById(listId);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++)
        {
            titles.add(AppHarness.texts(list.getChildAt(i)).get(0));
        }
        return titles;
    }
}
