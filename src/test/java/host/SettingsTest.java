/*
 * Opens the settings popup, moves it by dragging its title, fills in each field and applies. It
 * then checks what a fresh AppSetting loads from storage. Apply asks for a restart; the test
 * declines, which dismisses only the warning and leaves the values stored.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.WindowManager;
import com.altavo.nss.multiview.MainActivity;
import nss.model.AppSetting;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The settings popup from the action bar; Apply stores the values and asks to restart. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void appliedSettingsAreStoredForTheNextStart() {
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));
        host.tap("m_pOverlayWin.brActionGroup.imSetting");
        // Without a stored key, the serial number box reads "Trial Version".
        assertTrue(host.texts().contains("tv_serial_number_key_box: Trial Version"));

        // The popup's root view carries the WindowManager layout params that hold its position.
        View popup = host.find("setting_window").getRootView();
        // Dragging the title by (300, 200) moves the popup's window to x 300 and y 200.
        host.drag("tv_server_name", 300, 200);
        WindowManager.LayoutParams at = (WindowManager.LayoutParams) popup.getLayoutParams();
        assertEquals(300, at.x);
        assertEquals(200, at.y);

        host.type("et_server_name_text_box", "Room 5");
        host.pick("spi_login_code_switch_combobox", "Fixed Code");
        host.type("tv_login_code_text_box", "4321");
        host.tap("cb_connecting_name");
        host.type("tv_connecting_name_text_box", "office-router");
        host.pick("spi_network_priority_switch_combobox", "LAN First");
        host.pick("spi_attendee_preview_combobox", "10");
        host.tap("bt_apply_btn");
        assertTrue(host.texts().contains("warning_ok: Restart now"));
        host.tap("warning_cancel");
        // Cancel removes the restart warning but leaves the popup open, as the later WindowClose
        // tap shows.
        assertNull(host.find("warning_ok"));
        host.tap("WindowClose");
        assertNull(host.find("bt_apply_btn"));

        // What the next start reads (MainActivity.onCreate loads the settings the same way).
        AppSetting next = new AppSetting();
        AppSetting.LoadSetting(next);
        assertEquals("Room 5", next.HostName());
        // The stored codes follow the picks: Fixed Code is 1, a ticked connecting name is 0, LAN
        // First is 0, and the preview pick "10" is stored as 10.
        assertEquals(1, next.CodeSwitch());
        assertEquals("4321", next.LoginCode());
        assertEquals(0, next.ConnectingNameSwitch());
        assertEquals("office-router", next.ConnectingName());
        assertEquals(0, next.NetPrioritySwitch());
        assertEquals(10, next.AttendeePreview());
        host.stop();
    }
}
