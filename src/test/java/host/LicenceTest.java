/*
 * Drives the activation dialog that MainActivity shows before anything else, through the Host
 * helper. Each test launches the activity and pumps the looper for 300 ms so the dialog is up. It
 * then acts on views by their id names and reads their texts back as "id: text" entries.
 * serviceStarted treats the service as running once any entry belongs to the imLoginCode view. One
 * test feeds a well-formed key that is refused; the other seeds stored times so the trial has
 * already run out.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.TextView;
import com.altavo.nss.multiview.MainActivity;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import tw.taldavik.cert.ObfuscatedPreferences;
import zenbemex.ProductKeyView;
import zenbemex.Validator;

/** The product activation dialog at the start, in front of the service. */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {
    private boolean serviceStarted(Host host) {
        return host.texts().stream().anyMatch(t -> t.startsWith("imLoginCode"));
    }

    @Test
    public void aKeyThatFailsTheLocalChecksIsRefusedAndBackEndsTheTask() {
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("check_box_product_activate_activate");
        // Ticking activate alone leaves OK disabled; the assert after the key groups shows it
        // turns on only once a whole key has been typed.
        assertFalse(host.find("button_product_activate_ok").isEnabled());

        // The 31 typed characters are upper-cased and the dash dropped, leaving 30 characters:
        // "abcde" becomes "ABCDE" and the other 25 split into five more groups of five.
        host.type("product_key_view_product_activate_product_key", "abcde-FGHIJKLMNOPQRSTUVWXYZ2345");
        ProductKeyView key = (ProductKeyView) host.find("product_key_view_product_activate_product_key");
        assertEquals(Arrays.asList("ABCDE", "FGHIJ", "KLMNO", "PQRST", "UVWXY", "Z2345"), key.getTexts());
        assertTrue(host.find("button_product_activate_ok").isEnabled());
        host.tap("button_product_activate_ok");
        assertEquals("The Serial Number is incorrect, please check again.",
                ((TextView) host.find("text_view_product_activate_error_message")).getText().toString());
        // Refusing the key must not fall through to the service: no imLoginCode entry appears.
        assertFalse(serviceStarted(host));

        // Back on the refused dialog ends the task instead of starting the service.
        host.key(KeyEvent.KEYCODE_BACK);
        assertTrue(host.ended);
        assertFalse(serviceStarted(host));
    }

    @Test
    public void anExpiredTrialOffersOnlyActivationAndOkEndsTheTask() {
        // A day is 86,400,000 ms, so launchTime lies 40 days back and expiredTime 10 days back;
        // the stored expiry has already passed when the activity reads it.
        long day = 86400000L;
        new ObfuscatedPreferences(RuntimeEnvironment.getApplication(), Validator.PREF_SETTINGS, Context.MODE_PRIVATE).edit()
                .putLong("launchTime", System.currentTimeMillis() - 40 * day)
                .putLong("expiredTime", System.currentTimeMillis() - 10 * day).commit();
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        assertTrue(host.texts().contains(
                "text_view_product_activate_date_annotation: Your trial version is expired , please activate."));
        // On the expired dialog OK ends the task, unlike StartTest, where OK continues the trial.
        host.tap("button_product_activate_ok");
        assertTrue(host.ended);
        assertFalse(serviceStarted(host));
    }
}
