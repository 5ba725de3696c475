/*
 * A RemoteSender joins the standby host with the service's login code and presents. The test then
 * waits for PlayerActivity, for the service's frame total to rise, and for at least 4096 bytes to
 * reach an AudioTrack. Finally it finds the rendering view render through private fields and
 * checks that stopping the sender ends that render and drops its surface.
 */
package nss.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.altavo.nss.multiview.PlayerActivity;

import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import host.Host;
import host.Standby;
import nss.engine.RemoteSender;
import nss.translator.InformWall.NSInformViewRender;
import nss.translator.InformWall.NSInformWallManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.util.ReflectionHelpers;

/** A presenter's screen and sound, streamed by the engine into its wall view, are decoded, played and counted; its view's render stops with it. */
@RunWith(RobolectricTestRunner.class)
public class PresenterMediaTest {
    @Test
    public void aPresentersStreamIsDecodedPlayedAndCountedInTheStatistics() throws Exception {
        AtomicInteger audioBytes = new AtomicInteger();
        // The listener is registered before the host starts, so sound written early is counted
        // too. It adds up the bytes written to any AudioTrack.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> audioBytes.addAndGet(data.length));
        Host host = Standby.start();
        NSSService service = NSSService.GetDefaultNSSService();

        RemoteSender sender = new RemoteSender();
        assertEquals(0, sender.join("Alice", service.GetLoginCode()));
        // present answers through a future holding the result code; 0 means the presentation was
        // accepted.
        CompletableFuture<Integer> presenting = sender.present();
        assertTrue(host.until(presenting::isDone, 10000));
        assertEquals(0, (int) presenting.get());
        assertTrue(host.until(() -> host.top() instanceof PlayerActivity, 10000));

        // FrameCount in the wall's statistics counts the frames the view's render took from the engine.
        assertTrue(host.until(() -> service.m_fpsTotal > 0, 10000));
        assertTrue(host.until(() -> audioBytes.get() >= 4096, 10000));

        // When the presenter stops, the engine stops the view's render: its decoder threads end and its surface goes.
        Map<Integer, NSInformViewRender> renders = ReflectionHelpers.getField(
                ReflectionHelpers.getField(NSInformWallManager.defaultInformWallManager(), "m_WallRender"), "m_ViewRenders");
        // The view is picked before stopping, because afterwards none would report isRendering.
        NSInformViewRender view = renders.values().stream().filter(NSInformViewRender::isRendering).findFirst().get();
        CompletableFuture<Integer> stopped = sender.stop();
        // Completion of stop and the loss of the surface are polled together, since neither has to
        // happen first.
        assertTrue(host.until(() -> stopped.isDone() && view.GetSurfaceTexture() == null, 10000));
        assertFalse(view.isRendering());
        host.stop();
    }
}
