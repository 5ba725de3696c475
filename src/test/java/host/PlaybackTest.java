/*
 * Stands in for the engine calling into the app's executors and checks what follows. It looks for
 * PlayerActivity on top, counts the occupied inform views, and reads the events a RemoteSender
 * records. exec posts each call onto the engine's thread and pumps the host until it finishes,
 * then returns the ErrorCode from the output map. occupied counts the views in use. The last test,
 * like the one in PairingTest, checks that a collected player leaves another working.
 */
package host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.altavo.nss.multiview.PlayerActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.CompletableFuture;

import nss.engine.Engine;
import nss.engine.RemoteSender;
import nss.model.NSSService;
import nss.translator.InformWall.NSInformViewInform;
import nss.translator.PMPlayer.BelongingsRecord;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.common.PMOperationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The engine asks the app to play an AirPlay stream in a view and to start and stop an RTSP mirror. */
@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {
    Host host;

    /** The engine's call from its own thread: the executor's ExecSelfOperation; the OutData's ErrorCode. */
    private int exec(String executor, String operation, String key, String value) {
        // Each call carries exactly one key/value pair from the caller plus a fixed FeatureID of
        // 1.
        HashMap<String, Object> in = new HashMap<>(), out = new HashMap<>();
        in.put(key, value);
        in.put("FeatureID", 1);
        CompletableFuture<Boolean> done = new CompletableFuture<>();
        // Posting to the engine keeps the call off the test thread, so host.until can keep pumping
        // the main looper while the executor runs.
        Engine.post(() -> done.complete(PMOperationManager.defaultOperationManager().ExecSelfOperation(executor, operation, in, out)));
        assertTrue(host.until(done::isDone, 10000));
        // A missing ErrorCode casts to null and then fails as a NullPointerException when unboxed
        // to int.
        return (Integer) out.get("ErrorCode");
    }

    private long occupied() {
        ArrayList<NSInformViewInform> informs = NSSService.GetDefaultNSSService().m_InformWallManager.GetInformViewInformList();
        // A null inform list counts as no occupied views.
        return informs == null ? 0 : informs.stream().filter(NSInformViewInform::isOccupied).count();
    }

    @Test
    public void anAirPlayStreamGetsAViewAndAnRtspMirrorStartsAndStops() throws Exception {
        host = Standby.start();

        assertEquals(0, exec("GUIPlayMediaExecutor", "PM_OP_PlayMedia", "ControllerName", "AirPlay"));
        // Playing the media takes one view; Open takes none, and Start then adds the second.
        assertTrue(host.until(() -> host.top() instanceof PlayerActivity && occupied() == 1, 10000));
        assertEquals(0, exec("GUIPlayRtspExecutor", "PM_OP_PlayRtsp_Open", "ControllerName", "RTSP"));

        RemoteSender sender = new RemoteSender();
        // The sender joins with the service's current login code, and its name "Alice" is the
        // DeviceID used in the Start and Stop calls.
        assertEquals(0, sender.join("Alice", NSSService.GetDefaultNSSService().GetLoginCode()));
        assertEquals(0, exec("GUIPlayRtspExecutor", "PM_OP_PlayRtsp_Start", "DeviceID", "Alice"));
        assertTrue(host.until(() -> sender.events.contains("feature PM_Feature_Desktop 1002") && occupied() == 2, 10000));

        assertEquals(0, exec("GUIPlayRtspExecutor", "PM_OP_PlayRtsp_Stop", "DeviceID", "Alice"));
        // Stop frees the mirror's view, bringing the count back from 2 to 1.
        assertTrue(host.until(() -> sender.events.contains("feature PM_Feature_Desktop 1004") && occupied() == 1, 10000));
        host.stop();
    }

    @Test
    public void aCollectedPlayerLeavesTheOtherPlayerWorking() {
        PMPlayerAndroid player = new PMPlayerAndroid();
        assertTrue(player.Init("TV"));
        // Only the weak reference holds the second player, so it can be collected at once while
        // the first stays strongly held.
        WeakReference<PMPlayerAndroid> other = new WeakReference<>(new PMPlayerAndroid());

        while (other.get() != null)
            System.gc();
        System.runFinalization();
        assertEquals(0, player.PlayMedia(new BelongingsRecord()));
        assertTrue(player.IsMediaPlaying());
    }
}
