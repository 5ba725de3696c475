/*
 * Renders one video view of an informing wall. It owns a SurfaceTexture bound to a GL texture, a
 * hardware decoder that decodes H.264 into that surface (and AAC if the stream has it), and an
 * audio renderer for decoded or raw PCM. SetVideoAttributes or Start builds the pipeline and then
 * enables rendering; Stop, Dispose or a null setting tear it down. The GL thread calls
 * RenderUpdate or Render, which take m_RunningLock and then m_DrawLock, latch the newest frame
 * into the texture and draw the sprite, while onFrameAvailable flags new frames under m_DrawLock.
 * Video input is refused until a packet carrying both SPS and PPS arrives.
 */
package nss.translator.InformWall;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.opengl.GLES20;
import android.view.Surface;

import com.android.grafika.gles.Drawable2d;
import com.android.grafika.gles.Sprite2d;
import com.android.grafika.gles.Texture2dProgram;
import com.altavo.core.AudioRender;
import com.altavo.core.AudioRenderHelper;
import com.altavo.core.HardwareDecoder;
import com.altavo.core.ScaledDrawable2d;

import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.concurrent.ArrayBlockingQueue;

import nss.model.AppSetting;
import nss.utils.Logger;

public class NSInformViewRender implements SurfaceTexture.OnFrameAvailableListener {

    private native void VQDownThreshold(int inThreshold);

    /**
     * Zero zoom gives a zoom factor of 1.0 in UpdateGeometry, and zero rotate gives 0 degrees.
     */
    private final static short DEFAULT_ZOOM_PERCENT = 0;
    private final static short DEFAULT_ROTATE_PERCENT = 0;
    private final static short DEFAULT_SIZE_PERCENT = 100;

    /**
     * This view's AAC callback decodes into its own 4096-byte array. info.size must not exceed
     * 4096, or ByteBuffer.get throws IndexOutOfBoundsException.
     */
    private byte[] m_DecodedAudioBuffer = new byte[4096];

    /**
     * Stream attributes; in SetVideoAttributes a field of 0 means "not given", so a zero never
     * overwrites a stored value.
     */
    public class VideoSetting {
        public int Width = 0;
        public int Height = 0;
        public int Format = 0;
        public int SamplesPerSec = 0;
        public int AudioFrameSize = 0;
        public int AudioFormat = 0;
        public int VideoControlMode = 0;
    }

    /**
     * Clears the view's rectangle to opaque black under a scissor test, leaving the rest of the
     * wall's framebuffer untouched. SetCleanArea, called from UpdateGeometry, must run before
     * Clean, or m_CleanArea is null; Clean issues GL calls, so the GL context must be current on
     * the calling thread.
     */
    private class ViewCleaner {
        Rect m_CleanArea;

        void SetCleanArea(Rect cleanArea) {
            m_CleanArea = cleanArea;
        }
        void Clean() {
            GLES20.glEnable(GLES20.GL_SCISSOR_TEST);
            // The rect keeps the GL origin in bottom and bottom plus height in top, so top minus
            // bottom is a positive height; e.g. Rect(10, 120, 60, 20) gives glScissor(10, 20, 50,
            // 100).
            GLES20.glScissor(m_CleanArea.left, m_CleanArea.bottom,
                    m_CleanArea.right - m_CleanArea.left,
                    m_CleanArea.top - m_CleanArea.bottom );
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            // The scissor is disabled again so later draws on the shared context cover the whole
            // viewport.
            GLES20.glDisable(GLES20.GL_SCISSOR_TEST);
        }
    };


    /**
     * Shared by all instances; GenerateNewID post-increments it, so IDs are 1, 2, 3 in order of
     * construction.
     */
    private static int g_NextID = 1;
    static int m_bAudioUnitOccupiedByID = -1;
    private boolean testAudioFirstTime = true;
    private boolean testFirstTime = true;

    public boolean m_bActive = false;

    int testSeq = 0;
    int m_ID = 0;

