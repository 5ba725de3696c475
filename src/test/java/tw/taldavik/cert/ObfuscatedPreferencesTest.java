package tw.taldavik.cert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ObfuscatedPreferencesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void storedValuesReadBackWithTheirTypesAndAreNotPlainInTheFile() {
        ObfuscatedPreferences prefs = new ObfuscatedPreferences(context, "prefSettings", Context.MODE_PRIVATE);
        prefs.edit().putLong("expiredTime", 2592000000L).putString("key", "ABCDE").putBoolean("on", true).commit();
        // A separate instance reads the values, so they must come through the stored file rather
        // than the first object.
        ObfuscatedPreferences again = new ObfuscatedPreferences(context, "prefSettings", Context.MODE_PRIVATE);
        assertEquals(2592000000L, again.getLong("expiredTime", -1));
        assertEquals("ABCDE", again.getString("key", null));
        assertEquals(true, again.getBoolean("on", false));
        assertEquals(-1, again.getLong("launchTime", -1));
        assertFalse(context.getSharedPreferences("prefSettings", Context.MODE_PRIVATE).getAll().containsKey("expiredTime"));
    }
}
