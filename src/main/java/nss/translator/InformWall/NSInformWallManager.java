/*
 * Wraps a native inform-wall manager: a single shared instance, created lazily by
 * defaultInformWallManager, gets an integer handle from GetInformWallManagerAN, and most public
 * methods pass that handle and their arguments straight to a matching native method. The Java side
 * keeps two pieces of state: the wrapped NSInformWall and the current NSInformWallRender. Starting
 * and stopping rendering call the Java render object first and then the native side. A surface
 * event handler attached to the wall gives the SurfaceHolder to the render when the surface is
 * created, so GetNewWallRender must have run before that event arrives.
 */
package nss.translator.InformWall;

import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.HashMap;

import nss.model.NSSEvent;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.common.PMNotification;
import nss.utils.IntPtr;
import nss.utils.ParameterHelper;

public class NSInformWallManager {
    /**
     * Each constant carries an int that getValue returns; SetWallLayout takes a plain int, so
     * callers pass getValue() rather than the enum itself.
     */
    public enum  NSIWWallLayoutType{
        kIWWL_Next				(-2),
        kIWWL_Previous			(-1),
        kIWWL_None              (0),

        kIWWL_OneView			(1),
        kIWWL_DualView			(2),
        kIWWL_ThreeView			(3),
        kIWWL_FourView			(4),
        kIWWL_FiveView			(5),
        kIWWL_SixView			(6),
        kIWWL_SevenView			(7),
        kIWWL_EightView			(8),
        kIWWL_NightView			(9),
        kIWWL_TenView			(10),
        kIWWL_ElevenView		(11),
        kIWWL_TwelveView		(12),
        ;
        private final int value;

        private NSIWWallLayoutType(int value)
        {
            this.value = value;
        }
        public int getValue()
        {
            return value;
        }
    };

    /**
     * Although this is an inner class, its fields are compile-time short constants, so code can
     * read them as NSIWRenderControlMode.kIWRC_Wait without an outer instance.
     */
    public class NSIWRenderControlMode
    {
        public static final short kIWRC_Wait				= 1;
        public static final short kIWRC_Bypass			= 2;
    };

    public class NSIWRenderFormat
    {
        public final static short kIWRF_Raw				= 1;

        public final static short kIWRF_h264				= 2;
        public final static short kIWRF_mjpeg				= 3;

        public final static short kIWRF_PCM				= 11;
        public final static short kIWRF_AAC				= 12;
    };

    /**
     * Set on the first call to defaultInformWallManager and returned by every later call.
     */
    static private NSInformWallManager g_Manager = null;
    private NSSEvent.EventHandler m_WallSurfaceEventHandler = new WallSurfaceEventHandler();
    private NSInformWallRender m_WallRender = null;
    private NSInformWall m_InformWall = null;
    /**
     * This field is static but each constructor call assigns it, so all instances share the handle
     * obtained most recently.
     */
    private static int m_ManagerAN = 0;

    NSInformWallManager()
    {
        // Every later native call receives this handle as its first argument.
        m_ManagerAN = GetInformWallManagerAN();
    }

    @Override
    protected void finalize() throws Throwable {



        super.finalize();
    }

    public boolean Start()
    {
        return StartAN(m_ManagerAN);
    }

    public void Stop()
    {
        StopAN(m_ManagerAN);
    }

    /**
     * Returns true with no change when the same wall is passed again, or when null is passed while
     * no wall is set. If native registration fails, m_InformWall is left null and the method
     * returns false.
     */
    public boolean SetInformWall(IInformWall iInformWall)
    {
        if(m_InformWall == null && iInformWall != null)
        {
            m_InformWall = new NSInformWall(iInformWall);
            // Registering with the native side before attaching the surface handler means a
            // rejected wall never delivers surface events to this manager.
            if(SetInformWallAN(m_ManagerAN, m_InformWall) == false)
            {
                m_InformWall = null;
                return false;
            }

            m_InformWall.AddSurfaceEventHandler(m_WallSurfaceEventHandler);
        }
        else if(m_InformWall != null && m_InformWall.GetIInformWall() != iInformWall)
        {
            // The old wall's callback and surface handler are detached before the reference is
            // dropped, so it stops calling into this manager.
            m_InformWall.GetIInformWall().SetCallBack(null);
            m_InformWall.RemoveSurfaceEventHandler(m_WallSurfaceEventHandler);

            m_InformWall = null;

            // When the new wall is null, m_InformWall stays null, and null is passed on to
            // SetInformWallAN.
            if(iInformWall != null)
                m_InformWall = new NSInformWall(iInformWall);

            if(SetInformWallAN(m_ManagerAN, m_InformWall) == false)
            {
                m_InformWall = null;
                return false;
            }

            // This guard covers the null-wall case, where there is nothing to attach the handler
            // to.
            if(m_InformWall != null)
                m_InformWall.AddSurfaceEventHandler(m_WallSurfaceEventHandler);
        }

        return true;
    }