    /**
     * Written only under m_RunningLock; RenderUpdate and Render draw only while it is true, and
     * onFrameAvailable and InputAudioData read it without the lock.
     */
    boolean m_bReadyForRendering = false;
    /**
     * Pairs texture latching and drawing with frame-flag updates and with the crop callback's
     * rewrite of texture coordinates; it is notified after each draw and when rendering is
     * disabled.
     */
    private Object m_DrawLock = new Object();
    /**
     * Set by onFrameAvailable and cleared by RenderUpdate after it draws; Render neither reads nor
     * clears it.
     */
    volatile boolean m_bFrameChanged = false;

    /**
     * Held across the readiness check and the draw, so EnableRendering(false) cannot flip
     * readiness while a draw is in progress.
     */
    private Object m_RunningLock = new Object();

    NSInformWallRender m_WallRender = null;
    VideoSetting m_VideoSetting = new VideoSetting();

    SurfaceTexture m_RenderSurface = null;
    int m_glTextureID = 0;

    /**
     * The crop callback may rewrite this drawable's texture coordinates; the sprite reads them on
     * every draw.
     */
    private ScaledDrawable2d mRectDrawable = new ScaledDrawable2d(Drawable2d.Prefab.RECTANGLE);
    private Sprite2d mRect = new Sprite2d(mRectDrawable);

    //zoom percent: area percentage by zoom
    private int mZoomPercent = DEFAULT_ZOOM_PERCENT;
    //rotate percent: 360 degree by rotate
    private int mRotatePercent = DEFAULT_ROTATE_PERCENT;

    HardwareDecoder m_VideoDecoder = null;
    ViewCleaner m_Cleaner = new ViewCleaner();
    //InformView Activity Notification
    int m_ViewRenderAN = 0;
    Surface m_Surface = null;
    /**
     * Emptied whenever the audio renderer is torn down.
     */
    ArrayBlockingQueue<ByteBuffer> m_AudioOutputQueue = new ArrayBlockingQueue<ByteBuffer>(5120);
    AudioRender m_AudioRender = null;
    /**
     * Cleared by InputVideoData once IsKeyFrame sees SPS and PPS, and set again whenever a video
     * decoder is created, so each new decoder starts from a parameter-set frame.
     */
    boolean m_bWaitForKeyFrame = true;
    AppSetting m_Setting = null;
    /**
     * Read once at construction; when nonzero, SetVideoAttributes only records attributes and
     * never stops or rebuilds the pipeline.
     */
    private int m_JointRenderFlow = 0;
    /**
     * When true, an H.264 decoder built by SetVideoAttributes gets a format callback that crops
     * decoder padding through texture coordinates; Start installs no such callback.
     */
    private boolean m_CropRegionByRender = false;

    /**
     * glTextureID is the GL texture that every SurfaceTexture this view creates is attached to; no
     * surface or decoder exists until Start or SetVideoAttributes.
     */
    NSInformViewRender(int glTextureID, NSInformWallRender render) {
        m_ID = GenerateNewID();
        m_WallRender = render;
        m_glTextureID = glTextureID;
        m_Setting = AppSetting.GetDefaultSetting();
        m_JointRenderFlow = m_Setting.InformViewJointRenderingFlow();
        m_CropRegionByRender = m_Setting.getCropRegionByRender();
    }

    /**
     * Stops the decoder threads first, then releases the surface they render into, then the audio.
     * Unlike Stop, it neither checks nor clears readiness and does not clear the view area.
     */
    public void Dispose() {
        if(m_VideoDecoder != null) {
            m_VideoDecoder.stopAudioDecodeThread();
            m_VideoDecoder.stopVideoRenderThread();
            m_VideoDecoder = null;
        }

        DestroySurface();

        if(m_AudioRender != null) {
            m_AudioRender.Stop();
            m_AudioRender.Cleanup();
            m_AudioRender = null;
            m_AudioOutputQueue.clear();
        }
    }

