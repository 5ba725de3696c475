/*
 * Tracks whether the device is using Wi-Fi, Ethernet or its own Wi-Fi hotspot, keeping the result
 * in one shared state and an extra-info string, and derives a router name and a local IPv4 address
 * from that state. Each CheckNetworkStatus_* probe asks the system services and, on success,
 * records its state and extra info. UpdateBackgroundInfo_Priority runs those probes in an order
 * set by a priority setting and stops at the first success, so the last probe run decides the
 * state. getRouterName and getLocalIpAddress only read the state, so a probe has to run first for
 * them to reflect the current network. Hotspot state and configuration are read by invoking
 * WifiManager methods by name through reflection.
 */
package com.altavo.nss.multiview;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.Map;

import nss.model.AppSetting;
import nss.utils.SystemInspector;

public class NetworkMonitor {

    static final String TAG = NetworkMonitor.class.getSimpleName();

    public enum NetworkState {
        kNS_NotConnect,
        kNS_WIFI,
        kNS_LAN,
        kNS_STATION,
        kNS_NSS,
        kNS_WIFI_HOTSPOT
    }

    private NetworkState m_NetworkState = NetworkState.kNS_NotConnect;
    /**
     * Holds the Wi-Fi extra info (in the form getRouterName expects to find quoted), the Ethernet
     * extra info, or the hotspot SSID, depending on which probe last succeeded. It is "" after a
     * probe that reports no connection.
     */
    private String m_ExtraInfo = "";

    NetworkMonitor() {
    }


    /**
     * Also switches the Wi-Fi radio: it is turned off while Ethernet is connected and turned on
     * otherwise. A connected Wi-Fi then takes precedence over Ethernet. If neither is connected,
     * m_NetworkState and m_ExtraInfo are left as they were.
     */
    public NetworkState CheckNetworkStatus() {
        Context ctx = nssApplication.GetApplication().getApplicationContext();
        boolean bWifi = false;
        boolean bEthernet = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.getActiveNetworkInfo();
        NetworkInfo EthernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

        if (EthernetInfo != null && EthernetInfo.getState() == NetworkInfo.State.CONNECTED) {
            bEthernet = true;
            wifiManager.setWifiEnabled(false);
        }

        if (!bEthernet) {
            wifiManager.setWifiEnabled(true);
        }

        NetworkInfo WifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (WifiInfo != null && WifiInfo.isAvailable() && WifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            bWifi = true;
        }

        //Network priority
        if (bWifi) {
            m_NetworkState = NetworkState.kNS_WIFI;
            m_ExtraInfo = WifiInfo.getExtraInfo();
        } else if (bEthernet) {
            m_NetworkState = NetworkState.kNS_STATION;
            m_ExtraInfo = EthernetInfo.getExtraInfo();
        }

        return m_NetworkState;
    }

    public boolean CheckNetworkStatus_WiFi() {
        nssApplication nsapp = nssApplication.GetApplication();
        Context ctx = nsapp.getApplicationContext();
        boolean bWifi = false;
        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo WifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        // On RockChip SoCs, the TYPE_WIFI info is accepted only if its type and its type name
        // "WIFI" both match. On a mismatch it returns false at once, without resetting the stored
        // state.
        if (SystemInspector.IsRockChipSOC() && WifiInfo != null) {
            String net_type_name = WifiInfo.getTypeName();
            int net_type = WifiInfo.getType();

            if (!(net_type == ConnectivityManager.TYPE_WIFI && net_type_name.equals("WIFI"))) {
                Log.i(TAG, String.format("20180518 - CheckNetworkStatus_WiFi - type is wrong - net_type = %d net_type_name = %s", net_type, net_type_name));
                return bWifi;
            }
        }

        // Wi-Fi counts as connected only if it is both available and CONNECTED. This is the check
        // that sets the state to kNS_WIFI.
        if (WifiInfo != null && WifiInfo.isAvailable() && WifiInfo.getState() == NetworkInfo.State.CONNECTED) {
            bWifi = true;
            m_NetworkState = NetworkState.kNS_WIFI;
            m_ExtraInfo = WifiInfo.getExtraInfo();
        }

        if (bWifi) {
            Log.i(TAG, String.format("20180518 - CheckNetworkStatus_WiFi - connected"));
        } else {
            m_NetworkState = NetworkState.kNS_NotConnect;
            m_ExtraInfo = "";
            Log.i(TAG, String.format("20180518 - CheckNetworkStatus_WiFi - No connected"));
        }

        return bWifi;
    }

    public boolean CheckNetworkStatus_ETHERNET() {
        nssApplication nsapp = nssApplication.GetApplication();
        Context ctx = nsapp.getApplicationContext();
        boolean bEthernet = false;

        ConnectivityManager connectivityManager =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo EthernetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);