    public boolean ChangeDisplayMode(int NewModeID, PMCommandHandler ReturnHandler)
    {
        return ChangeDisplayModeAN(m_ManagerAN, NewModeID, ReturnHandler);
    }

    public boolean ChangeAppearance(int ViewID, HashMap<String, Object> MapInformation)
    {
        return ChangeAppearanceAN(m_ManagerAN, ViewID, MapInformation);
    }

    public boolean AcquireDisplayView(int ViewID, IntPtr rView)
    {
        return AcquireDisplayViewAN(m_ManagerAN, ViewID, rView);
    }

    public void ReleaseDisplayView(int ViewID, PMCommandHandler ReturnHandler)
    {
        ReleaseDisplayViewAN(m_ManagerAN, ViewID, ReturnHandler);
    }

    public int GetInformViewCount()
    {
        return GetInformViewCountAN(m_ManagerAN);
    }

    /**
     * Fails at once if GetNewWallRender has not supplied a render. Returns true only when the Java
     * render starts and the native call then returns 0.
     */
    public boolean StartWallRendering(PMCommandHandler ReturnHandler)
    {
        if(m_WallRender == null)
            return false;

        boolean noerr = m_WallRender.StartWallRendering();

        if(noerr == true)
        {
            int rc = StartWallRenderingAN(m_ManagerAN, ReturnHandler);
            if(rc == 0)
                return true;
        }

        return false;
    }

    /**
     * Uses the same order as StartWallRendering: the Java render is stopped first, and the native
     * stop runs only if that succeeds. A native result of 0 means success.
     */
    public boolean StopWallRendering(PMCommandHandler ReturnHandler)
    {
        if(m_WallRender == null)
            return false;

        boolean noerr = m_WallRender.StopWallRendering();

        if(noerr == true)
        {
            int rc = StopWallRenderingAN(m_ManagerAN, ReturnHandler);
            if(rc == 0)
                return true;
        }

        return false;
    }

    /**
     * Returns the native status code unchanged.
     */
    public int SetWallLayout(int wallLayoutType, PMCommandHandler ReturnHandler)
    {
        return SetWallLayoutAN(m_ManagerAN, wallLayoutType, ReturnHandler);
    }

    public boolean EnableAutoChangeLayout(boolean bEnable)
    {
        return EnableAutoChangeLayoutAN(m_ManagerAN, bEnable);
    }

    public boolean IsAutoChangeLayout()
    {
        return IsAutoChangeLayoutAN(m_ManagerAN);
    }

    public int GetCurrentLayout()
    {
        return GetCurrentLayoutAN(m_ManagerAN);
    }

    /**
     * The native call writes a view handle into pHandle. The view is built with the current
     * render, which is null if no render has been created.
     */
    public boolean GetAvailableView(ParameterHelper.Out<NSInformView> rView)
    {
        IntPtr pHandle = new IntPtr();
        boolean noerr = GetAvailableViewAN(m_ManagerAN, pHandle);
        if(noerr == false)
            return false;

        rView.set(new NSInformView(pHandle.Get(), m_WallRender));

        return true;
    }

    public int EnterFullViewMode(int ViewID)
    {
        return EnterFullViewModeAN(m_ManagerAN, ViewID);
    }

    public int LeaveFullViewMode()
    {
        return LeaveFullViewModeAN(m_ManagerAN);
    }

    public ArrayList<NSInformViewInform> GetInformViewInformList()
    {
        return GetInformViewInformListAN(m_ManagerAN);
    }