    public void SetInformViewAN(int viewRenderAN) {
        m_ViewRenderAN = viewRenderAN;
    }
    /**
     * A null setting stops the stream. Otherwise each nonzero field that differs from the stored
     * one is copied, and a video or audio change rebuilds only that half of the pipeline while
     * rendering is off. E.g. a new Width with unchanged audio fields restarts the video thread and
     * surface but keeps the audio renderer playing.
     */
    public void SetVideoAttributes(VideoSetting setting)
    {
        assert(m_WallRender.IsReadyForRendering() == true);
        assert(m_VideoSetting == null);

        //stop
        if(setting == null)
        {
            // With joint rendering flow set, a stop request does nothing here.
            if(m_JointRenderFlow == 0) {
                // Rendering is disabled first so the GL thread stops using the surface before it
                // is released below.
                EnableRendering(false);

                if (m_VideoDecoder != null) {
                    m_VideoDecoder.stopAudioDecodeThread();
                    m_VideoDecoder.stopVideoRenderThread();
                    m_VideoDecoder = null;
                }

                if(m_Cleaner != null) {
                    m_Cleaner.Clean();
                }
                DestroySurface();

                if (m_AudioRender != null) {
                    m_AudioRender.Stop();
                    m_AudioRender.Cleanup();
                    m_AudioRender = null;
                    m_AudioOutputQueue.clear();
                }
            }
        }
        //start
        else
        {
            boolean bVideoChanged = false;
            boolean bAudioChanged = false;

            if(setting.Width != 0 && m_VideoSetting.Width != setting.Width) {
                m_VideoSetting.Width = setting.Width;
                bVideoChanged = true;
            }

            if(setting.Height != 0 && m_VideoSetting.Height != setting.Height) {
                m_VideoSetting.Height = setting.Height;
                bVideoChanged = true;
            }

            if(setting.Format != 0 && m_VideoSetting.Format != setting.Format) {
                m_VideoSetting.Format = setting.Format;
                bVideoChanged = true;
            }

            if(setting.SamplesPerSec != 0 && m_VideoSetting.SamplesPerSec != setting.SamplesPerSec) {
                m_VideoSetting.SamplesPerSec = setting.SamplesPerSec;
                bAudioChanged = true;
            }

            if(setting.AudioFrameSize != 0 && m_VideoSetting.AudioFrameSize != setting.AudioFrameSize) {
                m_VideoSetting.AudioFrameSize = setting.AudioFrameSize;
                bAudioChanged = true;
            }

            if(setting.AudioFormat != 0 && m_VideoSetting.AudioFormat != setting.AudioFormat) {
                m_VideoSetting.AudioFormat = setting.AudioFormat;
                bAudioChanged = true;
            }

            // Control mode is stored but triggers no rebuild.
            if(setting.VideoControlMode != 0 && m_VideoSetting.VideoControlMode != setting.VideoControlMode) {
                m_VideoSetting.VideoControlMode = setting.VideoControlMode;
            }

            if(m_JointRenderFlow == 0 && (bVideoChanged || bAudioChanged)) {
                Logger.OutputLog(Logger.LS_INFO, "ViewRender, SetVideoAttributes - disable rendering");
                EnableRendering(false);

                if(bVideoChanged) {
                    if (m_VideoDecoder != null) {
                        // Only the video thread stops; the decoder object is kept for
                        // createVideoDecoder and may still hold a running audio decoder.
                        m_VideoDecoder.stopVideoRenderThread();
                    }

                    if(m_Cleaner != null) {
                        m_Cleaner.Clean();
                    }

                    // The surface is recreated before createVideoDecoder, which takes m_Surface as
                    // its output.
                    DestroySurface();
                    CreateSurface(m_glTextureID);

                    if (m_VideoSetting.Format == NSInformWallManager.NSIWRenderFormat.kIWRF_h264) {
                        if (m_VideoDecoder == null) {
                            m_VideoDecoder = new HardwareDecoder(m_ID);
                        }
                        m_VideoDecoder.createVideoDecoder("video/avc", m_VideoSetting.Width, m_VideoSetting.Height, m_Surface);
                        // Worked example with the values listed below: stride 640 differs from
                        // width 1024, so xRatio = (639 - 0) / 640 ≈ 0.998. Slice height 480
                        // differs from height 512, so yRatio = (463 - 16) / 480 ≈ 0.931, starting
                        // at yOffset = 16 / 480 ≈ 0.033.
                        if(m_CropRegionByRender) {
                            m_VideoDecoder.SetVideoFormatChangedCallback(new HardwareDecoder.VideoFormatChangedCallback() {
                                @Override
                                public void OnVideoFormatChanged(MediaFormat newFormat) {
                                    //<key name="stride" value="640" />
                                    //<key name="slice-height" value="480" />
                                    //<key name="crop-right" value="639" />
                                    //<key name="crop-bottom" value="463" />
                                    //<key name="crop-top" value="16" />
                                    //<key name="crop-left" value="0" />
                                    //<key name="width" value="1024" />
                                    //<key name="height" value="512" />
                                    int stride = newFormat.getInteger(MediaFormat.KEY_STRIDE);
                                    int width = newFormat.getInteger(MediaFormat.KEY_WIDTH);
                                    int crop_left = newFormat.getInteger("crop-left");
                                    int crop_right = newFormat.getInteger("crop-right");
                                    int crop_top = newFormat.getInteger("crop-top");
                                    int crop_bottom = newFormat.getInteger("crop-bottom");
                                    int actualWidth = crop_right - crop_left;
                                    int actualHeight = crop_bottom - crop_top;
                                    int slice_height = newFormat.getInteger(MediaFormat.KEY_SLICE_HEIGHT);
                                    int height = newFormat.getInteger(MediaFormat.KEY_HEIGHT);

                                    boolean textXCoordChanged = false;
                                    boolean textYCoordChanged = false;
                                    float xRatio = 1.0f, yRatio = 1.0f, xOffset = 0.0f, yOffset = 0.0f;

                                    // Only a padded buffer (stride or slice height larger than the
                                    // reported size) changes the mapping; otherwise the full 0..1
                                    // range stays.
                                    if (stride != width) {
                                        textXCoordChanged = true;
                                        xOffset = (float)crop_left/stride;
                                        xRatio = (float)actualWidth/stride;
                                    }
                                    if (slice_height != height) {
                                        textYCoordChanged = true;
                                        yOffset = (float)crop_top/slice_height;
                                        yRatio = (float)actualHeight/slice_height;
                                    }

                                    if (textXCoordChanged || textYCoordChanged) {
                                        Logger.OutputLog(Logger.LS_INFO, "View Render - change texture mapping coord, x coord ratio:" + xRatio + ", y coord ratio:" + yRatio);
                                        synchronized (m_DrawLock) {
                                            // The texture coordinates moved to the crop's left and
                                            // top and spanning the ratios, so the padded part of
                                            // the texture is not sampled.
                                            float[] cropTexCoords = new float[]{xOffset, yOffset + yRatio, xOffset + xRatio, yOffset + yRatio, xOffset, yOffset, xOffset + xRatio, yOffset};
                                            FloatBuffer textCoord = mRectDrawable.getTexCoordArray();
                                            // The array follows the rectangle prefab's vertex
                                            // order, each 0 replaced by the offset and each 1 by
                                            // offset plus ratio; put writes at the buffer's
                                            // position, and position(0) rewinds it so the draw
                                            // reads from the first coordinate.
                                            textCoord.put(cropTexCoords);
                                            textCoord.position(0);
                                        }
                                    }
                                }
                            });
                        }
                        m_VideoDecoder.runVideoOutputThread();
                        // The new decoder needs the parameter sets again.
                        m_bWaitForKeyFrame = true;

                    }
                }

                if(bAudioChanged) {
                    if (m_VideoDecoder != null) {
                        m_VideoDecoder.stopAudioDecodeThread();
                    }

                    if (m_AudioRender != null) {
                        m_AudioRender.Stop();
                        m_AudioRender.Cleanup();
                        m_AudioRender = null;
                        m_AudioOutputQueue.clear();
                    }

                    // 12: AAC, 11: raw data played directly
                    if (m_VideoSetting.AudioFormat == NSInformWallManager.NSIWRenderFormat.kIWRF_AAC) {
                        // AAC and PCM both use a two-channel renderer; only AAC also needs a
                        // decoder whose callback feeds it PCM.
                        m_AudioRender = new AudioRenderHelper();
                        m_AudioRender.Init(m_VideoSetting.SamplesPerSec, m_VideoSetting.AudioFrameSize, 2);

                        if (m_VideoDecoder == null) {
                            m_VideoDecoder = new HardwareDecoder(m_ID);
                        }

                        m_VideoDecoder.createAudioDecoder("audio/mp4a-latm", m_VideoSetting.SamplesPerSec, 2, new HardwareDecoder.OnAudioDecodedCallback() {
                            @Override
                            public void onAudioDecoded(ByteBuffer buffer, MediaCodec.BufferInfo info) {
                                // Decoded PCM, which starts at the buffer's position (info.offset), is
                                // copied into this view's buffer before it is played.
                                buffer.get(m_DecodedAudioBuffer, 0, info.size);
                                // info.size bytes from index 0 are played.
                                m_AudioRender.PlayData(m_DecodedAudioBuffer, info.size);
                            }
                        });

                        m_VideoDecoder.runAudioOutputThread();
                        m_AudioRender.Start();
                    } else if (m_VideoSetting.AudioFormat == NSInformWallManager.NSIWRenderFormat.kIWRF_PCM) {
                        m_AudioRender = new AudioRenderHelper();
                        m_AudioRender.Init(m_VideoSetting.SamplesPerSec, m_VideoSetting.AudioFrameSize, 2);
                        m_AudioRender.Start();
                    }
                }

                Logger.OutputLog(Logger.LS_INFO, "ViewRender, SetVideoAttributes - Enable rendering");
                // Rendering is re-enabled only after both halves are rebuilt.
                EnableRendering(true);
            }
        }
    }

