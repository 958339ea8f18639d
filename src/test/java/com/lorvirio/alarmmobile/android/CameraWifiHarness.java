package com.lorvirio.alarmmobile.android;

import android.Manifest;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.lorvirio.alarmmobile.android.activity.MainActivity;
import com.lorvirio.alarmmobile.android.feature.video.camerainstallations.ui.SendInstallationCommandsFragment;
import com.lorvirio.alarmmobile.android.frontpoint.R;
import com.lorvirio.alarmmobile.corewebservice.util.HttpUtils;
import com.lorvirio.alarmmobile.standin.StandInServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Test helper of the Wi-Fi camera installation: the phone's Wi-Fi as the device has it (on the
 * home's network, the cameras' access points in reach, the camera's web server on the stand-in's
 * port), and the wizard's way to a Wi-Fi camera: from the add camera button to the light check,
 * the naming and the camera's access points.
 */
final class CameraWifiHarness
{
    static final String HOME_NETWORK = "HomeNet";

    /**
     * The Wi-Fi cameras of the demo home: the service's own type (text replies) and a LiteOn one
     * (JSON replies).
     */
    static final String TEXT_MODEL = "Outdoor Camera W2";

    static final String JSON_MODEL = "Indoor Camera W4";

    private CameraWifiHarness()
    {
    }

    static WifiManager wifi()
    {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    static ConnectivityManager connectivity()
    {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The phone at home: joined to the home's saved network, which the device knows as a Wi-Fi
     * network; the home's network and the Wi-Fi cameras' access points in reach; the cameras'
     * web servers on the stand-in cameras' port.
     */
    static void placePhoneAtHome(StandInServer server)
    {
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"" + HOME_NETWORK + "\"";
        wifi().enableNetwork(wifi().addNetwork(home), true);
        wifi().reconnect();
        List<ScanResult> inReach = new ArrayList<>();
        inReach.add(scanResult(HOME_NETWORK, "a4:2b:b0:10:20:30"));
        for (Map<String, Object> camera : cameras(server))
        {
            inReach.add(scanResult(String.valueOf(camera.get("ssid")), bssid(camera)));
        }
        System.setProperty(HttpUtils.CAMERA_WEB_PORT_SETTING, String.valueOf(((Number) cameras(server).get(0).get("port")).intValue()));
        Shadows.shadowOf(wifi()).setScanResults(inReach);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        Shadows.shadowOf(connectivity()).setNetworkCapabilities(wifiNetwork(), capabilities);
    }

    /**
     * The phone also holds the location permission the camera search needs.
     */
    static void grantLocation()
    {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static Network wifiNetwork()
    {
        for (Network network : connectivity().getAllNetworks())
        {
            if (connectivity().getNetworkInfo(network).getType() == ConnectivityManager.TYPE_WIFI)
            {
                return network;
            }
        }
        throw new AssertionError("No Wi-Fi network");
    }

    /**
     * The SSID of the network the phone is on.
     */
    static String connectedSsid()
    {
        return wifi().getConnectionInfo().getSSID().replace("\"", "");
    }

    /**
     * The device tells the app's network callbacks that the Wi-Fi network it joined is usable.
     */
    static void reportWifiAvailable()
    {
        for (ConnectivityManager.NetworkCallback callback : new ArrayList<>(Shadows.shadowOf(connectivity()).getNetworkCallbacks()))
        {
            callback.onAvailable(wifiNetwork());
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * The demo home's Wi-Fi cameras.
     */
    static List<Map<String, Object>> cameras(StandInServer server)
    {
        return server.getHome().getCustomer(1001).getList("wifiCameras");
    }

    static Map<String, Object> camera(StandInServer server, String model)
    {
        for (Map<String, Object> camera : cameras(server))
        {
            if (model.equals(camera.get("mn")))
            {
                return camera;
            }
        }
        throw new AssertionError("No Wi-Fi camera " + model);
    }

    /**
     * The settings the camera of this model holds.
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> settings(StandInServer server, String model)
    {
        synchronized (server)
        {
            return new LinkedHashMap<>((Map<String, Object>) camera(server, model).get("settings"));
        }
    }

    /**
     * A camera's access point's BSSID: its MAC address, in lower case with colons.
     */
    static String bssid(Map<String, Object> camera)
    {
        return String.valueOf(camera.get("ma")).toLowerCase().replaceAll("(..)(?!$)", "$1:");
    }

    private static ScanResult scanResult(String ssid, String bssid)
    {
        ScanResult result = new ScanResult();
        result.SSID = ssid;
        result.BSSID = bssid;
        return result;
    }

    /**
     * From the dashboard: the add camera button, "Can't find my camera", then the model; returns
     * the light check page.
     */
    static View openLightCheck(MainActivity main, String model) throws Exception
    {
        AppHarness.clickText(CameraWizardHarness.openWizard(main), "Can't find my camera");
        AppHarness.waitForReplies();
        RecyclerView models = (RecyclerView) CameraWizardHarness.screen(main).findViewById(R.id.camera_models_recycler_view);
        for (int i = 0; AppHarness.findText(models, model) == null && i < models.getAdapter().getItemCount(); i++)
        {
            models.scrollToPosition(i);
            ShadowLooper.idleMainLooper();
        }
        AppHarness.clickText(models, model);
        return CameraWizardHarness.screen(main);
    }

    /**
     * From the dashboard to the naming page of a camera of this model, named and sent on: waits
     * for the installation info.
     */
    static void nameCamera(MainActivity main, String model, String name) throws Exception
    {
        openLightCheck(main, model);
        CameraWizardHarness.tapMenu(main, "Next");
        ((EditText) CameraWizardHarness.screen(main).findViewById(R.id.camera_name_card_edit_text)).setText(name);
        CameraWizardHarness.tapMenu(main, "Next");
        AppHarness.waitForReplies();
    }

    /**
     * From the dashboard, on a phone with the location permission: names a camera of this model
     * and selects its access point; returns when the phone has joined it and the device told so.
     */
    static void joinCamera(MainActivity main, StandInServer server, String model, String name) throws Exception
    {
        grantLocation();
        nameCamera(main, model, name);
        View row = AppHarness.findText(CameraWizardHarness.screen(main), bssid(camera(server, model)));
        while (row.findViewById(R.id.camera_name_card_select_button) == null)
        {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.camera_name_card_select_button).performClick();
        ShadowLooper.idleMainLooper();
        reportWifiAvailable();
    }

    /**
     * Waits until the camera has listed the networks it sees; returns the page.
     */
    static View waitForNetworks(final MainActivity main) throws Exception
    {
        AppHarness.waitFor(() -> main.getActiveFragment() instanceof SendInstallationCommandsFragment
                && CameraWizardHarness.screen(main).findViewById(R.id.wifi_list_recyclerView) != null
                && CameraWizardHarness.screen(main).findViewById(R.id.wifi_list_recyclerView).getVisibility() == View.VISIBLE);
        ShadowLooper.idleMainLooper();
        return CameraWizardHarness.screen(main);
    }
}
