/*
 * Opens Settings after continuing the trial and checks what Apply stores for the login code. A
 * three-character fixed code raises a warning, writes nothing, and leaves the default setting at
 * its earlier CodeSwitch value of 2. Switching to No Code disables and empties the code box, and
 * Apply then stores 0 under LoginSwitch.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;
import com.altavo.nss.multiview.MainActivity;
import nss.model.AppSetting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The login-code rule behind the settings: a fixed code must be four characters; without a fixed code none is asked. */
@RunWith(RobolectricTestRunner.class)
public class LoginCodeRuleTest {
    @Test
    public void aFixedCodeOfOtherThanFourCharactersIsRefused() {
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        // The standby screen's imLoginCode view appearing is the sign that the service is up and
        // the action bar can be used.
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));
        host.tap("m_pOverlayWin.brActionGroup.imSetting");

        host.pick("spi_login_code_switch_combobox", "Fixed Code");
        host.type("tv_login_code_text_box", "123");
        host.tap("bt_apply_btn");
        assertTrue(host.texts().contains("warning_message: Login Code need to be 4 digitals"));
        host.tap("warning_ok");
        // The absence of any LoginSwitch key shows that the refused Apply wrote nothing to the
        // preferences.
        assertFalse(MainActivity.m_SettingPref.contains("LoginSwitch"));
        assertEquals(2, AppSetting.GetDefaultSetting().CodeSwitch());

        host.pick("spi_login_code_switch_combobox", "No Code");
        TextView code = (TextView) host.find("tv_login_code_text_box");
        // No Code leaves nothing to type, so the box is both disabled and cleared before Apply.
        assertFalse(code.isEnabled());
        assertEquals("", code.getText().toString());
        host.tap("bt_apply_btn");
        assertEquals(0, MainActivity.m_SettingPref.getInt("LoginSwitch", -1));
        host.stop();
    }
}
