/*
 * Other threads talk to the render thread only through m_Lock. They queue GL work in m_GLTasks,
 * pass a surface in m_NewHolder, and flip m_bRendering, then notify the thread. The thread copies
 * and clears this shared state under the lock, then does the GL work without holding it.
 * CreateTexture blocks on a PMSyncEvent until its queued task has run, which is how GetViewRender
 * hands each new view render a texture made in the one context. Init must come before
 * GetViewRender, or the views get texture 0.
 */
package nss.translator.InformWall;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.view.SurfaceHolder;

import com.android.grafika.gles.Texture2dProgram;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import nss.utils.Logger;
import nss.utils.PMSyncEvent;

/**
 * Composes the wall. Init starts the render thread, which owns the EGL context and does all GL
 * work: it makes the views' textures, moves EGL onto the wall's surface when SetRenderSurface
 * hands it over, and while rendering redraws every view, in wall pixels with the origin at the
 * bottom-left, whenever one of them has a new frame. The thread ends only if EGL fails.
 */
public class NSInformWallRender {
    /**
     * Each instance gets the next number, used only in the thread name and log lines.
     */
    private static int g_NextID = 1;
    /**
     * A view render only flags a new frame, so the render thread looks for one this often.
     */
    private static final int FRAME_POLL_MS = 5;

    /**
     * m_RenderWidth and m_RenderHeight are written only on the render thread, each time the
     * surface size changes. They stay 0 until the first pass on the wall's surface.
     */
    int m_ID = 0;
    int m_RenderWidth = 0;
    volatile int m_RenderHeight = 0;

    private final ConcurrentHashMap<Integer, NSInformViewRender> m_ViewRenders = new ConcurrentHashMap<>();
    /**
     * This is the orthographic matrix, rebuilt with the size and handed to every view render when
     * it draws.
     */
    private final float[] m_Projection = new float[16];

    /**
     * Guards the fields below; the render thread waits on it.
     */
    private final Object m_Lock = new Object();
    /**
     * These are GL jobs from other threads. The render thread runs them in the order they were
     * queued, at the start of its next pass.
     */
    private final ArrayList<Runnable> m_GLTasks = new ArrayList<>();
    private boolean m_bGLThreadAlive = false;
    /**
     * A surface handed over but not yet used. It is taken once and cleared, so a second call
     * before the thread runs replaces the first.
     */
    private SurfaceHolder m_NewHolder = null;
    private boolean m_bRendering = false;
    /**
     * This turns true only after EGL has moved onto a window surface, and false again when the
     * thread ends.
     */
    private boolean m_bOnSurface = false;

    NSInformWallRender() {
        m_ID = g_NextID++;
    }

    public void Init() {
        synchronized (m_Lock) {
            // This is set before the thread starts, so a CreateTexture call straight after Init
            // queues its task instead of returning 0.
            m_bGLThreadAlive = true;
        }
        Thread thread = new Thread(this::RenderLoop, "NSInformWallRender-" + m_ID);
        // As a daemon, the render thread does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    public void SetRenderSurface(SurfaceHolder holder) {
        synchronized (m_Lock) {
            m_NewHolder = holder;
            // This wakes the render thread, which may be in an untimed wait while it has no
            // surface.
            m_Lock.notifyAll();
        }
    }

    /**
     * Returns false when there is no render thread to draw (Init not called, or EGL failed).
     */
    public boolean StartWallRendering() {
        synchronized (m_Lock) {
            m_bRendering = true;
            // This wakes the thread from its untimed wait so it starts polling for frames.
            m_Lock.notifyAll();
            return m_bGLThreadAlive;
        }
    }

    public boolean StopWallRendering() {
        synchronized (m_Lock) {
            // No notify is needed, because the polling wait ends within FRAME_POLL_MS and the next
            // pass sees the flag.
            m_bRendering = false;
        }
        return true;
    }

    public boolean IsReadyForRendering() {
        synchronized (m_Lock) {
            return m_bRendering && m_bOnSurface;
        }
    }

    /**
     * The first call for a view makes its render; later calls return that same render.
     */
    public NSInformViewRender GetViewRender(int viewAN) {
        // computeIfAbsent makes a second caller for the same view wait while the texture is made,
        // so only one render exists per view. This must not be called on the render thread, which
        // would then wait for a task only it can run.
        return m_ViewRenders.computeIfAbsent(viewAN, an -> new NSInformViewRender(CreateTexture(), this));
    }

