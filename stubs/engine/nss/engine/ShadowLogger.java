// Stands in for the native engine's log (pmplayer): Logger.OutputLog writes to the Android log.
package nss.engine;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.utils.Logger;

@Implements(value = Logger.class, isInAndroidSdk = false)
public class ShadowLogger {
    private static final int[] PRIORITY = {Log.VERBOSE, Log.VERBOSE, Log.INFO, Log.WARN, Log.ERROR};

    @Implementation
    protected static void OutputLog(int level, String text) {
        Log.println(PRIORITY[Math.max(0, Math.min(level, 4))], "pmplayer", String.valueOf(text));
    }
}
