package com.lorvirio.alarmmobile.android;

import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.LoginActivity;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.fragment.dialog.AlarmDialogFragmentNew;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Test helper of the camera installation wizard: opening it from the video settings' add camera
 * button, the toolbar's buttons, the fields' Done key, and installing a camera of the demo home's
 * network up to the progress page.
 */
final class CameraWizardHarness
{
    /**
     * The uninstalled cameras of the demo home: two Indoor Camera E1 (the second fails its first
     * installation), an Outdoor Camera E3 and one that belongs to another account.
     */
    static final String HALL = "0013E2C0FE01";

    static final String GARAGE = "0013E2C0FE02";

    static final String PATIO = "0013E2C0FE03";

    static final String TAKEN = "0013E2C0FE04";

    private CameraWizardHarness()
    {
    }

    /**
     * Signs in and opens the dashboard.
     */
    static MainActivity openDashboard() throws Exception
    {
        return AppHarness.openMainScreen(signIn());
    }

    /**
     * Signs in as openDashboard does.
     */
    static LoginActivity signIn() throws Exception
    {
        return AppHarness.signInAsDemo();
    }

    /**
     * From the dashboard: the drawer's video entry, the toolbar's settings button, then Add Camera;
     * waits for the wizard's first page and returns it.
     */
    static View openWizard(MainActivity main) throws Exception
    {
        AppHarness.openMenuEntry(main, R.string.menu_video);
        AppHarness.waitForReplies();
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(1).getActionView().performClick();
        ShadowLooper.idleMainLooper();
        AppHarness.waitForReplies();
        main.getActiveFragment().getView().findViewById(R.id.add_camera_button).performClick();
        ShadowLooper.idleMainLooper();
        AppHarness.waitForReplies();
        return screen(main);
    }

    static View screen(MainActivity main)
    {
        return main.getActiveFragment().getView();
    }

    /**
     * Taps the toolbar button with this title; a disabled button takes no taps.
     */
    static void tapMenu(MainActivity main, String title)
    {
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
        {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle()))
            {
                if (item.getActionView().isEnabled())
                {
                    item.getActionView().performClick();
                    ShadowLooper.idleMainLooper();
                }
                return;
            }
        }
        throw new AssertionError("No toolbar button " + title);
    }

    /**
     * The dialog the screen shows.
     */
    static MaterialDialog dialog(MainActivity main)
    {
        return (MaterialDialog) ((AlarmDialogFragmentNew) main.getSupportFragmentManager()
                .findFragmentByTag(AlarmDialogFragmentNew.class.getCanonicalName())).getDialog();
    }

    /**
     * Types the text into the field and presses the keyboard's Done key.
     */
    static void typeAndDone(EditText field, String text)
    {
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        ShadowLooper.idleMainLooper();
    }

    /**
     * On the device search: selects the camera of this MAC address, names it and starts its
     * installation; waits for the progress page's first reply and returns the page.
     */
    static View install(MainActivity main, StandInServer server, String mac, String name) throws Exception
    {
        select(main, mac);
        return start(main, server, name);
    }

    /**
     * On the device search: taps Select on the camera of this MAC address.
     */
    static void select(MainActivity main, String mac)
    {
        View row = AppHarness.findText(screen(main).findViewById(R.id.select_camera_recycler_view), mac);
        while (row.getId() != R.id.container_layout)
        {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.camera_name_card_select_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * On the naming page: names the camera and taps Next; waits for the progress page's first
     * reply and returns the page.
     */
    static View start(MainActivity main, StandInServer server, String name) throws Exception
    {
        int polls = server.getRequests("GetCameraInstallationProgress").size();
        ((EditText) screen(main).findViewById(R.id.camera_name_card_edit_text)).setText(name);
        tapMenu(main, "Next");
        waitForProgress(server, polls + 1);
        return screen(main);
    }

    /**
     * The service's installation of the camera, or null.
     */
    static Map<String, Object> installation(StandInServer server, String mac)
    {
        synchronized (server)
        {
            for (Map<String, Object> installation : server.getHome().getCustomer(1001).getList("cameraInstallations"))
            {
                if (mac.equals(installation.get("id")))
                {
                    return installation;
                }
            }
        }
        return null;
    }

    /**
     * Lets the clock run until the progress page has sent this many progress requests in all and
     * has handled the last reply. A reply is handled after the clock moved on, as on a phone,
     * where the network takes its time: the next poll is due a polling interval after the reply.
     */
    static void waitForProgress(StandInServer server, int requests) throws Exception
    {
        AppHarness.waitWithTimePassing(() -> server.getRequests("GetCameraInstallationProgress").size() >= requests
                && processor().submit(() -> { }).get() == null);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Lets the progress page poll until the installation of the camera has ended and the page
     * shows it.
     */
    static void waitUntilInstalled(StandInServer server, String mac) throws Exception
    {
        AppHarness.waitWithTimePassing(() -> installation(server, mac) != null && Boolean.TRUE.equals(installation(server, mac).get("iif")));
        waitForProgress(server, server.getRequests("GetCameraInstallationProgress").size());
    }

    private static ExecutorService processor()
    {
        return ReflectionHelpers.getField(AlarmMobile.getApplicationInstance().getRequestProcessor(), "mExecutor");
    }

    /**
     * The InstallingCameras field of the last progress request.
     */
    static String lastInstallingCameras(StandInServer server)
    {
        List<Map<String, String>> requests = server.getRequests("GetCameraInstallationProgress");
        return requests.get(requests.size() - 1).get("InstallingCameras");
    }

    /**
     * The progress page's row of the camera of this name.
     */
    static View row(View screen, String name)
    {
        View row = AppHarness.findText(screen, name);
        while (row.findViewById(R.id.install_progress_bar) == null)
        {
            row = (View) row.getParent();
        }
        return row;
    }
}