    /**
     * Maps a view rectangle onto the sprite, flipping y against the wall's render height because
     * GL's origin is bottom-left; e.g. y 100 on a 1080-high wall gives position y 980. Zoom
     * percent 20 gives a drawable scale of 0.8, and rotate percent 25 gives Math.round(360 * 0.25)
     * = 90 degrees.
     */
    public void UpdateGeometry(int x, int y, int width, int height) {
        Logger.OutputLog(Logger.LS_INFO, "UpdateGeometry - (" + x + ", " + y+ ", " + width + ", " + height + ")");
        float zoomFactor = 1.0f - mZoomPercent / 100.0f;
        int rotAngle = Math.round(360 * (mRotatePercent / 100.0f));
        //Update Sprite2d
        mRect.setScale(width, height);
        mRect.setPosition(x, m_WallRender.m_RenderHeight-y);
        mRect.setRotation(rotAngle);
        mRectDrawable.setScale(zoomFactor);

        // Saved for ViewCleaner, which uses bottom as the scissor origin and top minus bottom as
        // its height.
        m_Cleaner.SetCleanArea(new Rect(x, y+height, x+width, y));
        Logger.OutputLog(Logger.LS_INFO, "View Render - new sprite2d:" + mRect.toString());
    }

    public void Activate(boolean bActive) {
        m_bActive = bActive;
    }

