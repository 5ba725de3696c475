/*
 * Launches MainActivity, continues the trial, and returns the host once imLoginCode shows a
 * non-empty code, so callers may use the standby screen and the service right away.
 */
package host;

import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.altavo.nss.multiview.MainActivity;

/** The tests' common start: the app launched as the launcher does and the trial continued to its standby screen. */
public final class Standby {
    private Standby() {
    }

    public static Host start() {
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        // Waiting only for the view is not enough; it can appear before its code text is filled
        // in.
        assertTrue(host.until(() -> host.find("imLoginCode") != null
                && ((TextView) host.find("imLoginCode")).getText().length() > 0, 10000));
        return host;
    }
}
