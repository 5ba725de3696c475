// The Robolectric session that Launch runs: the app on the host until the person quits.
package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.altavo.nss.multiview.MainActivity;
import stubs.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class LaunchSession {
    @Test
    public void run() throws Exception {
        stubs.LicenceServer.start();
        UpdateServer.start();
        Launch.copyPrefs(true);
        String wifi = System.getProperty("launch.wifi");
        if (wifi != null) {
            ShadowWifiRadio.inRange(wifi.split(","));
            ShadowWifiRadio.join(wifi.split(",")[0]);
        }
        Host host = Host.launch(MainActivity.class);
        host.pump(500);
        Launch.session(host);
        host.stop();
        stubs.LicenceServer.stop();
        UpdateServer.stop();
    }
}