    /**
     * While waiting for a key frame it returns 3 without touching the decoder; otherwise it
     * returns putVideoData's result. A video decoder must exist, i.e. H.264 started through Start
     * or SetVideoAttributes.
     */
    public int InputVideoData(byte[] data, int len) {
        if(m_bWaitForKeyFrame)
        {
            if(IsKeyFrame(data, len))
            {
                m_bWaitForKeyFrame = false;
                Logger.OutputLog(Logger.LS_INFO, "Video render, " + m_ID + " got key frame");
            }
            else
            {
                testSeq = 0;
                // 3: key frame requested
                return 3;
            }
        }

        return m_VideoDecoder.putVideoData(data, len);
    }

    public boolean isBusy() {
        return m_VideoDecoder.isBusy();
    }

    public int GetState() {
        // 2: not ready, 1: busy, 0: released
        if(m_bReadyForRendering == false) {
            return 2;
        } else {
            // Only reached when ready, so the decoder is expected to exist.
            return (m_VideoDecoder.isBusy() ? 1 : 0);
        }
    }

    /**
     * Draws only if a new frame arrived since the last draw; returns false when nothing changed or
     * the view is not ready. updateTexImage latches into the current context's texture, so this
     * must run on the thread that holds the wall's GL context.
     */
    public boolean RenderUpdate(Texture2dProgram program, float[] projectionMatrix) {
        boolean rendered = false;

        synchronized (m_RunningLock) {
            if (m_bReadyForRendering) {
                synchronized (m_DrawLock) {
                    // The early return releases both locks.
                    if (m_bFrameChanged == false) {
                        return rendered;
                    }

                    m_RenderSurface.updateTexImage();
                    mRect.draw(program, projectionMatrix);
                    m_bFrameChanged = false;
                    m_DrawLock.notify();
                }
                rendered = true;
            }
        }
        return rendered;
    }

