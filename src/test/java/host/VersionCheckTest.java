/*
 * Cycles the UpdateServer stub through several version strings. For each, it opens Settings, waits
 * until the check leaves "Checking Update", reads the button label and expects the button
 * disabled. Closing the popup each time makes the next opening check again.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.altavo.nss.multiview.MainActivity;
import java.util.LinkedHashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.UpdateServer;

/** The version comparison behind the update check: the app is 1.0.0.0; only a higher a.b.c.d offers an update. */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {
    @After
    public void stopServer() {
        UpdateServer.stop();
    }

    @Test
    public void onlyAHigherFourPartVersionIsOffered() throws Exception {
        // LinkedHashMap keeps the cases in the order they were put. A null key stands for the
        // server offering no version.
        Map<String, String> shown = new LinkedHashMap<>();
        shown.put("1.0.0.0", "Up to Date");
        shown.put("0.9.9.9", "Up to Date");
        // Malformed versions show "No Update": three parts, a letter, or a negative part. Equal or
        // lower four-part versions show "Up to Date".
        shown.put("1.1.0", "No Update");
        shown.put("1.0.0.x", "No Update");
        shown.put("1.0.0.-1", "No Update");
        shown.put(null, "No Update");

        UpdateServer.start();
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));
        for (Map.Entry<String, String> e : shown.entrySet()) {
            UpdateServer.setVersion(e.getKey());
            host.tap("m_pOverlayWin.brActionGroup.imSetting");
            TextView button = (TextView) host.find("bt_version_check_update_btn");
            assertTrue(host.until(() -> !button.getText().toString().equals("Checking Update"), 10000));
            // The version under test is the assertion message, so a failure names its case.
            assertEquals(e.getKey(), e.getValue(), button.getText().toString());
            assertFalse(button.isEnabled());
            host.tap("WindowClose");
        }
        host.stop();
    }
}
