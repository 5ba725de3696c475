// Stands in for the native engine's player (gnustl_shared, ffmpeg, pmplayer), which cannot be had here: LoadModule
// loads nothing, the natives go to the model in Engine.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.BelongingsRecord;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.common.NSSDefs;
import nss.utils.IntPtr;

@Implements(value = PMPlayerAndroid.class, isInAndroidSdk = false)
public class ShadowPMPlayerAndroid {
    private static Engine.Player player(int h) {
        return Engine.get(h, Engine.Player.class);
    }

    @Implementation
    protected static void LoadModule() {
    }

    @Implementation
    protected static int CreatePMPlayerAN() {
        return Engine.createPlayer(Engine.hostName).handle;
    }

    @Implementation
    protected void FreePMPlayerAN(int h) {
        Engine.free(h);
    }

    @Implementation
    protected static void setHostName(String name, String computerKey) {
        Engine.hostName = name;
    }

    @Implementation
    protected void startService(int h) {
        Engine.startService(player(h));
    }

    @Implementation
    protected void stopService(int h) {
        Engine.stopService(player(h));
    }

    /** Logs into a domain: its status notification reports it online (STATE 1) with the domain's handle. */
    @Implementation
    protected void loginDomain(int h, String domain, String user, String password, String notification) {
        int d = Engine.add(new Engine.Domain(domain, notification));
        player(h).domains.put(domain, d);
        domainStatus(d, NSSDefs.kPMSLiveDomain_In);
    }

    @Implementation
    protected void logoutDomain(int h, String domain) {
        Integer d = player(h).domains.remove(domain);
        if (d != null) {
            domainStatus(d, NSSDefs.kPMSLiveDomain_Out);
            Engine.free(d);
        }
    }

    private static void domainStatus(int d, int state) {
        HashMap<String, Object> status = new HashMap<>();
        status.put("STATE", state);
        status.put("DOMAINHANDLE", d);
        Engine.postNotification(Engine.get(d, Engine.Domain.class).notification(), status);
    }

    @Implementation
    protected int playMedia(int h, BelongingsRecord record) {
        player(h).playing = true;
        return 0;
    }

    @Implementation
    protected int playMedia2(int h, BelongingsRecord record, String pbcName) {
        return playMedia(h, record);
    }

    @Implementation
    protected boolean IsMediaPlaying(int h) {
        return player(h).playing;
    }

    @Implementation
    protected void suspendMedia(int h) {
    }

    @Implementation
    protected void resumeMedia(int h) {
    }

    @Implementation
    protected void stopMedia(int h) {
        player(h).playing = false;
    }

    @Implementation
    protected int GetBelongingsManagerAN(int h) {
        return player(h).belongings;
    }

    @Implementation
    protected int GetCommandManagerAN(int h) {
        return player(h).commands;
    }

    @Implementation
    protected int[] getPlaybackControllers(int h) {
        return player(h).pbcs.stream().mapToInt(p -> p.handle).toArray();
    }

    @Implementation
    protected int ConnectAN(int h, int recordAN, String pbcName, IntPtr outHandle) {
        return Engine.connect(player(h), Engine.get(recordAN, Engine.Record.class), pbcName, outHandle);
    }

    @Implementation
    protected void DisconnectAN(int h, int pbcAN) {
        Engine.disconnect(Engine.get(pbcAN, Engine.Pbc.class));
    }
}
