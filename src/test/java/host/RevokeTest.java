/*
 * Seeds the Validator preferences with a signed environment and a product key, so Settings opens
 * as if activated. It then starts the LicenceServer stub, taps the transfer button and waits up to
 * 15 s for a text containing "Transfer failed". The stub is stopped after the host.
 */
package host;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.altavo.nss.multiview.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.LicenceServer;
import tw.taldavik.cert.ObfuscatedPreferences;
import zenbemex.Validator;

/** Settings' Revoke Authorization reaches the licence server, which refuses; the warning says so. */
@RunWith(RobolectricTestRunner.class)
public class RevokeTest {
    @Test
    public void revokingIsRefusedByTheLicenceServerAndTheWarningSaysWhy() throws Exception {
        LicenceServer.start();
        // These values are written before launch so MainActivity reads them at start.
        new ObfuscatedPreferences(RuntimeEnvironment.getApplication(), Validator.PREF_SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("environmentParameterSignedByServer", "signed-environment")
                .putString("productKey", "AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-AAAAAA").commit();
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));
        host.tap("m_pOverlayWin.brActionGroup.imSetting");
        // With the stored values in place, the transfer button starts out enabled.
        assertTrue(host.find("bt_serial_number_transfer_btn").isEnabled());

        host.tap("bt_serial_number_transfer_btn");
        assertTrue(host.until(() -> host.texts().stream().anyMatch(t -> t.contains("Transfer failed")), 15000));
        host.stop();
        // The stub server is stopped after the host so that no request is cut off while the
        // activity is still up.
        LicenceServer.stop();
    }
}
