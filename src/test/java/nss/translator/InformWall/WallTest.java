package nss.translator.InformWall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;

import java.util.HashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import nss.model.NSSEvent;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.utils.IntPtr;
import nss.utils.ParameterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The engine stand-in's wall, driven through NSInformWallManager as NSSService and the overlay drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WallTest {
    /** What the engine tells the wall and the replies it sends, in order, from the engine's thread. */
    private final BlockingQueue<String> events = new LinkedBlockingQueue<>();
    private InformWallCallback callback;

    private final IInformWall wall = new IInformWall() {
        public int GetWallWindowHandle() { return 0; }
        public Rect GetWallRect() { return new Rect(0, 0, 1920, 1080); }
        public void LayoutDidChanged(int layout) { events.add("layout " + layout); }
        public void ViewAppearanceChanged(NSInformViewInform v) { events.add("appearance " + v.ID() + " " + v.ViewModeChanged() + " " + v.Rect().toShortString()); }
        public void ViewAcquired(NSInformViewInform v) { events.add("acquired " + v.ID() + " " + v.isOccuppied()); }
        public void ViewRelease(NSInformViewInform v) { events.add("release " + v.ID() + " " + v.isOccuppied()); }
        public void SetCallBack(InformWallCallback c) { callback = c; }
        public void SetCallBack(int c) { }
        public void AddSurfaceEventHandler(NSSEvent.EventHandler h) { }
        public void RemoveSurfaceEventHandler(NSSEvent.EventHandler h) { }
    };

    private final PMCommandHandler replies = new PMCommandHandler() {
        public void OnCommand(String name, HashMap<String, Object> ret, HashMap<String, Object> context) {
            events.add(name + " " + (Integer) ret.get("ErrorCode"));
        }
        public void OnCommandError(String name, int error) { }
    };

    private String next() throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    /** NSSService's way to a view: take a free one, else the next layout and then its free view. */
    private NSInformView newView(NSInformWallManager manager) throws InterruptedException {
        ParameterHelper.Out<NSInformView> out = new ParameterHelper.Out<NSInformView>();
        assertFalse(manager.GetAvailableView(out));
        assertEquals(0, manager.SetWallLayout(NSInformWallManager.NSIWWallLayoutType.kIWWL_Next.getValue(), replies));
        assertTrue(manager.GetAvailableView(out));
        IntPtr handle = new IntPtr();
        assertTrue(manager.AcquireDisplayView(out.get().ID(), handle));
        assertNotEquals(0, handle.Get());
        return out.get();
    }

    @Test
    public void twoViewsShareTheWallInAGridAndFullViewAndReleaseRelayIt() throws Exception {
        NSInformWallManager manager = new NSInformWallManager();
        manager.EnableAutoChangeLayout(true);
        assertTrue(manager.SetInformWall(wall));

        NSInformView first = newView(manager);
        assertEquals("layout 1", next());
        assertEquals("SetWallLayout 0", next());
        assertEquals("acquired 1 true", next());
        assertEquals(new Rect(0, 0, 1920, 1080), first.getRect());

        NSInformView second = newView(manager);
        assertEquals("layout 2", next());
        assertEquals("SetWallLayout 0", next());
        assertEquals("acquired 2 true", next());
        assertEquals(new Rect(0, 0, 960, 1080), first.getRect());
        assertEquals(new Rect(960, 0, 1920, 1080), second.getRect());
        assertEquals(2, manager.GetInformViewCount());
        assertEquals(2, manager.GetInformViewInformList().size());

        assertEquals(0, manager.EnterFullViewMode(2));
        assertEquals(new Rect(0, 0, 1920, 1080), second.getRect());
        assertEquals("appearance 2 0 [0,0][1920,1080]", next());
        assertEquals("appearance 2 1 [0,0][1920,1080]", next());
        assertEquals(0, manager.LeaveFullViewMode());
        assertEquals("appearance 2 0 [960,0][1920,1080]", next());
        assertEquals("appearance 2 2 [960,0][1920,1080]", next());
        assertNotEquals(0, manager.LeaveFullViewMode());

        manager.ReleaseDisplayView(1, replies);
        assertEquals("release 1 false", next());
        assertEquals("layout 1", next());
        assertEquals("ReleaseDisplayView 0", next());
        assertEquals(1, manager.GetInformViewCount());
        assertEquals(new Rect(0, 0, 1920, 1080), second.getRect());

        callback.WallSizeChanged(new Rect(0, 0, 1280, 720));
        assertEquals("layout 1", next());
        assertEquals(new Rect(0, 0, 1280, 720), second.getRect());
    }

    @Test
    public void aFixedLayoutKeepsItsViewsAndNeverDropsAnOccupiedOne() throws Exception {
        NSInformWallManager manager = new NSInformWallManager();
        assertTrue(manager.SetInformWall(wall));
        assertTrue(manager.ChangeDisplayMode(2, replies));
        assertFalse(manager.IsAutoChangeLayout());
        ParameterHelper.Out<NSInformView> out = new ParameterHelper.Out<NSInformView>();
        assertTrue(manager.GetAvailableView(out));
        assertTrue(manager.AcquireDisplayView(out.get().ID(), new IntPtr()));
        assertTrue(manager.GetAvailableView(out));
        assertTrue(manager.AcquireDisplayView(out.get().ID(), new IntPtr()));
        assertFalse(manager.AcquireDisplayView(out.get().ID(), new IntPtr()));

        assertEquals(-1, manager.SetWallLayout(NSInformWallManager.NSIWWallLayoutType.kIWWL_OneView.getValue(), replies));
        manager.ReleaseDisplayView(1, replies);
        assertEquals(2, manager.GetCurrentLayout());
        assertEquals(0, manager.SetWallLayout(NSInformWallManager.NSIWWallLayoutType.kIWWL_Previous.getValue(), replies));
        assertEquals(1, manager.GetCurrentLayout());
        assertEquals(2, manager.GetInformViewInformList().get(0).ID());

        assertEquals("layout 2", next());
        assertEquals("ChangeDisplayMode 0", next());
        assertEquals("acquired 1 true", next());
        assertEquals("acquired 2 true", next());
        assertEquals("SetWallLayout -1", next());
        assertEquals("release 1 false", next());
        assertEquals("ReleaseDisplayView 0", next());
        assertEquals("layout 1", next());
        assertEquals("SetWallLayout 0", next());
    }
}
