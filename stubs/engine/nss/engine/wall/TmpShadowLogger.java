// TEMPORARY (not to commit): until the engine stand-in's Logger lands.
package nss.engine.wall;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
@Implements(value = nss.utils.Logger.class, isInAndroidSdk = false)
public class TmpShadowLogger {
    @Implementation
    protected static void OutputLog(int level, String s) { if (level >= 3) System.out.println("LOG" + level + " " + s); }
}