        // On RockChip SoCs, the same early type check applies as in the Wi-Fi probe, with the type
        // name "Ethernet". A mismatch returns false and leaves the stored state untouched.
        if (SystemInspector.IsRockChipSOC() && EthernetInfo != null) {
            String net_type_name = EthernetInfo.getTypeName();
            int net_type = EthernetInfo.getType();

            if (!(net_type == ConnectivityManager.TYPE_ETHERNET && net_type_name.equals("Ethernet"))) {
                Log.i(TAG, String.format("20180518 - CheckNetworkStatus_ETHERNET - type is wrong - net_type = %d net_type_name = %s", net_type, net_type_name));
                return bEthernet;
            }
        }

        // Unlike the Wi-Fi probe, Ethernet is not checked with isAvailable(); the CONNECTED state
        // alone is enough.
        if (EthernetInfo != null && EthernetInfo.getState() == NetworkInfo.State.CONNECTED) {
            bEthernet = true;
            m_NetworkState = NetworkState.kNS_STATION;
            m_ExtraInfo = EthernetInfo.getExtraInfo();
        }

        if (bEthernet) {
            Log.i(TAG, String.format("20180518 - CheckNetworkStatus_ETHERNET - connected"));
        } else {
            m_NetworkState = NetworkState.kNS_NotConnect;
            m_ExtraInfo = "";
            Log.i(TAG, String.format("20180518 - CheckNetworkStatus_ETHERNET - No connected"));
        }