    /**
     * The texture is made on the render thread, where the context is current.
     */
    private int CreateTexture() {
        final int[] texture = new int[1];
        final PMSyncEvent done = new PMSyncEvent();
        synchronized (m_Lock) {
            // The check and the add share the lock with the drain in RenderLoop's finally. A task
            // is therefore never queued after that drain, where no one would run it.
            if (!m_bGLThreadAlive) {
                return 0;
            }
            m_GLTasks.add(() -> {
                GLES20.glGenTextures(1, texture, 0);
                // The first bind fixes the texture's target, so the texture can then only be used
                // as an external OES texture.
                GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, texture[0]);
                done.doNotify();
            });
            m_Lock.notifyAll();
        }
        done.doWait();
        return texture[0];
    }

    private void RenderLoop() {
        try {
            Render();
        } finally {
            ArrayList<Runnable> tasks;
            synchronized (m_Lock) {
                m_bGLThreadAlive = false;
                m_bOnSurface = false;
                tasks = new ArrayList<>(m_GLTasks);
                m_GLTasks.clear();
            }
            // Run so that no caller waits for ever; with no context their textures stay 0.
            for (Runnable task : tasks) {
                task.run();
            }
        }
    }

    /**
     * Returns only when EGL fails or the thread is interrupted.
     */
    private void Render() {
        EGLDisplay display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        int[] configAttribs = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_WINDOW_BIT | EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE };
        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        // eglInitialize writes the major and minor version into version[0] and version[1]. The
        // config must allow both pbuffer and window surfaces, because both are created from it.
        if (!EGL14.eglInitialize(display, version, 0, version, 1)
                || !EGL14.eglChooseConfig(display, configAttribs, 0, configs, 0, 1, numConfigs, 0)
                || numConfigs[0] == 0) {
            Logger.OutputLog(Logger.LS_ERROR, "WallRender, id " + m_ID + " - no EGL display or config, error " + EGL14.eglGetError());
            return;
        }
        // Client version 2 matches the ES2 renderable bit asked for in the config.
        EGLContext context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
                new int[] { EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE }, 0);
        // A 1x1 pbuffer keeps the context current until the wall's surface comes.
        EGLSurface surface = EGL14.eglCreatePbufferSurface(display, configs[0],
                new int[] { EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE }, 0);
        // On this failure the context is never used, and the finally in RenderLoop marks the
        // thread dead.
        if (!EGL14.eglMakeCurrent(display, surface, surface, context)) {
            Logger.OutputLog(Logger.LS_ERROR, "WallRender, id " + m_ID + " - no EGL context, error " + EGL14.eglGetError());
            return;
        }
        // The program is built only after the context is current, since compiling its shaders
        // needs one.
        Texture2dProgram program = new Texture2dProgram();
        int[] size = new int[2];

        while (true) {
            ArrayList<Runnable> tasks;
            SurfaceHolder holder;
            synchronized (m_Lock) {
                tasks = new ArrayList<>(m_GLTasks);
                m_GLTasks.clear();
                holder = m_NewHolder;
                m_NewHolder = null;
            }
            // Tasks run outside the lock, so callers can queue more while these run. Those are
            // picked up on the next pass.
            for (Runnable task : tasks) {
                task.run();
            }

            if (holder != null) {
                EGLSurface windowSurface = EGL14.eglCreateWindowSurface(display, configs[0], holder.getSurface(),
                        new int[] { EGL14.EGL_NONE }, 0);
                if (EGL14.eglMakeCurrent(display, windowSurface, windowSurface, context)) {
                    // The old surface (the pbuffer, or an earlier window surface) is destroyed
                    // only after the new one is current. If the switch fails, drawing stays on the
                    // old surface and m_bOnSurface keeps its value.
                    EGL14.eglDestroySurface(display, surface);
                    surface = windowSurface;
                    synchronized (m_Lock) {
                        m_bOnSurface = true;
                    }
                } else {
                    Logger.OutputLog(Logger.LS_ERROR, "WallRender, id " + m_ID + " - no EGL surface on the wall, error " + EGL14.eglGetError());
                }
            }

            boolean bOnSurface;
            boolean bRendering;
            synchronized (m_Lock) {
                bOnSurface = m_bOnSurface;
                bRendering = m_bRendering;
            }
            // The size is known before rendering starts, as views place themselves with it.
            if (bOnSurface) {
                // The size is read every pass, so a resized wall is noticed on the next pass.
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_WIDTH, size, 0);
                EGL14.eglQuerySurface(display, surface, EGL14.EGL_HEIGHT, size, 1);
                if (size[0] != m_RenderWidth || size[1] != m_RenderHeight) {
                    m_RenderWidth = size[0];
                    m_RenderHeight = size[1];
                    GLES20.glViewport(0, 0, m_RenderWidth, m_RenderHeight);
                    // For a 1920x1080 surface, x 0..1920 and y 0..1080 map to the whole viewport,
                    // with y increasing upward.
                    Matrix.orthoM(m_Projection, 0, 0, m_RenderWidth, 0, m_RenderHeight, -1, 1);
                }
                if (bRendering) {
                    DrawFrame(display, surface, program);
                }
            }

            synchronized (m_Lock) {
                // The wait is skipped when work arrived during this pass. The live fields are read
                // here, not the copies above, so a StartWallRendering made meanwhile switches the
                // wait to polling at once.
                if (m_GLTasks.isEmpty() && m_NewHolder == null) {
                    try {
                        // A timeout of 0 waits until notified. Without rendering on a surface, the
                        // thread therefore sleeps until a task, a surface or StartWallRendering
                        // arrives.
                        m_Lock.wait(m_bRendering && m_bOnSurface ? FRAME_POLL_MS : 0);
                    } catch (InterruptedException e) {
                        // Returning here ends Render; RenderLoop's finally then marks the thread
                        // dead and runs the queued tasks.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Draws only when some view has a new frame. After a swap the back buffer no longer holds the
     * last frame, so the views without a new frame are drawn again too.
     */
    private void DrawFrame(EGLDisplay display, EGLSurface surface, Texture2dProgram program) {
        boolean bNewFrame = false;
        for (NSInformViewRender viewRender : m_ViewRenders.values()) {
            bNewFrame |= viewRender.m_bFrameChanged;
        }
        if (!bNewFrame) {
            return;
        }
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
        // Clearing to opaque black leaves any area no view covers black.
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        for (NSInformViewRender viewRender : m_ViewRenders.values()) {
            // A view whose RenderUpdate returns false is drawn with Render instead, so every view
            // appears in each swapped frame.
            if (!viewRender.RenderUpdate(program, m_Projection)) {
                viewRender.Render(program, m_Projection);
            }
        }
        EGL14.eglSwapBuffers(display, surface);
    }
}
