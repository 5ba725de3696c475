// Stands in for the native engine's wall: the wall manager's native calls, each on the wall model
// (Wall) of the manager handle. Results come back at once; command replies and calls into the Java
// wall come later from the engine's thread.
package nss.engine.wall;

import java.util.ArrayList;
import java.util.HashMap;

import nss.translator.InformWall.IInformWall;
import nss.translator.InformWall.NSInformViewInform;
import nss.translator.InformWall.NSInformWallManager;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.common.PMNotification;
import nss.utils.IntPtr;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(value = NSInformWallManager.class, isInAndroidSdk = false)
public class ShadowNSInformWallManager {
    @RealObject
    private NSInformWallManager manager;

    @Implementation
    protected static int GetInformWallManagerAN() {
        return Wall.create().handle;
    }

    @Implementation
    protected boolean SetInformWallAN(int pManagerAN, IInformWall informWall) {
        return Wall.of(pManagerAN).setInformWall(informWall);
    }

    /** Starting the wall makes its Java render, as the engine does. */
    @Implementation
    protected boolean StartAN(int pManagerAN) {
        Wall wall = Wall.of(pManagerAN);
        if (wall.start()) {
            IntPtr render = new IntPtr();
            wall.render = manager.GetNewWallRender(render);
            wall.renderHandle = render.Get();
        }
        return true;
    }

    @Implementation
    protected void StopAN(int pManagerAN) {
        Wall wall = Wall.of(pManagerAN);
        if (wall.stop()) {
            wall.render = null;
            manager.ReleaseWallRender(wall.renderHandle);
        }
    }

    @Implementation
    protected boolean ChangeDisplayModeAN(int pManagerAN, int NewModeID, PMCommandHandler ReturnHandler) {
        boolean noerr = Wall.of(pManagerAN).changeDisplayMode(NewModeID);
        Wall.reply(ReturnHandler, "ChangeDisplayMode", noerr ? 0 : -1);
        return noerr;
    }

    /** The engine takes no appearance keys from this app's callers; a known view accepts it. */
    @Implementation
    protected boolean ChangeAppearanceAN(int pManagerAN, int ViewID, HashMap<String, Object> MapInformation) {
        return Wall.of(pManagerAN).hasView(ViewID);
    }

    @Implementation
    protected boolean AcquireDisplayViewAN(int pManagerAN, int ViewID, IntPtr rView) {
        Wall.View v = Wall.of(pManagerAN).acquire(ViewID);
        if (v == null)
            return false;
        rView.Set(v.handle);
        return true;
    }

    @Implementation
    protected void ReleaseDisplayViewAN(int pManagerAN, int ViewID, PMCommandHandler ReturnHandler) {
        Wall.reply(ReturnHandler, "ReleaseDisplayView", Wall.of(pManagerAN).release(ViewID));
    }

    @Implementation
    protected int GetInformViewCountAN(int pManagerAN) {
        return Wall.of(pManagerAN).layout();
    }

    /** The views draw through the Java render; the engine only confirms. */
    @Implementation
    protected int StartWallRenderingAN(int pManagerAN, PMCommandHandler ReturnHandler) {
        Wall.reply(ReturnHandler, "StartWallRendering", 0);
        return 0;
    }

    @Implementation
    protected int StopWallRenderingAN(int pManagerAN, PMCommandHandler ReturnHandler) {
        Wall.reply(ReturnHandler, "StopWallRendering", 0);
        return 0;
    }

    @Implementation
    protected int SetWallLayoutAN(int pManagerAN, int Type, PMCommandHandler ReturnHandler) {
        int rc = Wall.of(pManagerAN).setLayout(Type);
        Wall.reply(ReturnHandler, "SetWallLayout", rc);
        return rc;
    }

    @Implementation
    protected boolean EnableAutoChangeLayoutAN(int pManagerAN, boolean bEnable) {
        Wall.of(pManagerAN).setAutoLayout(bEnable);
        return true;
    }

    @Implementation
    protected boolean IsAutoChangeLayoutAN(int pManagerAN) {
        return Wall.of(pManagerAN).isAutoLayout();
    }

    @Implementation
    protected int GetCurrentLayoutAN(int pManagerAN) {
        return Wall.of(pManagerAN).layout();
    }

    @Implementation
    protected boolean GetAvailableViewAN(int pManagerAN, IntPtr pHandle) {
        Wall.View v = Wall.of(pManagerAN).available();
        if (v == null)
            return false;
        pHandle.Set(v.handle);
        return true;
    }

    @Implementation
    protected int EnterFullViewModeAN(int pManagerAN, int ViewID) {
        return Wall.of(pManagerAN).enterFullView(ViewID);
    }

    @Implementation
    protected int LeaveFullViewModeAN(int pManagerAN) {
        return Wall.of(pManagerAN).leaveFullView();
    }

    @Implementation
    protected ArrayList<NSInformViewInform> GetInformViewInformListAN(int pManagerAN) {
        return Wall.of(pManagerAN).informs();
    }

    @Implementation
    protected int EnableViewAN(int pManagerAN, int ViewID, boolean bEnable) {
        return Wall.of(pManagerAN).enableView(ViewID, bEnable);
    }

    @Implementation
    protected void EnableStatisticsAN(int pManagerAN, boolean bEnable, PMNotification handler) {
        Wall.of(pManagerAN).enableStatistics(bEnable, handler);
    }
}