        return bEthernet;
    }

    public boolean CheckNetworkStatus_SoftAP() {
        nssApplication nsapp = nssApplication.GetApplication();
        Context ctx = nsapp.getApplicationContext();
        boolean bSoftAP = false;
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);

        // A hotspot that is still enabling already counts as active. Its SSID becomes the extra
        // info, and it is "" when the configuration cannot be read.
        boolean blnIsWifiApSwitchEnable = HotSpot_isEnable(wifiManager);
        if (blnIsWifiApSwitchEnable) {
            bSoftAP = true;
            m_NetworkState = NetworkState.kNS_WIFI_HOTSPOT;
            WifiConfiguration mWifiApConfiguration = getWifiApConfiguration(wifiManager);
            if (mWifiApConfiguration != null) {
                m_ExtraInfo = mWifiApConfiguration.SSID;
            } else {
                m_ExtraInfo = "";
            }
        } else {
            m_NetworkState = NetworkState.kNS_NotConnect;
            m_ExtraInfo = "";
        }

        return bSoftAP;
    }

    /**
     * Calls getWifiApConfiguration on the manager by reflection. A null manager, or any exception
     * (which is logged), gives null.
     */
    private WifiConfiguration getWifiApConfiguration(WifiManager mWifiManager) {
        WifiConfiguration configuration = null;
        try {
            if (mWifiManager != null) {
                Method method = mWifiManager.getClass().getMethod("getWifiApConfiguration");
                method.setAccessible(true);
                configuration = (WifiConfiguration) method.invoke(mWifiManager);
            }
        } catch (Exception e) {
            Log.e(getClass().toString(), "", e);
        }
        return configuration;
    }

    /**
     * Calls getWifiApState by reflection. A null manager, or any exception (which is logged),
     * gives false.
     */
    private boolean HotSpot_isEnable(WifiManager mWifiManager) {
        boolean blnIsWifiApSwitchEnable = false;
        try {
            if (mWifiManager != null) {
                Method method = mWifiManager.getClass().getMethod("getWifiApState");
                method.setAccessible(true);
                int state = ((Integer) method.invoke(mWifiManager));
                // 12 = AP enabling, 13 = AP enabled
                blnIsWifiApSwitchEnable = state == 13 || state == 12;
            }
        } catch (Exception e) {
            Log.e(getClass().toString(), "", e);
        }
        return blnIsWifiApSwitchEnable;
    }

    /**
     * For Wi-Fi, the extra info is expected to be wrapped in quotes, and the first and last
     * characters are cut. For example, "\"HomeNet\"" gives "HomeNet"; no extra info, or one
     * shorter than two characters, gives "". Ethernet always reports "LAN", and any other state
     * gives "".
     */
    public String getRouterName() {
        String RouterName = "";
        if (m_NetworkState == NetworkState.kNS_WIFI) {
            if (m_ExtraInfo != null && m_ExtraInfo.length() > 1) {
                RouterName = m_ExtraInfo.substring(1, m_ExtraInfo.length() - 1);
            }
        } else if (m_NetworkState == NetworkState.kNS_STATION) {
            RouterName = "LAN";
        } else if (m_NetworkState == NetworkState.kNS_WIFI_HOTSPOT && !m_ExtraInfo.equals("")) {
            RouterName = m_ExtraInfo;
        }
        Log.i(TAG, String.format("20180518 - getRouterName - RouterName = %s", RouterName));

        return RouterName;
    }

    public String getLocalIpAddress() {
        String ipAddress = "0.0.0.0";

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                Log.i(TAG, String.format("20180518 - getLocalIpAddress - loop - NetworkInterface name = %s", intf.getName()));
                String interfaceName = intf.getName().toLowerCase();

                // In Wi-Fi and hotspot states only names containing "wlan" are kept, and in the
                // Ethernet state only names containing "eth". Any other state keeps every
                // interface.
                if (m_NetworkState == NetworkState.kNS_WIFI_HOTSPOT || m_NetworkState == NetworkState.kNS_WIFI) {
                    interfaceName = interfaceName.contains("wlan") ? interfaceName : "";
                } else if (m_NetworkState == NetworkState.kNS_STATION) {
                    interfaceName = interfaceName.contains("eth") ? interfaceName : "";
                }

                if (!interfaceName.equals("")) {

                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                            Log.i(TAG, String.format("20180518 - getLocalIpAddress - loop - ipAddress = %s", inetAddress.getHostAddress()));
                            if (MainActivity.excludingIPS.size() > 0) {
                                boolean result = false;
                                for (Map.Entry<String, String> kvp : MainActivity.excludingIPS.entrySet()) {
                                    if (kvp.getValue() != null && inetAddress.getHostAddress().contains(kvp.getValue())) {
                                        result = true;
                                        break;
                                    }
                                }
                                if (!result)
                                    ipAddress = inetAddress.getHostAddress();
                            } else {
                                ipAddress = inetAddress.getHostAddress();
                            }
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        Log.i(TAG, String.format("20180518 - getLocalIpAddress - ipAddress = %s", ipAddress));
        return ipAddress;
    }

    /**
     * With a null setting the priority stays 1. The priority sets the probe order: 0 gives
     * Ethernet, Wi-Fi, hotspot; 1 gives Wi-Fi, Ethernet, hotspot; 2 gives hotspot, Wi-Fi,
     * Ethernet. Any other value runs no probe and leaves the state unchanged.
     */
    public void UpdateBackgroundInfo_Priority(AppSetting setting) {
        boolean AutoDetect = true;
        int networkPriority = 1;
        boolean Ethernet = false, WiFi = false, SoftAP = false;

        nssApplication nsapp = nssApplication.GetApplication();

        if (setting != null)
            networkPriority = setting.NetPrioritySwitch();

        nsapp.GetNetworkMonitor();

        if (AutoDetect) {
            if (networkPriority == 0) {
                // Each probe runs only when the one before it failed. A failed probe resets the
                // state, apart from the RockChip early return, so when every probe fails the final
                // one leaves kNS_NotConnect.
                Ethernet = CheckNetworkStatus_ETHERNET();

                if (!Ethernet) {
                    WiFi = CheckNetworkStatus_WiFi();

                    if (!WiFi)
                        SoftAP = CheckNetworkStatus_SoftAP();
                }
            } else if (networkPriority == 1) {
                WiFi = CheckNetworkStatus_WiFi();

                if (!WiFi) {
                    Ethernet = CheckNetworkStatus_ETHERNET();

                    if (!Ethernet)
                        SoftAP = CheckNetworkStatus_SoftAP();
                }
            } else if (networkPriority == 2) {
                SoftAP = CheckNetworkStatus_SoftAP();

                if (!SoftAP) {
                    WiFi = CheckNetworkStatus_WiFi();

                    if (!WiFi)
                        Ethernet = CheckNetworkStatus_ETHERNET();
                }
            }
        }

    }

    /**
     * Returns the cached state without probing again.
     */
    public NetworkState getNetworkStatus() {
        return m_NetworkState;
    }


    /**
     * Returns the hotspot pre-shared key only while the hotspot is enabling or enabled and its
     * configuration can be read. Otherwise it returns null.
     */
    public String getwifiAPPassword() {
        String pwd = null;
        nssApplication nsapp = nssApplication.GetApplication();
        Context ctx = nsapp.getApplicationContext();
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        boolean blnIsWifiApSwitchEnable = HotSpot_isEnable(wifiManager);

        if (blnIsWifiApSwitchEnable) {
            WifiConfiguration mWifiApConfiguration = getWifiApConfiguration(wifiManager);
            if (mWifiApConfiguration != null) {
                pwd = mWifiApConfiguration.preSharedKey;
            }
        }
        return pwd;
    }

}
