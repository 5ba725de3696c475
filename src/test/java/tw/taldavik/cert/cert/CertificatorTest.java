package tw.taldavik.cert.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.provider.Settings;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import stubs.LicenceServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CertificatorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final ServerReturnMessage[] received = new ServerReturnMessage[1];
    private final Certificator.CertCallback callback = new Certificator.CertCallback() {
        public void onProgress(String progress) {}
        public void onCertResult(ServerReturnMessage serverReturnMessage) { received[0] = serverReturnMessage; }
    };

    private Map<String, String> request() {
        // A device always has an ANDROID_ID (read when the serial is unknown); Robolectric has none.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c0d5e7b1a64");
        Map<String, String> map = new HashMap<>(EnvironmentInfoUtil.getEnvironmentInfo(context));
        map.put("uuid", EnvironmentInfoUtil.generateUUID());
        map.put("product", "MultiView");
        map.put("version", "android");
        map.put("key", "AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-A");
        return map;
    }

    @After
    public void stopServer() {
        LicenceServer.stop();
    }

    @Test
    public void certifyReachesTheLicenceServerOverClientCertificateTlsAndIsRefused() throws Exception {
        LicenceServer.start();
        try {
            Certificator.certify(context, callback, request());
            fail("the licence server refuses every key");
        } catch (CertExceptions.NotNetworkConnectionIOException e) {
            assertEquals("This serial number is not exist", e.getMessage());
        }
        assertEquals(null, received[0]);
    }

    @Test
    public void unregIsRefusedAndTheServersInfoComesBack() throws Exception {
        LicenceServer.start();
        Certificator.unreg(context, callback, request());
        assertEquals(-2, received[0].getResult());
        assertTrue(received[0].getInfo(), received[0].getInfo().contains("AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-A"));
    }
}
