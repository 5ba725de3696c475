// Stands in for the native engine's part in a sender's stream shown in a wall view: on the engine's
// thread it starts the wall render, places the view's render (the Java NSInformViewRender), gives it the
// stream's format, and hands it the sender's H.264 access units and audio frames as they come, asking the
// sender for a key frame when the render wants one (3) and handing a frame again while it is busy (1).
package nss.engine.wall;

import android.graphics.Rect;

import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import nss.translator.InformWall.NSInformViewRender;
import nss.translator.InformWall.NSInformWallRender;

public final class ViewStream {
    static final int FPS = 30;

    private final Wall.View view;
    private final SenderMedia sender;
    private NSInformViewRender render;
    private boolean keyFrameWanted = true;
    private byte[] pending;
    private ScheduledFuture<?> video, audio;

    private ViewStream(Wall.View view, SenderMedia sender) {
        this.view = view;
        this.sender = sender;
    }

    /** The sender's stream reaches the occupied view displayID; false when no wall has it occupied. */
    public static boolean start(int displayID, SenderMedia sender) {
        Wall.View v = Wall.occupied(displayID);
        if (v == null)
            return false;
        ViewStream stream = new ViewStream(v, sender);
        v.wall.setStream(v, stream);
        stream.video = Wall.ENGINE.scheduleAtFixedRate(stream::videoFrame, 0, 1000 / FPS, TimeUnit.MILLISECONDS);
        stream.audio = Wall.ENGINE.scheduleAtFixedRate(stream::audioFrame, 0,
                1000000L * SenderMedia.SAMPLES_PER_FRAME / SenderMedia.SAMPLE_RATE, TimeUnit.MICROSECONDS);
        return true;
    }

    /** The stream ends (the sender stopped, or the view was released): the view's render stops. */
    void stop() {
        video.cancel(false);
        audio.cancel(false);
        Wall.post(() -> {
            if (render != null)
                render.Stop();
        });
    }

    /** Places the view's render over the view's rect on the wall (top-left origin, wall pixels). */
    void place() {
        if (render != null) {
            Rect r = view.wall.rectOf(view);
            render.UpdateGeometry(r.left, r.top, r.width(), r.height());
        }
    }

    /** The view's render starts once the wall renders on its surface; the engine starts the wall render. */
    private boolean begun() {
        if (render != null)
            return true;
        NSInformWallRender wallRender = view.wall.render;
        if (wallRender == null)
            return false;
        if (!wallRender.IsReadyForRendering()) {
            wallRender.StartWallRendering();
            return false;
        }
        render = wallRender.GetViewRender(view.handle);
        render.SetInformViewAN(view.handle);
        place();
        NSInformViewRender.VideoSetting setting = render.new VideoSetting();
        setting.Width = sender.width;
        setting.Height = sender.height;
        setting.Format = Wall.H264;
        setting.SamplesPerSec = SenderMedia.SAMPLE_RATE;
        setting.AudioFrameSize = SenderMedia.SAMPLES_PER_FRAME;
        setting.AudioFormat = SenderMedia.AAC;
        render.SetVideoAttributes(setting);
        render.Start();
        return true;
    }

    private void videoFrame() {
        try {
            if (!begun())
                return;
            if (pending == null) {
                pending = sender.video(keyFrameWanted);
                keyFrameWanted = false;
            }
            int rc = render.InputVideoData(pending, pending.length);
            if (rc != 1)
                pending = null;
            if (rc == 0)
                view.wall.frameHanded();
            else if (rc == 3)
                keyFrameWanted = true;
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void audioFrame() {
        try {
            if (render != null) {
                byte[] frame = sender.audio();
                render.InputAudioData(frame, frame.length);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
