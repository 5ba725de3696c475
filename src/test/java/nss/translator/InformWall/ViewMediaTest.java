/*
 * Drives NSInformViewRender directly on a freshly started NSInformWallRender, with frames made by
 * jcodec's H.264 encoder. Audio output is observed through Robolectric's ShadowAudioTrack.
 * startedRender readies a wall on a SurfaceView holder, then gives view 1 its geometry and video
 * attributes. The tests cover InputVideoData's codes before and after a key frame, its refusals
 * while a stalled decoder holds input back, and Stop on a sound-only view. They also cover NV21
 * conversion and immediate PCM playback.
 */
package nss.translator.InformWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import com.altavo.core.HardwareDecoder;

import host.Codecs;

import org.jcodec.codecs.h264.H264Encoder;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;

/** A view's render: a key frame first, the decoder's pace, PCM played as it comes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewMediaTest {
    /**
     * Polls every 5 ms for at most 10 s. It fails the test by assertion instead of returning false
     * as host.until does.
     */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(5);
        }
    }

    /**
     * Keeps the default video format 2 and only varies the audio format.
     */
    private static NSInformViewRender startedRender(int w, int h, int audioFormat) throws InterruptedException {
        return startedRender(w, h, 2, audioFormat);
    }

    /** A view's render started as the engine starts it (format 2: H.264 of w x h), on a wall render drawing on a surface. */
    private static NSInformViewRender startedRender(int w, int h, int format, int audioFormat) throws InterruptedException {
        // Each call builds its own wall, so every test starts from an unused view 1.
        NSInformWallRender wall = new NSInformWallRender();
        wall.Init();
        wall.SetRenderSurface(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        wall.StartWallRendering();
        // GetViewRender is only called once the wall reports ready.
        until(wall::IsReadyForRendering);
        NSInformViewRender render = wall.GetViewRender(1);
        render.UpdateGeometry(0, 0, w, h);
        NSInformViewRender.VideoSetting setting = render.new VideoSetting();
        setting.Width = w;
        setting.Height = h;
        setting.Format = format;
        setting.SamplesPerSec = 44100;
        setting.AudioFrameSize = 1024;
        setting.AudioFormat = audioFormat;
        // Attributes are set last, after geometry; callers then wait on isBusy before feeding
        // data.
        render.SetVideoAttributes(setting);
        return render;
    }

    /**
     * Copies the bytes between position and limit and leaves the buffer's position at its limit.
     */
    private static byte[] bytes(ByteBuffer b) {
        byte[] a = new byte[b.remaining()];
        b.get(a);
        return a;
    }

    @Test(timeout = 60000)
    public void inputVideoDataAsksForAKeyFrameUntilOneWithSpsAndPpsComes() throws Exception {
        Codecs.register();
        Picture screen = Picture.create(64, 48, ColorSpace.YUV420J);
        H264Encoder encoder = H264Encoder.createH264Encoder();
        // The encoder's first frame is the key frame carrying SPS and PPS; the second, encoded
        // from the same picture, depends on it.
        byte[] key = bytes(encoder.encodeFrame(screen, ByteBuffer.allocate(65536)).getData());
        byte[] next = bytes(encoder.encodeFrame(screen, ByteBuffer.allocate(65536)).getData());
        NSInformViewRender render = startedRender(64, 48, 0);
        until(() -> !render.isBusy());

        // Before any key frame, a dependent frame is refused with 3. Once the key frame has gone
        // in with 0, the same dependent frame is taken with 0.
        assertEquals(3, render.InputVideoData(next, next.length));
        assertEquals(0, render.InputVideoData(key, key.length));
        assertEquals(0, render.InputVideoData(next, next.length));
    }

    @Test(timeout = 60000)
    public void inputVideoDataIsBusyWhileTheDecoderIsBehindAndAcceptsOnceItCatchesUp() throws Exception {
        CountDownLatch behind = new CountDownLatch(1);
        // This AVC decoder blocks every frame on the latch and only then writes one output byte,
        // so decoding stalls until countDown. An interrupt ends that frame without output.
        ShadowMediaCodec.addDecoder(Codecs.AVC, new ShadowMediaCodec.CodecConfig(65536, 16, (in, out) -> {
            try {
                behind.await();
            } catch (InterruptedException e) {
                return;
            }
            out.put((byte) 1);
        }));
        byte[] key = bytes(H264Encoder.createH264Encoder().encodeFrame(Picture.create(64, 48, ColorSpace.YUV420J),
                ByteBuffer.allocate(65536)).getData());
        NSInformViewRender render = startedRender(64, 48, 0);
        until(() -> !render.isBusy());

        // The render thread tops its free buffers up between frames; once it waits on the decoder they run out.
        int accepted = 0;
        // Keeps feeding key frames for up to 10 s and counts each 0 as accepted. After a refusal
        // it waits 100 ms and stops once the render reports busy.
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (render.InputVideoData(key, key.length) == 0) {
                accepted++;
                continue;
            }
            Thread.sleep(100);
            if (render.isBusy()) break;
        }
        // Between one and six frames go in before the stalled decoder holds input back.
        assertTrue(accepted >= 1 && accepted <= 6);
        assertTrue(render.isBusy());
        // While busy, a frame is refused with 1 rather than 3, because a key frame has already
        // been taken.
        assertEquals(1, render.InputVideoData(key, key.length));

        // Opening the latch lets every waiting decode finish, so the render catches up and takes
        // frames again.
        behind.countDown();
        until(() -> !render.isBusy());
        assertEquals(0, render.InputVideoData(key, key.length));
    }

    @Test(timeout = 60000)
    public void aViewThatOnlyPlaysAacSoundStops() throws Exception {
        Codecs.register();
        // Video format 0 with audio format 12 gives a view that only plays sound.
        NSInformViewRender render = startedRender(64, 48, 0, 12);

        // Stop runs on a daemon thread, so a Stop that never returns fails the test after 10 s
        // instead of keeping the JVM alive.
        Thread stop = new Thread(render::Stop);
        stop.setDaemon(true);
        stop.start();
        stop.join(10000);
        assertFalse("Stop still waits", stop.isAlive());
        assertFalse(render.isRendering());
    }

    @Test
    public void nv21ChromaIsReadVBeforeU() {
        // A 4 x 2 grey frame (Y 128) whose chroma pairs are V = 228, U = 128: red is full, blue stays at 128.
        byte[] nv21 = new byte[12];
        Arrays.fill(nv21, (byte) 128);
        // In a 4 x 2 NV21 frame, bytes 0 to 7 are luma and 8 to 11 are two interleaved chroma
        // pairs, so indices 8 and 10 are the V bytes.
        nv21[8] = nv21[10] = (byte) 228;
        // The converter takes width then height; only the first output pixel is checked.
        assertEquals(0xff8039ff, HardwareDecoder.convertYUV420_NV21toRGB8888(nv21, 4, 2)[0]);
    }

    @Test(timeout = 60000)
    public void pcmIsPlayedAsItComes() throws Exception {
        ByteBuffer played = ByteBuffer.allocate(8192);
        // played holds 8192 bytes; ByteBuffer.put throws if more than that is written, so
        // duplicated playback would show up as a failure.
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.put(data));
        // Audio format 11 makes InputAudioData hand the bytes to an AudioTrack.
        NSInformViewRender render = startedRender(64, 48, 11);
        byte[] pcm = new byte[4096];
        for (int i = 0; i < pcm.length; i++)
            pcm[i] = (byte) i;

        assertTrue(render.InputAudioData(pcm, pcm.length));
        // All 4096 bytes have been written, in order, by the time InputAudioData returns, with no
        // buffering in between.
        assertEquals(pcm.length, played.position());
        assertTrue(Arrays.equals(pcm, Arrays.copyOf(played.array(), pcm.length)));
    }
}
