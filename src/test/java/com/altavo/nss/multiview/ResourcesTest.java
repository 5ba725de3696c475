package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.res.XmlResourceParser;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.*;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.xmlpull.v1.XmlPullParser;
import zenbemex.ProductKeyView;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourcesTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private int id(String name, String type) {
        return activity.getResources().getIdentifier(name, type, activity.getPackageName());
    }

    /** Each layout: its root's class, then pairs of a class and the ids the code finds with that cast. */
    private static final Object[][] LAYOUTS = {
        {"activity_main", FrameLayout.class, FrameLayout.class, "main_layout frame_layout_validate_container",
            TextView.class, "imDeviceName imIPAddress imIPAddressLabel imLoginCode imConnectRouter imConnectRouterLabel imRemoteView tv_Version",
            ImageView.class, "imConnectIcon imDownloadIcon imSliderShow"},
        {"activity_stanby_develop", FrameLayout.class},
        {"activity_player", FrameLayout.class, FrameLayout.class, "frameLayoutVideoPanel frameLayoutVideoStreaming player_activity_framelayout"},
        {"activity_setting", GridLayout.class, GridLayout.class, "setting_window firstGrid secondGrid secondSubGrid",
            ImageView.class, "WindowClose",
            TextView.class, "tv_server_name tv_login_code tv_connecting_name tv_login_code_switch tv_network_priority_switch"
                + " tv_basic_mode_override tv_attendee_preview tv_attendee_preview_uint tv_log_output tv_update_download tv_version"
                + " tv_version_text_box tv_serial_number tv_serial_number_key_box tv_expire tv_expire_on_text_box tv_soft_ap tv_ssid tv_pwd tv_pwd_box",
            EditText.class, "et_server_name_text_box tv_login_code_text_box tv_connecting_name_text_box tv_ssid_text_box",
            CheckBox.class, "cb_connecting_name",
            Spinner.class, "spi_login_code_switch_combobox spi_network_priority_switch_combobox spi_basic_mode_override_combobox spi_attendee_preview_combobox",
            Button.class, "bt_pairing_btn bt_log_output_log_btn bt_version_check_update_btn bt_serial_number_transfer_btn bt_soft_ap_enable_btn bt_apply_btn",
            ProgressBar.class, "download_bar"},
        {"spinner_center_item", TextView.class},
        {"warning", View.class, LinearLayout.class, "warning_layout", TextView.class, "warning_title warning_message",
            Button.class, "warning_ok warning_cancel", ImageView.class, "close_dialog"},
        {"activity_pairing", FrameLayout.class, FrameLayout.class, "pairing_window pairing_frame_layout",
            LinearLayout.class, "pairing_first_linear_layout pairing_first_sub_linear_layout pairing_second_linear_layout pairing_second_sub_linear_layout",
            ImageView.class, "pairing_window_iv_close", TextView.class, "pairing_tv_router_name pairing_tv_router_pwd",
            EditText.class, "pairing_et_router_name pairing_et_router_pwd", Button.class, "pairing_bt"},
        {"layout_authenticate", LinearLayout.class, EditText.class, "etLoginCode1 etLoginCode2 etLoginCode3 etLoginCode4",
            TextView.class, "CustomDlgTitle tvMessage", Button.class, "btnOk btnCancel", LinearLayout.class, "CustomDlgContentView"},
        {"single_item", View.class, RelativeLayout.class, "type_color", ImageView.class, "selected_item play_image", TextView.class, "title_text"},
        {"fragment_validate", View.class},
        {"dialog_fragment_product_activate", View.class, ProductKeyView.class, "product_key_view_product_activate_product_key",
            Button.class, "button_product_activate_ok", CheckBox.class, "check_box_product_activate_activate",
            TextView.class, "text_view_product_activate_error_message text_view_product_activate_receiver_title text_view_product_activate_date_annotation"},
    };

    @Test
    public void everyLayoutInflatesWithTheViewsItsCodeFinds() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Object[] layout : LAYOUTS) {
            String name = (String) layout[0];
            View root = inflater.inflate(id(name, "layout"), null);
            assertTrue(name, ((Class<?>) layout[1]).isInstance(root));
            for (int i = 2; i < layout.length; i += 2) {
                for (String viewId : ((String) layout[i + 1]).split(" ")) {
                    View view = root.findViewById(id(viewId, "id"));
                    assertTrue(name + "/" + viewId, ((Class<?>) layout[i]).isInstance(view));
                }
            }
        }
        // ItemAdapter inflates single_item into a LinearLayout and casts type_color's params.
        LinearLayout item = new LinearLayout(activity);
        inflater.inflate(id("single_item", "layout"), item, true);
        assertTrue(item.findViewById(id("type_color", "id")).getLayoutParams() instanceof LinearLayout.LayoutParams);
    }

    /** The walk MainActivity.parseXmlFile does: words by their first attribute, word key and value by position. */
    private Map<String, String> section(String file, String name) throws Exception {
        Map<String, String> entries = new HashMap<>();
        XmlResourceParser xpp = activity.getResources().getXml(id(file, "xml"));
        boolean found = false;
        while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
            if (xpp.getEventType() == XmlPullParser.START_TAG) {
                if (xpp.getName().equals("words")) {
                    if (found) break;
                    found = xpp.getAttributeValue(0).equals(name);
                }
                if (found && xpp.getName().equals("word")) entries.put(xpp.getAttributeValue(0), xpp.getAttributeValue(1));
            }
            xpp.next();
        }
        return entries;
    }

    @Test
    public void functionsKeepTheLicenceCheckAndGiveAirViewEveryNumber() throws Exception {
        assertEquals("2", section("functions", "Functions").get("License"));
        Map<String, String> airView = section("functions", "AirView");
        assertEquals("false", airView.get("Enable"));
        for (String key : new String[] {"Width", "Height", "Quality"}) Integer.valueOf(airView.get(key));
        assertEquals("1", section("functions", "CustomerPreSet").get("AutoSaveEnable"));
        assertEquals("Right", section("position", "ActionGroupInfo").get("Horizontal"));
    }
}
