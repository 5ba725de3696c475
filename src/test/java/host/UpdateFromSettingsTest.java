package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.altavo.nss.multiview.MainActivity;
import java.io.File;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.UpdateServer;

/** Settings offers the update server's newer version; its button downloads the APK and starts the install. */
@RunWith(RobolectricTestRunner.class)
public class UpdateFromSettingsTest {
    /**
     * The stub is stopped after every test, including one that fails midway.
     */
    @After
    public void stopServer() {
        UpdateServer.stop();
    }

    @Test
    public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
        UpdateServer.start();
        UpdateServer.setVersion("1.0.1.0");
        Host host = Host.launch(MainActivity.class);
        host.pump(300);
        host.tap("button_product_activate_ok");
        assertTrue(host.until(() -> host.find("imLoginCode") != null, 10000));
        host.tap("m_pOverlayWin.brActionGroup.imSetting");
        TextView button = (TextView) host.find("bt_version_check_update_btn");
        // The label changes only after the check reaches the stub, so it is waited for.
        assertTrue(host.until(() -> button.getText().toString().equals("Update to 1.0.1.0"), 10000));
        assertTrue(button.isEnabled());

        host.tap("bt_version_check_update_btn");
        // A one-element array lets the lambda store the intent it polls for.
        Intent[] install = new Intent[1];
        // getNextStartedActivity hands over each started intent once, so it is polled until the
        // install intent turns up.
        assertTrue(host.until(() -> (install[0] = shadowOf(host.top()).getNextStartedActivity()) != null, 10000));
        ProgressBar bar = (ProgressBar) host.find("m_pOverlayWin.settingWindow.pb_DownloadBar");
        assertEquals(100, bar.getProgress());
        // Once the download is done the bar is full at 100 and hidden.
        assertEquals(View.INVISIBLE, bar.getVisibility());

        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // The APK is offered through a content URI with read permission granted, not as a file
        // path.
        assertEquals("content://com.altavo.nss.multiview.updateprovider/update/update.apk", install[0].getData().toString());
        assertTrue((install[0].getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (ZipFile apk = new ZipFile(new File(host.top().getCacheDir(), "update/update.apk"))) {
            assertTrue(new String(apk.getInputStream(apk.getEntry("AndroidManifest.xml")).readAllBytes())
                    .contains("versionName=\"1.0.1.0\""));
        }
        host.stop();
    }
}
