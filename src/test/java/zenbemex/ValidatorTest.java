package zenbemex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import stubs.LicenceServer;
import tw.taldavik.cert.ObfuscatedPreferences;

@RunWith(RobolectricTestRunner.class)
public class ValidatorTest {
    private static final long DAY = 86400000L;
    private final Context context = RuntimeEnvironment.getApplication();
    private final ObfuscatedPreferences prefs = new ObfuscatedPreferences(context, Validator.PREF_SETTINGS, Context.MODE_PRIVATE);
    /**
     * shown[0] gets "finish" or the expiry passed to showDialog, and shown[1] the validity flag;
     * both stay null if no callback runs.
     */
    private final Object[] shown = new Object[2];
    private final Validator.PreCheckCallback preCheckCallback = new Validator.PreCheckCallback() {
        public void finish() { shown[0] = "finish"; }
        public void showDialog(Long expiredTime, Boolean isValid) { shown[0] = expiredTime; shown[1] = isValid; }
    };
    private final Bundle[] result = new Bundle[1];
    private final Validator.ValidateCallback validateCallback = new Validator.ValidateCallback() {
        public void onValidateResult(Bundle resultData) { result[0] = resultData; }
        public void onProgress(String data) {}
    };

    @Before
    public void deviceHasAnAndroidId() {
        // A device always has an ANDROID_ID (read when the serial is unknown); Robolectric has none.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "3f2a9c0d5e7b1a64");
    }

    @After
    public void stopServer() {
        // Called after every test, including those that never start the server.
        LicenceServer.stop();
    }

    @Test
    public void firstLaunchStartsA30DayTrialAndStoresIt() throws Exception {
        long before = System.currentTimeMillis();
        Validator.preCheck(context, preCheckCallback);
        assertEquals(true, shown[1]);
        long expiredTime = (Long) shown[0];
        // The bounds are taken before and after preCheck because the exact moment Validator reads
        // the clock is unknown. If before is T, the expiry must be at least T + 2592000000 ms.
        assertTrue(expiredTime >= before + 30 * DAY && expiredTime <= System.currentTimeMillis() + 30 * DAY);
        // The same expiry that was shown is stored under expiredTime.
        assertEquals(expiredTime, prefs.getLong("expiredTime", -1));
    }

    @Test(expected = ValidatorExceptions.TimeCrackException.class)
    public void aClockSetBackBeforeTheLaunchTimeIsCaught() throws Exception {
        long now = System.currentTimeMillis();
        // A stored launch time one day ahead of the current clock looks like a clock that was set
        // back.
        prefs.edit().putLong("launchTime", now + DAY).putLong("expiredTime", now + 31 * DAY).commit();
        Validator.preCheck(context, preCheckCallback);
    }

    @Test
    public void aStoredSignatureDoesNotVerifyWithoutAPublicKey() throws Exception {
        long now = System.currentTimeMillis();
        // With launch one day past and expiry 29 days ahead, the time checks alone do not end
        // preCheck before it looks at the stored signature.
        prefs.edit().putLong("launchTime", now - DAY).putLong("expiredTime", now + 29 * DAY)
                .putString("environmentParameterSignedByServer", "c2lnbmVkIGVsc2V3aGVyZQ==").commit();
        try {
            Validator.preCheck(context, preCheckCallback);
            fail("no public key is bundled, so no signature verifies");
        } catch (ValidatorExceptions.VerifySignatureException expected) {
        }
        // The exception comes before any dialog or finish callback.
        assertEquals(null, shown[0]);
    }

    @Test
    public void validateReachesTheLicenceServerAndIsRefused() throws Exception {
        LicenceServer.start();
        try {
            Validator.validate(context, validateCallback, "AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-AAAAA");
            fail("the licence server refuses every key");
        } catch (ValidatorExceptions.NotCertifyInternetException e) {
            assertEquals("This serial number is not exist", e.getMessage());
        }
        assertEquals(null, result[0]);
        // The key is stored even though the server refused it, but no server signature is written.
        assertEquals("AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-AAAAA", prefs.getString("productKey", null));
        assertFalse(prefs.contains("environmentParameterSignedByServer"));
    }

    @Test
    public void transferIsRefusedWithTheServersInfoAndKeepsTheKey() throws Exception {
        LicenceServer.start();
        prefs.edit().putString("productKey", "AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-AAAAA").commit();
        Validator.transfer(context, validateCallback);
        assertEquals(-2, result[0].getInt("result"));
        // The info text is also the assertion message. It must contain the key's first 31
        // characters.
        assertTrue(result[0].getString("info"), result[0].getString("info").contains("AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-A"));
        assertEquals("AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-AAAAA", prefs.getString("productKey", null));
    }

    /**
     * With no LicenceServer started nothing answers, and validate throws CertifyInternetException
     * rather than the NotCertify exception a refusal gives.
     */
    @Test(expected = ValidatorExceptions.CertifyInternetException.class)
    public void noLicenceServerIsACertifyInternetException() throws Exception {
        Validator.validate(context, validateCallback, "AAAAA-AAAAA-AAAAA-AAAAA-AAAAA-AAAAA");
    }
}
