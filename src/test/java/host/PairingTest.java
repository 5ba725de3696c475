/*
 * Runs a full pairing, with ShadowWifiRadio deciding which networks are in range and which one is
 * joined. It then checks what the transmitter was given through
 * ShadowPMRtspPairingService.transmitter and that the receiver's Wi-Fi is back on the router. The
 * second test drops a stopped PMRtspPairingService, waits until it is collected, and checks that a
 * newer service still starts.
 */
package host;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.altavo.nss.multiview.MainActivity;

import nss.engine.ShadowPMRtspPairingService;
import java.lang.ref.WeakReference;

import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.PMPlayer.PMRtspPairingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Settings -> "WiFi HDMI Tx Pairing": the transmitter gets the device name, router and password over its own
 *  access point (functions.xml NetworkPairing RouterName), then the receiver goes back to its router. */
@RunWith(RobolectricTestRunner.class)
public class PairingTest {
    @Test
    public void theTransmitterGetsTheRouterAndTheReceiverGoesBackToIt() {
        ShadowWifiRadio.inRange("HomeNet", "HDMITX-PAIR");
        ShadowWifiRadio.join("HomeNet");
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));

        host.tap("m_pOverlayWin.brActionGroup.imSetting");
        host.tap("bt_pairing_btn");
        assertTrue(host.texts().contains("warning_message: Please hold down button for 4 sec until the white LED appears"));
        host.tap("warning_ok");
        // The router field is filled in from the current network's SSID, without the quotes that
        // WifiManager puts round it.
        assertEquals("HomeNet", ((TextView) host.find("pairing_et_router_name")).getText().toString());
        host.type("pairing_et_router_pwd", "home-secret");
        host.tap("pairing_bt");
        // Success is awaited for up to 10 s of pumped time, which covers joining the transmitter's
        // network and coming back.
        assertTrue(host.until(() -> host.texts().contains("warning_message: Pairing success"), 10000));

        // The order is device name, router, password, as typed in the window.
        assertArrayEquals(new String[] {PMPlayerAndroid.getDeviceRepresentName(), "HomeNet", "home-secret"},
                ShadowPMRtspPairingService.transmitter);
        WifiManager wifi = (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
        assertEquals("\"HomeNet\"", wifi.getConnectionInfo().getSSID());

        host.tap("warning_ok");
        // Dismissing the success warning closes the pairing window too.
        assertNull(host.find("pairing_bt"));
        // The window's Wi-Fi helper leaves with it: none of its receivers stays registered.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .noneMatch(r -> r.broadcastReceiver.getClass().getName().startsWith("com.altavo.wifi")));
        host.stop();
    }

    @Test
    public void aCollectedPairingServiceLeavesTheNextOneWorking() {
        // As the pairing window does: the first service stops and is dropped, a new one is made.
        PMRtspPairingService first = new PMRtspPairingService();
        assertTrue(first.CreateService());
        first.StopService();
        // The weak reference only lets the test see when the first service is collected; nulling
        // first drops the last strong reference to it.
        WeakReference<PMRtspPairingService> dropped = new WeakReference<>(first);
        first = null;
        PMRtspPairingService next = new PMRtspPairingService();
        assertTrue(next.CreateService());

        // Garbage collection is repeated until the reference clears, and runFinalization then
        // completes any finalizer work for the dropped service before StartService is called on
        // the next one.
        while (dropped.get() != null)
            System.gc();
        System.runFinalization();
        assertTrue(next.StartService("TV", "HomeNet", "home-secret"));
    }
}
