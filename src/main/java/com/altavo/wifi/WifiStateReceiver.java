/*
 * Reports Wi-Fi state broadcasts to a WifiStateCallback only when the state differs from the last
 * one seen, passing the old and new values.
 */
package com.altavo.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

public class WifiStateReceiver extends BroadcastReceiver
{
    private final WifiStateCallback wifiStateCallback;
    /**
     * -1 makes the first broadcast count as a change unless setStatus seeded the current state
     * first.
     */
    private int status = -1;

    public WifiStateReceiver(final WifiStateCallback callbacks)
    {
        this.wifiStateCallback = callbacks;
    }

    public void setStatus(int st)
    {
        status = st;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A broadcast without this extra reads as 0.
        int wifiStateExtra = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
        if (status != wifiStateExtra)
        {
            int oval = status;
            int nval = wifiStateExtra;
            status = wifiStateExtra;
            wifiStateCallback.OnWiFiStatusChanged(oval, nval);
        }
    }
}
