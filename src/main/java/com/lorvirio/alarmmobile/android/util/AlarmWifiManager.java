package com.lorvirio.alarmmobile.android.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's Wi-Fi for installing a wireless camera: finds the networks whose names start with
 * given prefixes (the cameras' own access points), joins a network by name, tells when the phone
 * is on it, and sends the app's traffic over Wi-Fi (the camera's network has no internet, so the
 * phone would otherwise keep using mobile data). The listener is told on the main thread.
 */
public class AlarmWifiManager
{
    /**
     * What the camera install screens hear from the Wi-Fi.
     */
    public interface WifiListener
    {
        /**
         * The networks found by findAvailableWifiNetworksWithNames, as (SSID, BSSID) pairs.
         */
        void onWifiNetworksFound(List<Pair<String, String>> ssidMacPairs);

        /**
         * A Wi-Fi network became usable.
         */
        void onNetworkConnection();

        void onNetworkRemoved();

        /**
         * The phone is on the network checkConnectionToDesiredNetwork waits for.
         */
        void connectedToDesiredNetwork(boolean connected, String ssid);
    }

    private final Context mContext;

    private final WifiManager mWifiManager;

    private final ConnectivityManager mConnectivityManager;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private WifiListener mWifiListener;

    private BroadcastReceiver mScanReceiver;

    private BroadcastReceiver mConnectionReceiver;

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    public AlarmWifiManager(Activity activity)
    {
        mContext = activity.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
        mConnectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public void setWifiListener(WifiListener wifiListener)
    {
        mWifiListener = wifiListener;
    }

    /**
     * Scans for Wi-Fi networks and reports those whose SSID starts with one of the prefixes, once
     * per scan result.
     */
    public void findAvailableWifiNetworksWithNames(final List<String> ssidPrefixes)
    {
        unregisterReceiver(mScanReceiver);
        mScanReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                List<Pair<String, String>> found = new ArrayList<>();
                for (ScanResult result : mWifiManager.getScanResults())
                {
                    for (String prefix : ssidPrefixes)
                    {
                        if (result.SSID != null && result.SSID.startsWith(prefix))
                        {
                            found.add(new Pair<>(result.SSID, result.BSSID));
                            break;
                        }
                    }
                }
                if (mWifiListener != null)
                {
                    mWifiListener.onWifiNetworksFound(found);
                }
            }
        };
        mContext.registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        mWifiManager.startScan();
    }

    /**
     * The SSID of the Wi-Fi network the phone is on, or null when it is on none.
     */
    public String getConnectedSsid()
    {
        WifiInfo info = mWifiManager.getConnectionInfo();
        if (info == null || info.getSSID() == null || info.getNetworkId() == -1)
        {
            return null;
        }
        String ssid = info.getSSID();
        return ssid.startsWith("\"") && ssid.endsWith("\"") && ssid.length() > 1 ? ssid.substring(1, ssid.length() - 1) : ssid;
    }

    /**
     * Joins the network of this SSID. A network the phone does not know yet is added as an open one
     * when add is true (a camera's access point); otherwise only a saved network is joined. Wi-Fi
     * networks that become usable or are lost from then on are told to the listener.
     */
    public void connectToWifiNetworkWithName(String ssid, boolean add)
    {
        String quotedSsid = "\"" + ssid + "\"";
        int networkId = -1;
        List<WifiConfiguration> configuredNetworks = mWifiManager.getConfiguredNetworks();
        if (configuredNetworks != null)
        {
            for (WifiConfiguration configuration : configuredNetworks)
            {
                if (quotedSsid.equals(configuration.SSID))
                {
                    networkId = configuration.networkId;
                }
            }
        }
        if (networkId == -1 && add)
        {
            WifiConfiguration configuration = new WifiConfiguration();
            configuration.SSID = quotedSsid;
            configuration.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            networkId = mWifiManager.addNetwork(configuration);
        }
        if (networkId != -1)
        {
            mWifiManager.enableNetwork(networkId, true);
            mWifiManager.reconnect();
        }
        listenForWifiNetworks();
    }

    /**
     * Tells the listener once the phone is on the network of this SSID: at once when it is, else
     * when the Wi-Fi connection changes to it.
     */
    public void checkConnectionToDesiredNetwork(final String ssid)
    {
        if (ssid != null && ssid.equals(getConnectedSsid()))
        {
            notifyConnectedTo(ssid);
            return;
        }
        unregisterReceiver(mConnectionReceiver);
        mConnectionReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                if (ssid != null && ssid.equals(getConnectedSsid()))
                {
                    unregisterReceiver(mConnectionReceiver);
                    mConnectionReceiver = null;
                    notifyConnectedTo(ssid);
                }
            }
        };
        mContext.registerReceiver(mConnectionReceiver, new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
    }

    /**
     * Sends the app's traffic over the Wi-Fi network (true), or over whatever network the phone
     * chooses (false).
     */
    public void setDefaultNetworkToWifi(boolean setToWifi)
    {
        Network wifi = null;
        if (setToWifi)
        {
            for (Network network : mConnectivityManager.getAllNetworks())
            {
                NetworkCapabilities capabilities = mConnectivityManager.getNetworkCapabilities(network);
                if (capabilities != null && capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))
                {
                    wifi = network;
                }
            }
        }
        mConnectivityManager.bindProcessToNetwork(wifi);
    }

    /**
     * Stops the scan and connection broadcasts.
     */
    public void unregisterListeners()
    {
        unregisterReceiver(mScanReceiver);
        unregisterReceiver(mConnectionReceiver);
        mScanReceiver = null;
        mConnectionReceiver = null;
    }

    /**
     * Stops listening for Wi-Fi networks and forgets the listener.
     */
    public void unregister()
    {
        if (mNetworkCallback != null)
        {
            mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            mNetworkCallback = null;
        }
        mWifiListener = null;
    }

    private void listenForWifiNetworks()
    {
        if (mNetworkCallback != null)
        {
            return;
        }
        mNetworkCallback = new ConnectivityManager.NetworkCallback()
        {
            @Override
            public void onAvailable(Network network)
            {
                mMainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mWifiListener != null)
                        {
                            mWifiListener.onNetworkConnection();
                        }
                    }
                });
            }

            @Override
            public void onLost(Network network)
            {
                mMainHandler.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mWifiListener != null)
                        {
                            mWifiListener.onNetworkRemoved();
                        }
                    }
                });
            }
        };
        mConnectivityManager.registerNetworkCallback(
                new NetworkRequest.Builder().addTransportType(NetworkCapabilities.TRANSPORT_WIFI).build(), mNetworkCallback);
    }

    private void notifyConnectedTo(final String ssid)
    {
        mMainHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mWifiListener != null)
                {
                    mWifiListener.connectedToDesiredNetwork(true, ssid);
                }
            }
        });
    }

    private void unregisterReceiver(BroadcastReceiver receiver)
    {
        if (receiver != null)
        {
            try
            {
                mContext.unregisterReceiver(receiver);
            }
            catch (IllegalArgumentException e)
            {
                // Unregistered already.
            }
        }
    }
}
