package nss.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altavo.nss.multiview.PlayerActivity;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import host.Host;
import host.Standby;
import nss.engine.RemoteSender;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/** J16: a presenter's screen and sound, streamed by the engine into its wall view, are decoded, played and counted. */
@RunWith(RobolectricTestRunner.class)
public class PresenterMediaTest {
    @Test
    public void aPresentersStreamIsDecodedPlayedAndCountedInTheStatistics() throws Exception {
        AtomicInteger audioBytes = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> audioBytes.addAndGet(data.length));
        Host host = Standby.start();
        NSSService service = NSSService.GetDefaultNSSService();

        RemoteSender sender = new RemoteSender();
        assertEquals(0, sender.join("Alice", service.GetLoginCode()));
        CompletableFuture<Integer> presenting = sender.present();
        assertTrue(host.until(presenting::isDone, 10000));
        assertEquals(0, (int) presenting.get());
        assertTrue(host.until(() -> host.top() instanceof PlayerActivity, 10000));

        // FrameCount in the wall's statistics counts the frames the view's render took from the engine.
        assertTrue(host.until(() -> service.m_fpsTotal > 0, 10000));
        assertTrue(host.until(() -> audioBytes.get() >= 4096, 10000));

        host.stop();
    }
}
