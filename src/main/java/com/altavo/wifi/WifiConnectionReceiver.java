package com.altavo.wifi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

public class WifiConnectionReceiver extends BroadcastReceiver
{

    /**
     * Holds the callback passed at construction; null only if null was passed.
     */
    private WifiConnectionCallback mWifiConnectionCallback = null;

    public WifiConnectionReceiver(WifiConnectionCallback callback, WifiManager wifiManager, long timeoutMillis)
    {
        mWifiConnectionCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        intent.getAction();
    }
}