    /**
     * Like RenderUpdate but redraws whatever frame is latched regardless of m_bFrameChanged and
     * leaves that flag as it is.
     */
    public boolean Render(Texture2dProgram program, float[] projectionMatrix) {
        boolean rendered = false;

        synchronized (m_RunningLock) {
            if (m_bReadyForRendering) {
                synchronized (m_DrawLock) {
                    m_RenderSurface.updateTexImage();
                    mRect.draw(program, projectionMatrix);
                    m_DrawLock.notify();
                }
                rendered = true;
            }
        }
        return rendered;
    }

    public SurfaceTexture GetSurfaceTexture() {
        return m_RenderSurface;
    }

    /**
     * Does nothing when already ready. Otherwise it builds the surface, the H.264 decoder and the
     * audio from the attributes already in m_VideoSetting; with Format 0 no video decoder is
     * created. Always returns true.
     */
    public boolean Start() {
        if(!m_bReadyForRendering) {
            CreateSurface(m_glTextureID);

            if (m_VideoSetting.Format == NSInformWallManager.NSIWRenderFormat.kIWRF_h264) {
                if (m_VideoDecoder == null) {
                    m_VideoDecoder = new HardwareDecoder(m_ID);
                }
                m_VideoDecoder.createVideoDecoder("video/avc", m_VideoSetting.Width, m_VideoSetting.Height, m_Surface);
                m_VideoDecoder.runVideoOutputThread();
                m_bWaitForKeyFrame = true;
                testSeq = 0;
            }

            if (m_VideoSetting.AudioFormat == NSInformWallManager.NSIWRenderFormat.kIWRF_AAC) {
                m_AudioRender = new AudioRenderHelper();
                m_AudioRender.Init(m_VideoSetting.SamplesPerSec, m_VideoSetting.AudioFrameSize, 2);

                if (m_VideoDecoder == null) {
                    m_VideoDecoder = new HardwareDecoder(m_ID);
                }

                m_VideoDecoder.createAudioDecoder("audio/mp4a-latm", m_VideoSetting.SamplesPerSec, 2, new HardwareDecoder.OnAudioDecodedCallback() {
                    @Override
                    public void onAudioDecoded(ByteBuffer buffer, MediaCodec.BufferInfo info) {
                        buffer.get(m_DecodedAudioBuffer, 0, info.size);
                        m_AudioRender.PlayData(m_DecodedAudioBuffer, info.size);
                    }
                });

                m_VideoDecoder.runAudioOutputThread();
                m_AudioRender.Start();
            } else if (m_VideoSetting.AudioFormat == NSInformWallManager.NSIWRenderFormat.kIWRF_PCM) {
                m_AudioRender = new AudioRenderHelper();
                m_AudioRender.Init(m_VideoSetting.SamplesPerSec, m_VideoSetting.AudioFrameSize, 2);
                m_AudioRender.Start();
            }

            EnableRendering(true);
        }
        return true;
    }

    /**
     * Acts only while ready: it disables rendering, stops the decoder threads, clears the view
     * area, releases the surface, then stops the audio. Always returns true.
     */
    public boolean Stop() {
        if(m_bReadyForRendering) {
            Logger.OutputLog(Logger.LS_INFO, "View Render, id " + m_ID + " Stop");
            EnableRendering(false);

            if(m_VideoDecoder != null) {
                m_VideoDecoder.stopAudioDecodeThread();
                m_VideoDecoder.stopVideoRenderThread();
                m_VideoDecoder = null;
            }

            if(m_Cleaner != null) {
                m_Cleaner.Clean();
            }
            DestroySurface();

            if(m_AudioRender != null) {
                m_AudioRender.Stop();
                m_AudioRender.Cleanup();
                m_AudioRender = null;
                m_AudioOutputQueue.clear();
            }
        }
        return true;
    }

    static int GenerateNewID() {
        return g_NextID++;
    }

