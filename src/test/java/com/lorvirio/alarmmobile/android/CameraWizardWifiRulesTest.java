/*
 * Checks the rules underneath the Wi-Fi camera setup. It fills payload wildcards through
 * HttpCommandManager and parses replies with the two response parsers. Two runs through the wizard
 * UI then check which security and algorithm values reach the camera. Each test gets a fresh
 * server from setUp and reads back what a camera stored through CameraWifiHarness.settings.
 * tearDown stops the server and empties the static installing-cameras helper so no camera carries
 * over into the next test.
 */
package com.lorvirio.alarmmobile.android;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.businessobject.WifiNetworkListItem;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.HttpCommandManager;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.LiteOnCommandResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.presenter.VivotekCommandResponseParser;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.BaseCameraInstallationFragmentMVP;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.ConfigureCameraFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.android.webservice.response.WifiProvisionItem;
import com.lorvirio.alarmmobile.android.webservice.response.WirelessCameraInstallCommand;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The rules the Wi-Fi camera installation rests on: filling the wildcards of the commands'
 * payloads, reading the cameras' replies (Vivotek text, LiteOn JSON), and mapping a network's
 * security to the values the camera is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraWizardWifiRulesTest
{
    private StandInServer mServer;

    /**
     * Set only by the two UI tests; finish() reads it, so finish must only run after openDashboard
     * has assigned it.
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
        // The helper is static and outlives the test instance, so it must be cleared here or the
        // next test's wizard would start with this test's cameras.
        BaseCameraInstallationFragmentMVP.clearSharedInstallingCamerasHelper();
    }

    @Test
    public void everyWildcardOfAPayloadTakesItsValueAndOneWithoutAValueTakesNothing() throws Exception
    {
        // A hand-built command aimed at the text-model camera's port on the local host. Its
        // payload uses the ssid wildcard twice, plus key and note.
        WirelessCameraInstallCommand command = new WirelessCameraInstallCommand();
        command.setCommandType(1);
        command.setCommandAction(0);
        command.setServer("127.0.0.1");
        command.setPort(String.valueOf(CameraWifiHarness.camera(mServer, CameraWifiHarness.TEXT_MODEL).get("port")));
        command.setUri("/cgi-bin/admin/setparam.cgi");
        command.setPayload("wireless_ssid=$*ssid*$&wireless_check=$*ssid*$&wireless_key=$*key*$&wireless_note=$*note*$");
        // Wildcard names are looked up by integer key, and the network item gives values by the
        // same keys. Key 3 maps to ssid and the item holds "Home Net" under 3. Key 2 maps to key,
        // but the item holds nothing under 2, so key becomes empty. No key maps to note, so
        // "$*note*$" is left untouched.
        Map<Integer, String> wildcards = new HashMap<>();
        wildcards.put(2, "key");
        wildcards.put(3, "ssid");
        final WifiProvisionItem network = new WifiProvisionItem();
        network.addItem(3, "Home Net");

        // The network comes from the supplier lambda, so the values are read when the calls are
        // sent, not when the manager is built.
        HttpCommandManager commands = new HttpCommandManager(Arrays.asList(command), wildcards, null, () -> network);
        // sendCalls runs on the test thread and its result is checked at once, so the camera
        // settings asserted below are already stored when they are read.
        assertEquals("the commands are done", -10, commands.sendCalls().getAction());
        Map<String, Object> settings = CameraWifiHarness.settings(mServer, CameraWifiHarness.TEXT_MODEL);
        assertEquals("Home Net", settings.get("wireless_ssid"));
        assertEquals("every occurrence", "Home Net", settings.get("wireless_check"));
        assertEquals("no password chosen", "", settings.get("wireless_key"));
        assertEquals("a name no value stands for stays", "$*note*$", settings.get("wireless_note"));
    }

    @Test
    public void theCamerasRepliesAreReadAsVivotekTextOrLiteOnJsonKeepingTheFirstOfEachNetwork()
    {
        VivotekCommandResponseParser text = new VivotekCommandResponseParser();
        // The Vivotek MAC is the value between the quotes after network_mac=, returned as is.
        assertEquals("0013E2C0FE05", text.parseMacAddress("network_mac='0013E2C0FE05'\r\n"));
        // Traced: the second HomeNet line (strength 40) is dropped and the first (80) kept.
        // "WPA2-PSK / AES" splits into encryption WPA2-PSK and algorithm AES. "WPA / WPA2 / TKIP"
        // splits at the last " / ", giving "WPA / WPA2" and TKIP. The quoted name "Lab / East"
        // stays whole. "None" has no separator, so its algorithm is null.
        assertEquals(Arrays.asList("HomeNet 80 WPA2-PSK/AES", "Guest 35 None/null", "Lab / East 5 WPA / WPA2/TKIP"),
                describe(text.parseWifiNetworkList("\"HomeNet\",80,\"WPA2-PSK / AES\"\r\n\"Guest\",35,\"None\"\r\n"
                        + "\"HomeNet\",40,\"WPA2-PSK / AES\"\r\n\"Lab / East\",5,\"WPA / WPA2 / TKIP\"\r\n")));

        LiteOnCommandResponseParser json = new LiteOnCommandResponseParser();
        // The LiteOn MAC comes from the JSON "mac" field with its colons removed:
        // 00:13:E2:C0:FE:06 becomes 0013E2C0FE06.
        assertEquals("0013E2C0FE06", json.parseMacAddress("{\"mac\":\"00:13:E2:C0:FE:06\"}"));
        // The later Loft entry (15, open) is dropped even though its security differs; only the
        // first Loft is kept. An empty algorithm stays an empty string here, where the Vivotek
        // parser gives null.
        assertEquals(Arrays.asList("Loft 45 wpa-psk/tkip", "Guest 20 None/"), describe(json.parseWifiNetworkList("{\"result\":["
                + "{\"SSID\":\"Loft\",\"signalStrength\":45,\"encryptionType\":\"wpa-psk\",\"algorithm\":\"tkip\"},"
                + "{\"SSID\":\"Guest\",\"signalStrength\":20,\"encryptionType\":\"None\",\"algorithm\":\"\"},"
                + "{\"SSID\":\"Loft\",\"signalStrength\":15,\"encryptionType\":\"None\",\"algorithm\":\"\"}]}")));
    }

    @Test
    public void aListedNetworksSecurityIsMatchedWhateverItsCaseAndAnOpenOneShowsNoLock() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        CameraWifiHarness.placePhoneAtHome(mServer);
        // Joins the JSON-model camera's access point under the name Hall, so the settings checked
        // below use that camera's unprefixed keys.
        CameraWifiHarness.joinCamera(mMain, mServer, CameraWifiHarness.JSON_MODEL, "Hall");
        View screen = CameraWifiHarness.waitForNetworks(mMain);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.wifi_list_recyclerView);
        // Only rows attached to the RecyclerView are counted; three means the repeated HomeNet
        // appears once.
        assertEquals("HomeNet, Loft and Guest, once each", 3, list.getChildCount());
        // Expected per row, in list order: the strength icon's resource, and whether the lock
        // shows. Only the third row's lock is expected to be hidden.
        int[] strengths = {R.drawable.icn_wifi_good, R.drawable.icn_wifi_weak, R.drawable.icn_wifi_poor};
        int[] locks = {View.VISIBLE, View.VISIBLE, View.GONE};
        for (int i = 0; i < 3; i++)
        {
            View row = list.getChildAt(i);
            assertEquals(strengths[i], Shadows.shadowOf(((ImageView) row.findViewById(R.id.network_strength_image)).getDrawable()).getCreatedFromResId());
            assertEquals(locks[i], row.findViewById(R.id.network_open_close_image).getVisibility());
        }

        // Picking a listed network takes its security from the scan; only the password is typed.
        AppHarness.clickText(screen, "Loft");
        ((EditText) screen.findViewById(R.id.network_password_text)).setText("loft-key");
        finish();
        Map<String, Object> settings = CameraWifiHarness.settings(mServer, CameraWifiHarness.JSON_MODEL);
        assertEquals("Loft", settings.get("ssid"));
        assertEquals("loft-key", settings.get("password"));
        // The JSON camera stores its values under ssid, password, security, algorithm and mode.
        // The text camera, by contrast, uses wireless_-prefixed keys.
        assertEquals("wpapsk", settings.get("security"));
        assertEquals("tkip", settings.get("algorithm"));
        assertEquals("station", settings.get("mode"));
    }

    @Test
    public void aTypedNetworkTakesTheChosenSecurityWithItsUsualAlgorithmAndNoneHidesThePassword() throws Exception
    {
        mMain = CameraWizardHarness.openDashboard();
        CameraWifiHarness.placePhoneAtHome(mServer);
        CameraWifiHarness.joinCamera(mMain, mServer, CameraWifiHarness.TEXT_MODEL, "Driveway");
        View screen = CameraWifiHarness.waitForNetworks(mMain);
        // Opens manual entry, where the user types the name and picks the security.
        AppHarness.clickText(screen, "Other networks");
        Spinner security = (Spinner) screen.findViewById(R.id.security_spinner);
        Spinner algorithm = (Spinner) screen.findViewById(R.id.algorithm_spinner);
        List<String> choices = new ArrayList<>();
        for (int i = 0; i < security.getAdapter().getCount(); i++)
        {
            choices.add(String.valueOf(security.getAdapter().getItem(i)));
        }
        // Order matters: index 3, selected below, is WPA2 Personal.
        assertEquals(Arrays.asList("None", "WEP", "WPA Personal", "WPA2 Personal"), choices);
        assertEquals("None", security.getSelectedItem());
        assertEquals(View.GONE, screen.findViewById(R.id.network_password_text).getVisibility());
        // With the default None, both the password field and the algorithm spinner are hidden.
        assertEquals(View.GONE, algorithm.getVisibility());

        ((EditText) screen.findViewById(R.id.network_name_text)).setText("Studio");
        security.setSelection(3);
        // Runs the spinner's pending selection callback so the visibility changes below have
        // happened before they are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.network_password_text).getVisibility());
        assertEquals(View.VISIBLE, algorithm.getVisibility());
        // Choosing WPA2 Personal preselects AES without the test touching the algorithm spinner.
        assertEquals("WPA2's usual algorithm", "AES", algorithm.getSelectedItem());
        ((EditText) screen.findViewById(R.id.network_password_text)).setText("studio-pass");
        finish();
        Map<String, Object> settings = CameraWifiHarness.settings(mServer, CameraWifiHarness.TEXT_MODEL);
        assertEquals("Studio", settings.get("wireless_ssid"));
        assertEquals("studio-pass", settings.get("wireless_key"));
        // The displayed choices are sent to the text camera as lower-case wpa2psk and aes.
        assertEquals("wpa2psk", settings.get("wireless_security"));
        assertEquals("aes", settings.get("wireless_algorithm"));
    }

    /**
     * Taps Next on the network page and waits until the camera has its settings, the phone is back
     * on the home's network and the installation page is open.
     */
    private void finish() throws Exception
    {
        // Next sends the settings; the wait ends once ConfigureCameraFragment is active, by which
        // time the camera's settings can be read back.
        CameraWizardHarness.tapMenu(mMain, "Next");
        AppHarness.waitFor(() -> mMain.getActiveFragment() instanceof ConfigureCameraFragment);
    }

    /**
     * Renders each network as "name strength encryption/algorithm". A null algorithm prints as
     * "null" through string concatenation, which is how the Vivotek case above is matched.
     */
    private static List<String> describe(List<WifiNetworkListItem> networks)
    {
        List<String> described = new ArrayList<>();
        for (WifiNetworkListItem network : networks)
        {
            described.add(network.getWifiName() + " " + network.getNetworkStrength() + " " + network.getEncryption() + "/" + network.getEncryptionAlgorithm());
        }
        return described;
    }
}
