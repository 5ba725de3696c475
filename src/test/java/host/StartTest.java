/*
 * Checks the first start: the licence gate is shown with no standby views behind it, and OK
 * continues the trial. The standby screen then shows the service's login code, address, device
 * name and version. The second test reports a connected Wi-Fi with no extra info and expects an
 * empty router name.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;
import com.altavo.nss.multiview.MainActivity;
import nss.model.NSSService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The app starts behind the licence gate, continues the trial and shows the standby screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void continuingTheTrialStartsTheServiceAndShowsTheStandbyScreen() {
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        assertTrue(host.texts().contains("button_product_activate_ok: OK"));
        // Before OK no imLoginCode entry exists, so the service has not started behind the dialog.
        assertTrue(host.texts().stream().noneMatch(t -> t.startsWith("imLoginCode")));

        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null
                && ((TextView) host.find("imLoginCode")).getText().length() > 0, 10000));

        String code = ((TextView) host.find("imLoginCode")).getText().toString();
        // The code must be exactly four digits, such as "0427", and match what the service
        // reports.
        assertTrue(code, code.matches("\\d{4}"));
        assertEquals(code, NSSService.GetDefaultNSSService().GetLoginCode());
        // The address shown ends in the port 9090.
        assertTrue(((TextView) host.find("imIPAddress")).getText().toString().endsWith(":9090"));
        assertTrue(((TextView) host.find("imDeviceName")).getText().length() > 0);
        assertTrue(((TextView) host.find("tv_Version")).getText().toString().contains("1.0.0.0"));
        assertTrue(host.find("m_pOverlayWin.brActionGroup.imActionMenu").isShown());
        host.stop();

        // A one-character Android release reads as that version.
        ShadowBuild.setVersionRelease("9");
        // A release of "9" reads as 9.0f.
        assertEquals(9f, MainActivity.getAPIVersion(), 0f);
    }

    @Test
    public void aWifiThatGivesNoExtraInfoShowsNoRouterName() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The shadow's NetworkInfo carries no extra info, so no router name is available.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));
        assertEquals("", ((TextView) host.find("imConnectRouter")).getText().toString());
        host.stop();
    }
}
