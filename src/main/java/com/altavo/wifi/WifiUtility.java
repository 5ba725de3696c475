/*
 * Wraps WifiManager for a pairing flow that joins a device network and then returns to the
 * previous one. start registers receivers that keep the cached scan list current and trigger a
 * scan when wifi turns on. connectToWifi adds or reuses a network configuration and registers a
 * connection receiver. That receiver later calls successfulConnect or errorConnect, both of which
 * unregister it. ReleaseWifiUtility undoes all registrations and may be called whether or not
 * start was.
 */
package com.altavo.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Wifi switching, scanning and connecting for pairing. Hotspot state and switching go through
 * WifiManager's hidden methods by reflection; a failure there is logged and counts as "off".
 */
public class WifiUtility implements WifiStateCallback, WifiScanCallback, WifiConnectionCallback
{

    static final String TAG = WifiUtility.class.getSimpleName();

    private final Context mContext;
    private final WifiManager mWifiManager;
    /**
     * Created with this object as its listener, so wifi state changes come back through
     * OnWiFiStatusChanged.
     */
    private final WifiStateReceiver mStateReceiver = new WifiStateReceiver(this);
    private final BroadcastReceiver mScanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            onScanResultsReady();
        }
    };
    /**
     * Non-null only while a connection attempt is being watched, which lets stopConnectionReceiver
     * tell whether there is anything to unregister.
     */
    private WifiConnectionReceiver mConnectionReceiver = null;
    /**
     * Replaced whole on each scan broadcast, never edited, so isExistedWifiSSID always sees one
     * complete list.
     */
    private List<ScanResult> mScanResults = new ArrayList<>();
    private String mConnectingSsid = null;
    private boolean mStarted = false;

    private WifiUtility(Context context)
    {
        // Keeping the application context means receivers registered here do not tie the object to
        // an activity's lifetime.
        mContext = context.getApplicationContext();
        mWifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
    }

    public static WifiUtility CreateDefaultWifiUtility(Context context)
    {
        return new WifiUtility(context);
    }

    public WifiManager getWifiManager()
    {
        return mWifiManager;
    }

    /** Starts listening for wifi state changes and scan results. */
    public void start()
    {
        if (mStarted)
        {
            return;
        }
        mStarted = true;
        // The state receiver is seeded with the current state before registration, so the first
        // broadcast it sees is compared against a real value.
        mStateReceiver.setStatus(mWifiManager.getWifiState());
        mContext.registerReceiver(mStateReceiver, new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
        mContext.registerReceiver(mScanReceiver, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // This loads whatever results the system already holds, so isExistedWifiSSID works before
        // the first scan broadcast arrives.
        onScanResultsReady();
    }

    public void ReleaseWifiUtility()
    {
        // This runs even when start was never called, because a connection receiver is registered
        // independently of start.
        stopConnectionReceiver();
        if (mStarted)
        {
            mContext.unregisterReceiver(mStateReceiver);
            mContext.unregisterReceiver(mScanReceiver);
            mStarted = false;
        }
    }

    public void enableWifi()
    {
        mWifiManager.setWifiEnabled(true);
    }

    public void disableWifi()
    {
        mWifiManager.setWifiEnabled(false);
    }

    public boolean isWifiApEnabled()
    {
        try
        {
            // getMethod finds only public methods. If the method is absent or its call fails, the
            // catch below reports the hotspot as off.
            Method method = mWifiManager.getClass().getMethod("getWifiApState");
            method.setAccessible(true);
            int state = (Integer) method.invoke(mWifiManager);
            // 12 = AP enabling, 13 = AP enabled
            return state == 12 || state == 13;
        }
        catch (Exception e)
        {
            Log.e(TAG, "getWifiApState", e);
            return false;
        }
    }

    /** The hotspot keeps its saved configuration (null is passed for it). */
    public boolean enabledHotSpot(boolean enabled)
    {
        try
        {
            Method method = mWifiManager.getClass().getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            method.setAccessible(true);
            // The boxed result is unboxed, so a null return would also land in the catch and give
            // false.
            return (Boolean) method.invoke(mWifiManager, null, enabled);
        }
        catch (Exception e)
        {
            Log.e(TAG, "setWifiApEnabled", e);
            return false;
        }
    }

    /** Starts a scan; true when ssid is already among the last results. */
    public boolean ScanWiFi(String ssid)
    {
        // The scan runs asynchronously, so the check below still uses the previous results. A
        // caller looking for a new network has to ask again after the broadcast.
        mWifiManager.startScan();
        return isExistedWifiSSID(ssid);
    }

    public boolean isExistedWifiSSID(String ssid)
    {
        for (ScanResult result : mScanResults)
        {
            // ScanResult.SSID holds the bare name, unlike configured networks, whose names are
            // stored in quotes.
            if (ssid.equals(result.SSID))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the system to join ssid. renew replaces a saved configuration of ssid with one made
     * from pwd (open when pwd is empty); otherwise a saved one is used. False when refused.
     */
    public boolean connectToWifi(String ssid, String pwd, boolean renew)
    {
        WifiConfiguration config = findConfiguration(ssid);
        // A saved network is reused as it is unless renew is set; in that case pwd is ignored.
        // With no saved network, a new one is always added, whatever renew is.
        if (config != null && renew)
        {
            mWifiManager.removeNetwork(config.networkId);
            config = null;
        }
        // addNetwork returns -1 when the system refuses the configuration. The true passed to
        // enableNetwork asks the system to disable the other networks so this one is chosen.
        int id = config != null ? config.networkId : mWifiManager.addNetwork(newConfiguration(ssid, pwd));
        if (id == -1 || !mWifiManager.enableNetwork(id, true))
        {
            return false;
        }
        // Only one attempt is watched at a time; a newer call replaces the receiver of an older
        // attempt.
        stopConnectionReceiver();
        mConnectingSsid = ssid;
        mConnectionReceiver = new WifiConnectionReceiver(this, mWifiManager, 30000);
        IntentFilter filter = new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
        mContext.registerReceiver(mConnectionReceiver, filter);
        // True means only that the request was accepted. The outcome arrives later through
        // successfulConnect or errorConnect.
        return true;
    }

    /** Forgets the pairing network, then joins ssid again. */
    public boolean connectToPreviousWifi(String ssid, String pwd, boolean renew, String pairingSsid)
    {
        WifiConfiguration pairing = findConfiguration(pairingSsid);
        if (pairing != null)
        {
            // When pairingSsid equals ssid, this removes that network too, so connectToWifi then
            // adds a fresh one built from pwd.
            mWifiManager.removeNetwork(pairing.networkId);
        }
        return connectToWifi(ssid, pwd, renew);
    }

    @Override
    public void OnWiFiStatusChanged(int oldStatus, int newStatus)
    {
        if (newStatus == WifiManager.WIFI_STATE_ENABLED)
        {
            // A scan starts each time wifi turns on, so the list refreshes without the caller
            // asking.
            mWifiManager.startScan();
        }
    }

    @Override
    public void onScanResultsReady()
    {
        List<ScanResult> results = mWifiManager.getScanResults();
        // A null list is stored as empty so the loop in isExistedWifiSSID needs no null check.
        mScanResults = results != null ? results : new ArrayList<ScanResult>();
    }

    /** The network broadcast also reports the network being left, so the SSID is checked. */
    @Override
    public void successfulConnect()
    {
        // getSSID returns the name in quotes for a UTF-8 name, hence the quotes added around
        // mConnectingSsid. A non-matching broadcast leaves the receiver registered.
        if (("\"" + mConnectingSsid + "\"").equals(mWifiManager.getConnectionInfo().getSSID()))
        {
            Log.i(TAG, "connected to " + mConnectingSsid);
            stopConnectionReceiver();
        }
    }

    @Override
    public void errorConnect()
    {
        Log.e(TAG, "could not connect to " + mConnectingSsid);
        stopConnectionReceiver();
    }

    private void stopConnectionReceiver()
    {
        if (mConnectionReceiver != null)
        {
            // Unregistering a receiver twice throws, so the field is cleared here and checked
            // above.
            mContext.unregisterReceiver(mConnectionReceiver);
            mConnectionReceiver = null;
        }
    }

    private WifiConfiguration findConfiguration(String ssid)
    {
        List<WifiConfiguration> configs = mWifiManager.getConfiguredNetworks();
        if (configs != null)
        {
            for (WifiConfiguration config : configs)
            {
                // Saved configurations keep the SSID in quotes; a name such as Home is matched as
                // "Home" with quotes.
                if (("\"" + ssid + "\"").equals(config.SSID))
                {
                    return config;
                }
            }
        }
        return null;
    }

    private static WifiConfiguration newConfiguration(String ssid, String pwd)
    {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "\"" + ssid + "\"";
        // pwd must not be null. An empty pwd gives an open network; any other value becomes a
        // quoted WPA passphrase.
        if (pwd.isEmpty())
        {
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
        }
        else
        {
            config.preSharedKey = "\"" + pwd + "\"";
        }
        return config;
    }
}
