/*
 * Turns Wi-Fi broadcasts into connection callbacks: a network-state change whose NetworkInfo
 * reports connected calls successfulConnect, and any other broadcast carrying an authentication
 * supplicant error calls errorConnect.
 */
package com.altavo.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

public class WifiConnectionReceiver extends BroadcastReceiver
{

    /**
     * Must be non-null before a matching broadcast arrives, since onReceive calls it without a
     * check.
     */
    private WifiConnectionCallback mWifiConnectionCallback = null;

    public WifiConnectionReceiver(WifiConnectionCallback callback, WifiManager wifiManager, long timeoutMillis)
    {
        mWifiConnectionCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction()))
        {
            NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A missing or not-yet-connected NetworkInfo produces no callback, so connecting and
            // disconnect steps are silent.
            if (info != null && info.isConnected())
            {
                mWifiConnectionCallback.successfulConnect();
            }
        }
        else if (intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, 0) == WifiManager.ERROR_AUTHENTICATING)
        {
            mWifiConnectionCallback.errorConnect();
        }
    }
}