    public int EnableView(int ViewID, boolean bEnable)
    {
        return EnableViewAN(m_ManagerAN, ViewID, bEnable);
    }

    public void EnableStatistics(boolean bEnable, PMNotification handler)
    {
        EnableStatisticsAN(m_ManagerAN, bEnable, handler);
    }

    /**
     * Replaces any earlier render. The new render's m_ID is written to ptrHandle before Init runs
     * on it.
     */
    public NSInformWallRender GetNewWallRender(IntPtr ptrHandle)
    {
        m_WallRender = new NSInformWallRender();
        ptrHandle.Set(m_WallRender.m_ID);
        m_WallRender.Init();

        return m_WallRender;
    }

    /**
     * The Handle argument is not read. Any current render is dropped, so StartWallRendering and
     * StopWallRendering return false until GetNewWallRender is called again.
     */
    public void ReleaseWallRender(int Handle)
    {
        m_WallRender = null;
    }

    /**
     * The first call constructs the manager, which also requests the native manager handle.
     */
    public static NSInformWallManager defaultInformWallManager()
    {
        if(g_Manager != null)
        {
            return g_Manager;
        }

        g_Manager = new NSInformWallManager();
        return g_Manager;
    }

    /**
     * Registered on the wall by SetInformWall; e is expected to be an ArrayList holding the event
     * name followed by the SurfaceHolder.
     */
    private class WallSurfaceEventHandler implements NSSEvent.EventHandler
    {
        @Override
        public void OnEvent(Object sender, Object e)
        {
            // eventInfo[0] is the surface event name, eventInfo[1] the SurfaceHolder
            ArrayList<Object> eventInfo = (ArrayList<Object>)e;
            String type = (String)eventInfo.get(0);
            // Only surfaceCreated has an effect; the changed and destroyed events are accepted and
            // ignored.
            if(type.equals("surfaceCreated"))
            {
                SurfaceHolder holder = (SurfaceHolder)eventInfo.get(1);

                // This check runs only when assertions are enabled; otherwise a missing render
                // shows up as a NullPointerException on the next line.
                assert m_WallRender != null;
                m_WallRender.SetRenderSurface(holder);
            }
            else if(type.equals("surfaceChanged"))
            {
            }
            else if(type.equals("surfaceDestroyed"))
            {
            }
        }
    };
    /**
     * Static, because the constructor calls it to obtain the handle that the instance natives
     * below all receive.
     */
    private native static int GetInformWallManagerAN();
    private native boolean SetInformWallAN(int pManagerAN, IInformWall informWall);
    private native boolean StartAN(int pManagerAN);
    private native void StopAN(int pManagerAN);
    private native boolean ChangeDisplayModeAN(int pManagerAN, int NewModeID, PMCommandHandler ReturnHandler);
    private native boolean ChangeAppearanceAN(int pManagerAN, int ViewID, HashMap<String,Object> MapInformation);
    private native boolean AcquireDisplayViewAN(int pManagerAN, int ViewID, IntPtr rView);
    private native void ReleaseDisplayViewAN(int pManagerAN, int ViewID, PMCommandHandler ReturnHandler);
    private native int GetInformViewCountAN(int pManagerAN);
    private native int StartWallRenderingAN(int pManagerAN, PMCommandHandler ReturnHandler);
    private native int StopWallRenderingAN(int pManagerAN, PMCommandHandler ReturnHandler);
    private native int SetWallLayoutAN(int pManagerAN, int Type, PMCommandHandler ReturnHandler);
    private native boolean EnableAutoChangeLayoutAN(int pManagerAN, boolean bEnable);
    private native boolean IsAutoChangeLayoutAN(int pManagerAN);
    private native int GetCurrentLayoutAN(int pManagerAN);
    private native boolean GetAvailableViewAN(int pManagerAN, IntPtr pHandle);
    private native int EnterFullViewModeAN(int pManagerAN, int ViewID);
    private native int LeaveFullViewModeAN(int pManagerAN);
    private native ArrayList<NSInformViewInform> GetInformViewInformListAN(int pManagerAN);
    private native int EnableViewAN(int pManagerAN, int ViewID, boolean bEnable);
    private native void EnableStatisticsAN(int pManagerAN, boolean bEnable, PMNotification handler);
}
