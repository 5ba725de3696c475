package nss.translator.InformWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.SurfaceView;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import host.Codecs;
import nss.engine.wall.SenderMedia;
import nss.engine.wall.ViewStream;
import nss.model.NSSEvent;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.common.PMNotification;
import nss.utils.IntPtr;
import nss.utils.ParameterHelper;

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
import org.robolectric.util.ReflectionHelpers;

/** A sender's stream in a wall view: the engine stand-in feeds the view's render, which decodes and plays it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewMediaTest {
    private static void until(BooleanSupplier condition, boolean idleMain) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            if (idleMain)
                shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    private final PMCommandHandler ignored = new PMCommandHandler() {
        public void OnCommand(String name, HashMap<String, Object> ret, HashMap<String, Object> context) { }
        public void OnCommandError(String name, int error) { }
    };

    /** A wall whose window has its surface. */
    private final IInformWall wall = new IInformWall() {
        public int GetWallWindowHandle() { return 0; }
        public Rect GetWallRect() { return new Rect(0, 0, 1920, 1080); }
        public void LayoutDidChanged(int layout) { }
        public void ViewAppearanceChanged(NSInformViewInform v) { }
        public void ViewAcquired(NSInformViewInform v) { }
        public void ViewRelease(NSInformViewInform v) { }
        public void SetCallBack(InformWallCallback c) { }
        public void SetCallBack(int c) { }
        public void AddSurfaceEventHandler(NSSEvent.EventHandler h) {
            h.OnEvent(this, new ArrayList<Object>(Arrays.asList("surfaceCreated",
                    new SurfaceView(RuntimeEnvironment.getApplication()).getHolder())));
        }
        public void RemoveSurfaceEventHandler(NSSEvent.EventHandler h) { }
    };

    @Test(timeout = 60000)
    public void aPresentersStreamIsDecodedIntoItsViewDrawnOnTheWallPlayedAndCounted() throws Exception {
        Codecs.register();
        AtomicInteger audioBytes = new AtomicInteger();
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> audioBytes.addAndGet(data.length));
        NSInformWallManager manager = new NSInformWallManager();
        manager.EnableAutoChangeLayout(true);
        assertTrue(manager.Start());
        assertTrue(manager.SetInformWall(wall));
        AtomicInteger frames = new AtomicInteger(), reports = new AtomicInteger();
        manager.EnableStatistics(true, new PMNotification() {
            public void OnNotified(String name, HashMap<String, Object> info) {
                frames.addAndGet((Integer) info.get("FrameCount"));
                reports.incrementAndGet();
            }
        });
        manager.SetWallLayout(NSInformWallManager.NSIWWallLayoutType.kIWWL_OneView.getValue(), ignored);
        ParameterHelper.Out<NSInformView> out = new ParameterHelper.Out<NSInformView>();
        assertTrue(manager.GetAvailableView(out));
        assertTrue(manager.AcquireDisplayView(out.get().ID(), new IntPtr()));

        assertTrue(ViewStream.start(out.get().ID(), new SenderMedia(320, 180, 0xFF2060C0, SenderMedia.AAC)));
        NSInformWallRender wallRender = ReflectionHelpers.getField(manager, "m_WallRender");
        NSInformViewRender view = wallRender.GetViewRender(ReflectionHelpers.getField(out.get(), "m_ViewAN"));
        // A decoded picture reaches the view's SurfaceTexture, whose listener runs on the main looper;
        // the wall render's loop then draws it.
        until(() -> view.m_bFrameChanged, true);
        until(() -> !view.m_bFrameChanged, false);
        until(() -> frames.get() > 0, false);
        until(() -> audioBytes.get() >= 4096, false);

        manager.ReleaseDisplayView(out.get().ID(), ignored);
        // The engine stops the view's render: its decoder threads end and its surface goes.
        until(() -> view.GetSurfaceTexture() == null, false);
        assertFalse(view.isRendering());
    }

    /** A view's render started as the engine starts it (H.264 of w x h), on a wall render drawing on a surface. */
    private static NSInformViewRender startedRender(int w, int h, int audioFormat) throws InterruptedException {
        NSInformWallRender wall = new NSInformWallRender();
        wall.Init();
        wall.SetRenderSurface(new SurfaceView(RuntimeEnvironment.getApplication()).getHolder());
        wall.StartWallRendering();
        until(wall::IsReadyForRendering, false);
        NSInformViewRender render = wall.GetViewRender(1);
        render.UpdateGeometry(0, 0, w, h);
        NSInformViewRender.VideoSetting setting = render.new VideoSetting();
        setting.Width = w;
        setting.Height = h;
        setting.Format = 2;
        setting.SamplesPerSec = 44100;
        setting.AudioFrameSize = 1024;
        setting.AudioFormat = audioFormat;
        render.SetVideoAttributes(setting);
        return render;
    }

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
        byte[] key = bytes(encoder.encodeFrame(screen, ByteBuffer.allocate(65536)).getData());
        byte[] next = bytes(encoder.encodeFrame(screen, ByteBuffer.allocate(65536)).getData());
        NSInformViewRender render = startedRender(64, 48, 0);
        until(() -> !render.isBusy(), false);

        assertEquals(3, render.InputVideoData(next, next.length));
        assertEquals(0, render.InputVideoData(key, key.length));
        assertEquals(0, render.InputVideoData(next, next.length));
    }

    @Test(timeout = 60000)
    public void inputVideoDataIsBusyWhileTheDecoderIsBehindAndAcceptsOnceItCatchesUp() throws Exception {
        CountDownLatch behind = new CountDownLatch(1);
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
        until(() -> !render.isBusy(), false);

        // The render thread tops its free buffers up between frames; once it waits on the decoder they run out.
        int accepted = 0;
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
            if (render.InputVideoData(key, key.length) == 0) {
                accepted++;
                continue;
            }
            Thread.sleep(100);
            if (render.isBusy()) break;
        }
        assertTrue(accepted >= 1 && accepted <= 6);
        assertTrue(render.isBusy());
        assertEquals(1, render.InputVideoData(key, key.length));

        behind.countDown();
        until(() -> !render.isBusy(), false);
        assertEquals(0, render.InputVideoData(key, key.length));
    }

    @Test(timeout = 60000)
    public void pcmIsPlayedAsItComes() throws Exception {
        ByteBuffer played = ByteBuffer.allocate(8192);
        ShadowAudioTrack.addAudioDataListener((track, data, format) -> played.put(data));
        NSInformViewRender render = startedRender(64, 48, 11);
        byte[] pcm = new byte[4096];
        for (int i = 0; i < pcm.length; i++)
            pcm[i] = (byte) i;

        assertTrue(render.InputAudioData(pcm, pcm.length));
        assertEquals(pcm.length, played.position());
        assertTrue(Arrays.equals(pcm, Arrays.copyOf(played.array(), pcm.length)));
    }
}