    /**
     * With null it detaches the listener and releases the previous SurfaceTexture; otherwise it
     * registers this view as the new one's frame listener. The sprite's texture becomes textureId
     * in both cases, 0 on destroy.
     */
    private void SetTexture(SurfaceTexture surface, int textureId) {
        mRect.setTexture(textureId, 0);
        if (surface == null) {
            if(m_RenderSurface != null) {
                m_RenderSurface.setOnFrameAvailableListener(null);
                m_RenderSurface.release();
            }
        } else {
            surface.setOnFrameAvailableListener(this);
        }
        m_RenderSurface = surface;
    }

    /**
     * Wraps the SurfaceTexture in a Surface that the decoder renders into; it always returns true.
     */
    private boolean CreateSurface(int textureID) {
        SurfaceTexture sTexture = new SurfaceTexture(textureID);
        SetTexture(sTexture, textureID);
        m_Surface = new Surface(sTexture);
        return true;
    }

    /**
     * A no-op when no Surface exists; it releases the SurfaceTexture before the Surface wrapping
     * it.
     */
    private void DestroySurface() {
        if(m_Surface != null) {
            SetTexture(null, 0);
            if(m_Surface != null) {
                m_Surface.release();
                m_Surface = null;
            }
        }
    }

    /**
     * Acts only when the state changes. Disabling notifies m_DrawLock so a thread waiting there
     * wakes and sees that readiness is off.
     */
    private void EnableRendering(boolean bEnable) {
        if(bEnable != m_bReadyForRendering) {
            if (bEnable) {
                synchronized (m_RunningLock) {
                    m_bReadyForRendering = true;
                }
                Logger.OutputLog(Logger.LS_INFO, "View Render, id " + m_ID + " is ready for rendering");
            } else {
                synchronized (m_RunningLock) {
                    m_bReadyForRendering = false;
                }
                synchronized (m_DrawLock) {
                    m_DrawLock.notify();
                }
                Logger.OutputLog(Logger.LS_INFO, "View Render, id " + m_ID + " is not ready for rendering");
            }
        }
    }

    public boolean isRendering() {
        return m_bReadyForRendering;
    }

    /**
     * Frames arriving while not ready are not flagged, so RenderUpdate skips them until the next
     * flagged frame.
     */
    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if(m_bReadyForRendering) {
            synchronized (m_DrawLock) {
                m_bFrameChanged = true;
            }
        }
    }

    /**
     * Returns true without doing anything when not ready. PCM goes straight to the renderer; any
     * other format goes to the decoder, which must then exist.
     */
    public boolean InputAudioData(byte[] data, int len){
        boolean result = true;

        if(m_bReadyForRendering) {
            if(m_VideoSetting.AudioFormat == NSInformWallManager.NSIWRenderFormat.kIWRF_PCM) {
                m_AudioRender.PlayData(data, len);
            } else {
                result = m_VideoDecoder.putAudioData(data, len);
            }
        }

        return result;
    }

    /**
     * Scans for 4-byte start codes (00 00 00 01) and reads the NAL type from the low five bits of
     * the next byte; it returns true only if a PPS (type 8) and an SPS (type 7) both appear, in
     * either order. E.g. 00 00 00 01 67 ... 00 00 00 01 68 gives 0x67 & 0x1f = 7 and 0x68 & 0x1f =
     * 8, so true. The bound i+4<len keeps data[i+4] in range.
     */
    private boolean IsKeyFrame(byte[] data, int len) {
        int ppsStartPos = -1;
        int spsStartPos = -1;

        for(int i=0; i+4<len; i++) {
            //start code
            if(data[i] == 0x00 && data[i+1] == 0x00 && data[i+2] == 0x00 && data[i+3] == 0x01) {
                //PPS
                if((data[i+4] & 0x1f) ==  8) {
                    ppsStartPos = i+4;
                    break;
                }
            }
        }

        boolean bFound = false;

        if(ppsStartPos != -1) {
            for(int i=0; i+4<len; i++) {
                //start code
                if(data[i] == 0x00 && data[i+1] == 0x00 && data[i+2] == 0x00 && data[i+3] == 0x01) {
                    //SPS
                    if((data[i+4] & 0x1f) ==  7) {
                        spsStartPos = i+4;
                        break;
                    }
                }
            }

            if(spsStartPos != -1) {
                bFound = true;
            }
        }

        return bFound;
    }
}
