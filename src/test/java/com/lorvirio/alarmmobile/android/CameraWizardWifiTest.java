/*
 * Drives the Wi-Fi camera wizard in Robolectric through its screens: LedTutorialFragment,
 * NameCameraFragment, FoundCameraFragment, ConnectingCameraFragment,
 * SendInstallationCommandsFragment and then ConfigureCameraFragment. After each step the test
 * asserts which fragment is active. Later tests jump ahead with CameraWifiHarness shortcuts
 * (nameCamera, joinCamera, waitForNetworks) instead of repeating the early screens. The server
 * from setUp records each request by action and each camera's stored settings, and the tests read
 * both back. tearDown stops the server and clears the static installing-cameras helper.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BaseCameraInstallationFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConfigureCameraFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConnectingCameraFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.FoundCameraFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.LedTutorialFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.NameCameraFragment;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SendInstallationCommandsFragment;
import com.lorvirio.alarmmobile.android.fragment.WebViewBasicFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.util.AlarmLogger;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * The camera installation wizard for a Wi-Fi camera, from the app's start (video settings' add
 * camera button): the light check, naming the camera and fetching its installation info, finding
 * the cameras' access points and joining one, and setting the camera up over its own access point.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWizardWifiTest
{
    private StandInServer mServer;

    /**
     * Assigned by each test; the lambdas passed to AppHarness.waitFor read it, which is why it is
     * a field rather than a local.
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
        mServer.stop();
        // Static shared state: without clearing it, cameras from one test would appear in the
        // next.
        BaseCameraInstallationFragmentMVP.clearSharedInstallingCamerasHelper();
    }

    @Test
    public void theLightCheckLeadsToNamingOrToHelpForALightThatDoesNotFlashWhite() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        View screen = CameraWifiHarness.openLightCheck(mMain, CameraWifiHarness.TEXT_MODEL);
        assertTrue(mMain.getActiveFragment() instanceof LedTutorialFragment);
        assertNotNull(AppHarness.findText(screen, "Check the Light"));

        // The help link for a light that does not flash white opens a web page rather than a
        // wizard screen. The page address is the server URL followed by /web/16.
        AppHarness.clickText(screen, "The light is not flashing white");
        AppHarness.waitForReplies();
        assertTrue(mMain.getActiveFragment() instanceof WebViewBasicFragment);
        assertEquals("Add Devices", mMain.getSupportActionBar().getTitle().toString());
        assertEquals(mServer.getUrl() + "/web/16", Shadows.shadowOf((WebView) CameraWizardHarness.screen(mMain)
                .findViewById(R.id.web_view)).getLastLoadedUrl());

        mMain.onBackPressed();
        // Lets the back-stack pop finish before the active fragment is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(mMain.getActiveFragment() instanceof LedTutorialFragment);
        CameraWizardHarness.tapMenu(mMain, "Next");
        assertTrue(mMain.getActiveFragment() instanceof NameCameraFragment);
        screen = CameraWizardHarness.screen(mMain);
        assertNotNull(AppHarness.findText(screen, "Name Your Camera"));
        // The model chosen at the light check is shown on the naming screen.
        assertNotNull(AppHarness.findText(screen, CameraWifiHarness.TEXT_MODEL));
    }

    @Test
    public void namingAWifiCameraFetchesItsInstallationInfoThenAsksForTheLocation() throws Exception
    {
        // The controller is kept so the test can pause and resume the activity around the system
        // permission screen.
        ActivityController<MainActivity> controller = AppHarness.startMainScreen(CameraWizardHarness.signIn());
        mMain = controller.get();
        CameraWifiHarness.placePhoneAtHome(mServer);
        // Makes the app show its own rationale dialog before the system location request.
        Shadows.shadowOf(mMain.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, true);
        CameraWifiHarness.openLightCheck(mMain, CameraWifiHarness.TEXT_MODEL);
        CameraWizardHarness.tapMenu(mMain, "Next");
        ((EditText) CameraWizardHarness.screen(mMain).findViewById(R.id.camera_name_card_edit_text)).setText("Driveway");
        // The second Next submits the name; "Preparing the Installation" shows while
        // GetCameraInstallationInfo is pending, and waitForReplies lets it finish.
        CameraWizardHarness.tapMenu(mMain, "Next");
        assertNotNull(AppHarness.findText(CameraWizardHarness.screen(mMain), "Preparing the Installation"));
        AppHarness.waitForReplies();
        // The request fields are all strings: the method is sent as "0" and staging as "false".
        Map<String, String> info = last("GetCameraInstallationInfo");
        assertEquals("Driveway", info.get("cameraName"));
        assertEquals("0", info.get("installMethod"));
        assertEquals(CameraWifiHarness.TEXT_MODEL, info.get("modelName"));
        assertEquals("false", info.get("PointToStaging"));

        MaterialDialog rationale = CameraWizardHarness.dialog(mMain);
        assertEquals("Location permission", rationale.getTitleView().getText().toString());
        // Confirming the rationale issues the system request, but the wizard stays on
        // NameCameraFragment until a result arrives.
        rationale.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(mMain).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);
        assertTrue(mMain.getActiveFragment() instanceof NameCameraFragment);

        // The system's permission screen covers the app while the user grants it.
        controller.pause();
        // The grant is set before the result is delivered and the activity resumed, so any check
        // on resume finds it granted.
        CameraWifiHarness.grantLocation();
        mMain.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        controller.resume();
        ShadowLooper.idleMainLooper();
        // Once the grant arrives, the wizard moves on to the scan screen. It lists two devices,
        // one access point for each camera model on the server.
        assertTrue(mMain.getActiveFragment() instanceof FoundCameraFragment);
        assertNotNull(AppHarness.findText(CameraWizardHarness.screen(mMain), "2 Devices Found"));
    }

    @Test
    public void theCamerasAccessPointsAreFoundAndThePhoneJoinsTheChosenOne() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        CameraWifiHarness.placePhoneAtHome(mServer);
        CameraWifiHarness.grantLocation();
        CameraWifiHarness.nameCamera(mMain, CameraWifiHarness.TEXT_MODEL, "Driveway");
        assertTrue(mMain.getActiveFragment() instanceof FoundCameraFragment);
        View screen = CameraWizardHarness.screen(mMain);
        assertNotNull(AppHarness.findText(screen, "2 Devices Found"));
        String camera = CameraWifiHarness.bssid(CameraWifiHarness.camera(mServer, CameraWifiHarness.TEXT_MODEL));
        assertNotNull(AppHarness.findText(screen, camera));
        assertNotNull(AppHarness.findText(screen, CameraWifiHarness.bssid(CameraWifiHarness.camera(mServer, CameraWifiHarness.JSON_MODEL))));
        // The home's own network is left out of the found devices, even though the scan includes
        // it.
        assertNull("the home's own network is no camera", AppHarness.findText(screen, "a4:2b:b0:10:20:30"));

        // Climbs from the BSSID text up through its parents until a view holds the select button;
        // that view is the camera's card. It would throw if no ancestor had the button.
        View card = AppHarness.findText(screen, camera);
        while (card.findViewById(R.id.camera_name_card_select_button) == null)
        {
            card = (View) card.getParent();
        }
        card.findViewById(R.id.camera_name_card_select_button).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mMain.getActiveFragment() instanceof ConnectingCameraFragment);
        screen = CameraWizardHarness.screen(mMain);
        assertNotNull(AppHarness.findText(screen, "Connecting to the Camera"));
        assertNotNull(AppHarness.findText(screen, CameraWifiHarness.TEXT_MODEL));
        assertEquals("Driveway", ((EditText) screen.findViewById(R.id.camera_name_card_edit_text)).getText().toString());
        // Selecting the card moves the phone onto the camera's access point.
        assertEquals("ALARM (C0FE05)", CameraWifiHarness.connectedSsid());
        // The process is bound to the Wi-Fi network, so app traffic reaches the camera even though
        // that network has no internet.
        assertEquals("the app's traffic goes over the camera's network", CameraWifiHarness.wifiNetwork(),
                CameraWifiHarness.connectivity().getBoundNetworkForProcess());

        // Reporting the Wi-Fi network as available is what advances the wizard to the
        // command-sending screen.
        CameraWifiHarness.reportWifiAvailable();
        assertTrue(mMain.getActiveFragment() instanceof SendInstallationCommandsFragment);
        CameraWifiHarness.waitForNetworks(mMain);
    }

    @Test
    public void theCameraIsSetUpForTheChosenNetworkThenThePhoneRejoinsItsOwnAndTheCameraIsInstalled() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        CameraWifiHarness.placePhoneAtHome(mServer);
        CameraWifiHarness.joinCamera(mMain, mServer, CameraWifiHarness.TEXT_MODEL, "Driveway");
        View screen = CameraWifiHarness.waitForNetworks(mMain);
        assertNotNull(AppHarness.findText(screen, "Select a Network"));
        // Names read from attached rows only, in the order the camera listed them.
        assertEquals(Arrays.asList("HomeNet", "Guest", "Neighbour"), networkNames(screen));

        AppHarness.clickText(screen, "HomeNet");
        assertEquals("Network Setup", mMain.getSupportActionBar().getTitle().toString());
        EditText name = (EditText) screen.findViewById(R.id.network_name_text);
        assertEquals("HomeNet", name.getText().toString());
        // A listed network's name cannot be edited (no key listener) and the security spinner is
        // hidden, because both come from the camera's scan.
        assertNull("the camera's security is taken", name.getKeyListener());
        assertEquals(View.GONE, screen.findViewById(R.id.security_spinner).getVisibility());
        ((EditText) screen.findViewById(R.id.network_password_text)).setText("garden-path-42");
        CameraWizardHarness.tapMenu(mMain, "Next");

        AppHarness.waitFor(() -> mMain.getActiveFragment() instanceof ConfigureCameraFragment);
        Map<String, Object> settings = CameraWifiHarness.settings(mServer, CameraWifiHarness.TEXT_MODEL);
        assertEquals("HomeNet", settings.get("wireless_ssid"));
        assertEquals("garden-path-42", settings.get("wireless_key"));
        assertEquals("wpa2psk", settings.get("wireless_security"));
        assertEquals("aes", settings.get("wireless_algorithm"));
        // The mode switches to station, in contrast to the "ap" the camera keeps when it takes no
        // commands.
        assertEquals("station", settings.get("wireless_mode"));
        assertEquals("the phone is back on its network", CameraWifiHarness.HOME_NETWORK, CameraWifiHarness.connectedSsid());
        // Rejoining the home network also clears the process binding, so app traffic no longer
        // goes through the camera.
        assertNull(CameraWifiHarness.connectivity().getBoundNetworkForProcess());

        // The installation page follows the camera, by the MAC address it gave, until it is installed.
        CameraWizardHarness.waitUntilInstalled(mServer, "0013E2C0FE05");
        // The camera's row is found by the name given on the naming screen.
        View row = CameraWizardHarness.row(CameraWizardHarness.screen(mMain), "Driveway");
        assertEquals("Installed", ((TextView) row.findViewById(R.id.install_message_label)).getText().toString());
    }

    @Test
    public void aCameraThatTakesNoCommandsLeavesTheSetUpWithoutNetworks() throws Exception
    {
        // Marked before the wizard starts, so the camera ignores every command the wizard sends.
        CameraWifiHarness.camera(mServer, CameraWifiHarness.TEXT_MODEL).put("answering", false);
        mMain = CameraWizardHarness.openDashboard();
        CameraWifiHarness.placePhoneAtHome(mServer);
        CameraWifiHarness.joinCamera(mMain, mServer, CameraWifiHarness.TEXT_MODEL, "Driveway");
        // The failure shows only as a logged error, so the test waits for that log line and then
        // idles the looper to let the UI settle.
        AppHarness.waitFor(() -> errorLogged("Error while sending command to camera"));
        ShadowLooper.idleMainLooper();
        assertTrue(mMain.getActiveFragment() instanceof SendInstallationCommandsFragment);
        // The holder stays empty: no network list or other page is inflated.
        assertEquals("no page", 0, ((FrameLayout) CameraWizardHarness.screen(mMain).findViewById(R.id.send_commands_layout_holder)).getChildCount());
        // The camera keeps mode "ap" and the phone stays on the camera's access point, so nothing
        // is undone after the failure.
        assertEquals("ap", CameraWifiHarness.settings(mServer, CameraWifiHarness.TEXT_MODEL).get("wireless_mode"));
        assertEquals("ALARM (C0FE05)", CameraWifiHarness.connectedSsid());
    }

    /**
     * Scans Robolectric's captured log for AlarmLogger's tag. Only ERROR entries count, and a
     * prefix match allows details after the message.
     */
    private static boolean errorLogged(String message)
    {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AlarmLogger.TAG))
        {
            if (item.type == android.util.Log.ERROR && item.msg.startsWith(message))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * getChildCount counts only the rows the RecyclerView has laid out, not every item in its
     * adapter.
     */
    private static List<String> networkNames(View screen)
    {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.wifi_list_recyclerView);
        String[] names = new String[list.getChildCount()];
        for (int i = 0; i < names.length; i++)
        {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.wifi_name_text)).getText().toString();
        }
        return Arrays.asList(names);
    }

    /**
     * Returns the most recent request for the action. It throws IndexOutOfBoundsException if the
     * server recorded none.
     */
    private Map<String, String> last(String action)
    {
        List<Map<String, String>> requests = mServer.getRequests(action);
        return requests.get(requests.size() - 1);
    }
}
