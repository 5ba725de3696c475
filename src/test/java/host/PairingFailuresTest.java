/*
 * Covers pairing attempts that stop before success. start() gets past the trial into the settings
 * popup, and shows() looks for a warning dialog's message among the host texts. wifi() gives the
 * shadowed WifiManager, whose connection info tells which network the receiver is on. The first
 * test walks the pre-checks: no network, then a connected cable, then UVC mode, which skips them.
 * The second test uses ShadowWifiRadio to set which networks are in range, so the router can
 * vanish and come back partway through. It then makes adding the transmitter's network fail.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.altavo.nss.multiview.MainActivity;

import nss.model.AppSetting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The pairing failure branches: the pre-checks in Settings, and the pairing steps' warnings and the close icon. */
@RunWith(RobolectricTestRunner.class)
public class PairingFailuresTest {
    /**
     * Set by start() and read by shows() and the tests, so start() must run first.
     */
    Host host;

    private void start() {
        host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));
        host.tap("m_pOverlayWin.brActionGroup.imSetting");
    }

    private boolean shows(String message) {
        // The entry must equal "warning_message: " plus the whole message; a partial message never
        // matches.
        return host.texts().contains("warning_message: " + message);
    }

    private static WifiManager wifi() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void withoutANetworkOrOnACableSettingsTellsWhatToDoInsteadOfPairing() {
        start();
        host.tap("bt_pairing_btn");
        // With no connection reported at all, pairing stops at the network check.
        assertTrue(shows("Please check network"));
        host.tap("warning_ok");

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reporting Ethernet as connected makes the next attempt meet the cable check instead.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_ETHERNET, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        host.tap("m_pOverlayWin.brActionGroup.brBottomHotZone");
        host.tap("bt_pairing_btn");
        assertTrue(shows("Please unplug lan and restart app"));
        // The cable warning takes the place of the hold-button instruction that a Wi-Fi pairing
        // begins with in PairingTest.
        assertFalse(shows("Please hold down button for 4 sec until the white LED appears"));
        host.tap("warning_ok");

        // In UVC mode the window opens without the checks, and its close icon closes it.
        AppSetting.GetDefaultSetting().setPairingMode(AppSetting.NetworkPairingMode.kNPM_UVC);
        host.tap("bt_pairing_btn");
        // A warning is still shown first and must be dismissed before the window's pairing_bt can
        // be found.
        host.tap("warning_ok");
        assertTrue(host.find("pairing_bt") != null);
        host.tap("pairing_window_iv_close");
        assertTrue(host.until(() -> host.find("pairing_bt") == null, 5000));
        AppSetting.GetDefaultSetting().setPairingMode(AppSetting.NetworkPairingMode.kNPM_WiFi);
        host.stop();
    }

    @Test
    public void aLostRouterOrARefusedTransmitterShowsItsWarningAndCloseGoesBackToTheRouter() {
        // Both networks are in range and the receiver is on HomeNet, so pairing has a router to
        // return to.
        ShadowWifiRadio.inRange("HomeNet", "HDMITX-PAIR");
        ShadowWifiRadio.join("HomeNet");
        start();
        host.tap("bt_pairing_btn");
        host.tap("warning_ok");

        // The router goes down while the receiver is on the transmitter's network: changing back waits about 30 s.
        ShadowWifiRadio.inRange("HDMITX-PAIR");
        host.tap("pairing_bt");
        // After 20 s of pumped time the warning must not be up yet, and it must come within the
        // next 15 s, so it lands between 20 and 35 s after the tap.
        host.pump(20000);
        assertFalse(shows("Change original network failed"));
        assertTrue(host.until(() -> shows("Change original network failed"), 15000));
        // The receiver is left on the transmitter's network; getSSID reports the name in quotes.
        assertEquals("\"HDMITX-PAIR\"", wifi().getConnectionInfo().getSSID());
        host.tap("warning_ok");

        // The router is back: the close icon returns to it and closes the window.
        ShadowWifiRadio.inRange("HomeNet", "HDMITX-PAIR");
        host.tap("pairing_window_iv_close");
        assertTrue(host.until(() -> host.find("pairing_bt") == null, 5000));
        assertEquals("\"HomeNet\"", wifi().getConnectionInfo().getSSID());

        // The system refuses the transmitter's network: the warning comes at once.
        shadowOf(wifi()).setAddNetworkFailure();
        host.tap("bt_pairing_btn");
        host.tap("warning_ok");
        host.tap("pairing_bt");
        assertTrue(shows("Connection failed"));
        host.stop();
    }
}
