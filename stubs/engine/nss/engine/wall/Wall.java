// Stands in for the native engine's wall (the inform-wall part of pmplayer, which cannot be had here):
// one wall per manager handle, its layout, views in a grid over the wall rect, acquire/release, full
// view and statistics, and the senders' streams its views show (ViewStream). The shadows in this
// package reach it through the handles; it calls the Java side back on the engine's own thread, as the
// engine does.
package nss.engine.wall;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import nss.translator.InformWall.IInformWall;
import nss.translator.InformWall.NSInformViewInform;
import nss.translator.InformWall.NSInformWallManager;
import nss.translator.InformWall.NSInformWallManager.NSIWWallLayoutType;
import nss.translator.InformWall.NSInformWallRender;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.common.PMNotification;

final class Wall {
    /** The engine's thread: every call back into Java runs here, in the order it was made. */
    static final ScheduledExecutorService ENGINE = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "engine-wall");
        t.setDaemon(true);
        return t;
    });
    /** Wall handles count from 0x10000, apart from the rest of the engine's handles. */
    private static final AtomicInteger nextHandle = new AtomicInteger(0x10000);
    private static final Map<Integer, Wall> walls = new ConcurrentHashMap<>();
    private static final Map<Integer, Wall> callbacks = new ConcurrentHashMap<>();
    private static final Map<Integer, View> views = new ConcurrentHashMap<>();

    static final int MAX_VIEWS = NSIWWallLayoutType.kIWWL_TwelveView.getValue();
    static final int NEXT = NSIWWallLayoutType.kIWWL_Next.getValue(), PREVIOUS = NSIWWallLayoutType.kIWWL_Previous.getValue();
    /** What the view renders decode. */
    static final int H264 = NSInformWallManager.NSIWRenderFormat.kIWRF_h264;

    static final class View {
        final Wall wall;
        final int handle = nextHandle.getAndIncrement();
        final int id;
        final Rect rect = new Rect();
        int format = H264;
        boolean occupied;
        boolean enabled = true;
        ViewStream stream;

        View(Wall wall, int id) {
            this.wall = wall;
            this.id = id;
            views.put(handle, this);
        }
    }

    final int handle = nextHandle.getAndIncrement();
    final int callbackHandle = nextHandle.getAndIncrement();
    int renderHandle;
    /** The Java wall render the engine got at start (GetNewWallRender); the views' renders come from it. */
    volatile NSInformWallRender render;
    /** Video frames the views' renders accepted since the last statistics report. */
    private final AtomicInteger framesHanded = new AtomicInteger();
    private IInformWall informWall;
    private final Rect wallRect = new Rect();
    /** One view per ID (1..12), kept while the wall lives so a view's handle stays valid. */
    private final View[] byId = new View[MAX_VIEWS];
    /** The current layout's views in grid order; the layout type is their count. */
    private final ArrayList<View> layoutViews = new ArrayList<>();
    private View fullView;
    private boolean autoLayout;
    private boolean started;
    private PMNotification statistics;
    private ScheduledFuture<?> statisticsTask;

    static Wall create() {
        Wall wall = new Wall();
        walls.put(wall.handle, wall);
        callbacks.put(wall.callbackHandle, wall);
        return wall;
    }

    static Wall of(int managerHandle) {
        return walls.get(managerHandle);
    }

    static Wall ofCallback(int callbackHandle) {
        return callbacks.get(callbackHandle);
    }

    static View view(int viewHandle) {
        return views.get(viewHandle);
    }

    /** The occupied view with this ID on any wall, or null. */
    static View occupied(int id) {
        for (Wall wall : walls.values()) {
            synchronized (wall) {
                View v = wall.find(id);
                if (v != null && v.occupied)
                    return v;
            }
        }
        return null;
    }

    synchronized void setStream(View v, ViewStream stream) {
        if (v.stream != null)
            v.stream.stop();
        v.stream = stream;
    }

    void frameHanded() {
        framesHanded.incrementAndGet();
    }

    /** Runs a call into Java on the engine's thread. */
    static void post(Runnable call) {
        ENGINE.execute(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                t.printStackTrace();
            }
        });
    }

    /** Answers a command the way the engine does: OnCommand(name, {"ErrorCode": rc}, {}). */
    static void reply(PMCommandHandler handler, String name, int rc) {
        HashMap<String, Object> ret = new HashMap<>();
        ret.put("ErrorCode", Integer.valueOf(rc));
        post(() -> handler.OnCommand(name, ret, new HashMap<String, Object>()));
    }

    synchronized boolean setInformWall(IInformWall wall) {
        informWall = wall;
        if (wall != null) {
            wall.SetCallBack(callbackHandle);
            wallRect.set(wall.GetWallRect());
            if (!layoutViews.isEmpty())
                layoutChanged();
        }
        return true;
    }

    /** The wall's surface got a new size: the views are laid out over it again. */
    synchronized void wallSizeChanged(Rect size) {
        if (!wallRect.equals(size)) {
            wallRect.set(size);
            if (!layoutViews.isEmpty())
                layoutChanged();
        }
    }

    /** Sets the layout to a view count (or NEXT/PREVIOUS); only free views are dropped. 0 or -1. */
    synchronized int setLayout(int type) {
        int count = type == NEXT ? layout() + 1 : type == PREVIOUS ? layout() - 1 : type;
        if (count < 0 || count > MAX_VIEWS)
            return -1;
        for (int i = layoutViews.size() - 1; i >= 0 && layoutViews.size() > count; i--) {
            if (!layoutViews.get(i).occupied)
                drop(layoutViews.get(i));
        }
        if (layoutViews.size() > count)
            return -1;
        for (int id = 1; layoutViews.size() < count; id++) {
            if (byId[id - 1] == null)
                byId[id - 1] = new View(this, id);
            if (!layoutViews.contains(byId[id - 1]))
                layoutViews.add(byId[id - 1]);
        }
        layoutChanged();
        return 0;
    }

    /** Display mode 0 lets the layout follow the occupied views; 1..12 fixes that layout. */
    synchronized boolean changeDisplayMode(int mode) {
        if (mode == 0) {
            autoLayout = true;
            fitToOccupied();
            return true;
        }
        if (mode < 0 || mode > MAX_VIEWS)
            return false;
        autoLayout = false;
        return setLayout(mode) == 0;
    }

    synchronized void setAutoLayout(boolean enable) {
        autoLayout = enable;
    }

    synchronized boolean isAutoLayout() {
        return autoLayout;
    }

    synchronized int layout() {
        return layoutViews.size();
    }

    synchronized View available() {
        for (View v : layoutViews) {
            if (v.enabled && !v.occupied)
                return v;
        }
        return null;
    }

    synchronized View acquire(int id) {
        View v = find(id);
        if (v == null || v.occupied)
            return null;
        v.occupied = true;
        NSInformViewInform inform = inform(v, 0);
        IInformWall wall = informWall;
        if (wall != null)
            post(() -> wall.ViewAcquired(inform));
        return v;
    }

    synchronized int release(int id) {
        View v = find(id);
        if (v == null || !v.occupied)
            return -1;
        if (fullView == v)
            leaveFullView();
        v.occupied = false;
        setStream(v, null);
        NSInformViewInform inform = inform(v, 0);
        IInformWall wall = informWall;
        if (wall != null)
            post(() -> wall.ViewRelease(inform));
        if (autoLayout)
            fitToOccupied();
        return 0;
    }

    synchronized int enterFullView(int id) {
        View v = find(id);
        if (v == null || (fullView != null && fullView != v))
            return -1;
        if (fullView == null) {
            fullView = v;
            v.rect.set(wallRect);
            placeStreams();
            appearanceChanged(v, 1);
        }
        return 0;
    }

    synchronized int leaveFullView() {
        View v = fullView;
        if (v == null)
            return -1;
        fullView = null;
        grid();
        appearanceChanged(v, 2);
        return 0;
    }

    synchronized int enableView(int id, boolean enable) {
        View v = find(id);
        if (v == null)
            return -1;
        v.enabled = enable;
        return 0;
    }

    synchronized boolean hasView(int id) {
        return find(id) != null;
    }

    /** The layout's views; null when the wall holds none, as the app reads "no views on the wall". */
    synchronized ArrayList<NSInformViewInform> informs() {
        if (layoutViews.isEmpty())
            return null;
        ArrayList<NSInformViewInform> list = new ArrayList<>();
        for (View v : layoutViews)
            list.add(inform(v, 0));
        return list;
    }

    synchronized Rect rectOf(View v) {
        return new Rect(v.rect);
    }

    synchronized int formatOf(View v) {
        return v.format;
    }

    synchronized void setFormat(View v, int format) {
        if (format != 0)
            v.format = format;
    }

    /** Starts the wall; false when it already runs. */
    synchronized boolean start() {
        if (started)
            return false;
        started = true;
        scheduleStatistics();
        return true;
    }

    /** Stops the wall; false when it was not running. */
    synchronized boolean stop() {
        if (!started)
            return false;
        started = false;
        scheduleStatistics();
        return true;
    }

    synchronized void enableStatistics(boolean enable, PMNotification handler) {
        statistics = enable ? handler : null;
        scheduleStatistics();
    }

    /**
     * While the wall runs with statistics on, reports every second how many frames the engine handed
     * to the views and the time that took.
     */
    private void scheduleStatistics() {
        if (statisticsTask != null)
            statisticsTask.cancel(false);
        statisticsTask = null;
        PMNotification handler = statistics;
        if (!started || handler == null)
            return;
        long[] last = {System.nanoTime()};
        statisticsTask = ENGINE.scheduleAtFixedRate(() -> {
            long now = System.nanoTime();
            HashMap<String, Object> info = new HashMap<>();
            info.put("FrameCount", Integer.valueOf(framesHanded.getAndSet(0)));
            info.put("TimeElasped", Integer.valueOf((int) ((now - last[0]) / 1000000)));
            last[0] = now;
            handler.OnNotified("InformWallStatistics", info);
        }, 1, 1, TimeUnit.SECONDS);
    }

    private View find(int id) {
        for (View v : layoutViews) {
            if (v.id == id)
                return v;
        }
        return null;
    }

    private void drop(View v) {
        layoutViews.remove(v);
        if (fullView == v)
            fullView = null;
    }

    private void fitToOccupied() {
        for (View v : new ArrayList<>(layoutViews)) {
            if (!v.occupied)
                drop(v);
        }
        layoutChanged();
    }

    /** Lays the views out in a grid (columns first) over the wall rect; a full view covers it. */
    private void grid() {
        int n = layoutViews.size();
        int cols = (int) Math.ceil(Math.sqrt(n));
        int rows = n == 0 ? 0 : (n + cols - 1) / cols;
        int w = wallRect.width(), h = wallRect.height();
        for (int i = 0; i < n; i++) {
            int c = i % cols, r = i / cols;
            layoutViews.get(i).rect.set(wallRect.left + w * c / cols, wallRect.top + h * r / rows,
                    wallRect.left + w * (c + 1) / cols, wallRect.top + h * (r + 1) / rows);
        }
        if (fullView != null)
            fullView.rect.set(wallRect);
        placeStreams();
    }

    /** The views showing a stream are placed again over their new rects. */
    private void placeStreams() {
        for (View v : layoutViews) {
            if (v.stream != null)
                post(v.stream::place);
        }
    }

    private void layoutChanged() {
        grid();
        IInformWall wall = informWall;
        int layout = layoutViews.size();
        if (wall != null)
            post(() -> wall.LayoutDidChanged(layout));
    }

    /** A full-view change is told as the view's new rect (mode 0), then the mode (1 enter, 2 leave). */
    private void appearanceChanged(View v, int mode) {
        IInformWall wall = informWall;
        if (wall == null)
            return;
        NSInformViewInform geometry = inform(v, 0);
        NSInformViewInform modeChange = inform(v, mode);
        post(() -> {
            wall.ViewAppearanceChanged(geometry);
            wall.ViewAppearanceChanged(modeChange);
        });
    }

    private static NSInformViewInform inform(View v, int modeChanged) {
        NSInformViewInform inform = new NSInformViewInform();
        inform.setID(v.id);
        inform.setRect(v.rect);
        inform.setFormat(v.format);
        inform.setOccupied(v.occupied);
        inform.setEnable(v.enabled);
        inform.setViewModeChanged(modeChanged);
        return inform;
    }
}
