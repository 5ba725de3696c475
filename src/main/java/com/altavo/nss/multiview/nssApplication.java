/*
 * Keeps the running Application in a static field on creation and builds a NetworkMonitor. Other
 * code can then reach the application, its resources, its version and the monitor without holding
 * a Context.
 */
package com.altavo.nss.multiview;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 程序启动时做的事情主要是建立网络监视器
 */
public class nssApplication extends Application {
    /**单例类*/
    private static nssApplication g_App = null;
    /**网络监控*/
    private NetworkMonitor m_NetworkMonitor = null;

    @Override
    public void onCreate() {
        super.onCreate();

        //初始化单例
        g_App = this;

        //建立网络通知监视器
        m_NetworkMonitor = new NetworkMonitor();
    }

    /**获取资源 ID 跟据资源名称,根据资源ID可以获取到资源图片的实例*/
    public static int getResId(String a_strVariableName, String a_strResName) {
        // Stays -1 when called before onCreate has run. getIdentifier itself returns 0 for an
        // unknown name, so callers must handle both values.
        int nResID = -1;

        if (g_App != null) {
            nResID = g_App.getResources().getIdentifier(a_strVariableName, a_strResName, g_App.getPackageName());
        }

        return nResID;
    }

    public static String getVersionNumber() {
        // Relies on onCreate having set g_App. Returns an empty string when the package lookup
        // fails.
        PackageManager manager = g_App.getPackageManager();
        String version = "";
        try {
            PackageInfo info = manager.getPackageInfo(g_App.getPackageName(), 0);
            version = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    /**获取网络监控*/
    public NetworkMonitor GetNetworkMonitor() {
        return m_NetworkMonitor;
    }

    /**获取单例*/
    public static nssApplication GetApplication() {
        return g_App;
    }
}
