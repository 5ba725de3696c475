// Stand-in for the Android device's host side that Robolectric leaves out: it builds the Application and
// MainActivity as the launcher would, pumps the main looper in real time, builds an activity that the app
// starts (startActivityForResult) and hands back its result, gives a SurfaceView its surface callbacks,
// and lets a person (Launch) or a test press, type, take a screenshot and read the screen's texts.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

public class Host {
    /** One activity the host has built, with the request that started it. */
    static class Screen {
        final ActivityController<? extends Activity> controller;
        final Screen caller;
        final ShadowActivity.IntentForResult request;
        Screen(ActivityController<? extends Activity> controller, Screen caller, ShadowActivity.IntentForResult request) {
            this.controller = controller;
            this.caller = caller;
            this.request = request;
        }
        Activity activity() { return controller.get(); }
    }

    public final List<Screen> stack = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Set<SurfaceView> surfaces = java.util.Collections.newSetFromMap(new WeakHashMap<>());
    private final AtomicBoolean startPosted = new AtomicBoolean();
    private final AtomicBoolean reapPosted = new AtomicBoolean();
    private volatile boolean running = true;
    /** The main looper's clock runs with the wall clock from here on. */
    private final long realStart = System.nanoTime(), clockStart = SystemClock.uptimeMillis();
    /** True once the task has no activity left (the app finished its last one). */
    public boolean ended;

    /** Registers the device's codecs, builds MainActivity as the launcher does and starts the watcher for activities it starts. */
    public static Host launch(Class<? extends Activity> launcher) {
        Codecs.register();
        Host host = new Host();
        // A device always has an ANDROID_ID; Robolectric's has none.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "3f2a9c0d5e7b1a64");
        host.stack.add(new Screen(Robolectric.buildActivity(launcher).setup(), null, null));
        host.watch();
        host.pump(0);
        return host;
    }

    /**
     * The app may wait for a started activity inside a message (MainActivity.SwitchTo pumps the queue
     * itself), so a watcher thread posts the build of every started activity and the end of every
     * finished one to the main looper, and keeps the clock running while the app waits in a message.
     */
    private void watch() {
        Thread t = new Thread(() -> {
            while (running) {
                for (Screen s : new ArrayList<>(stack)) {
                    if (shadowOf(s.activity()).peekNextStartedActivityForResult() != null
                            && startPosted.compareAndSet(false, true)) {
                        main.post(this::startRequested);
                    }
                    if (s.activity().isFinishing() && reapPosted.compareAndSet(false, true)) {
                        main.post(() -> { reapPosted.set(false); reapFinished(); });
                    }
                }
                long lag = clockLag();
                if (lag > 0) ShadowSystemClock.advanceBy(lag, TimeUnit.MILLISECONDS);
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        }, "host-watcher");
        t.setDaemon(true);
        t.start();
    }

    public void stop() { running = false; }

    private void startRequested() {
        startPosted.set(false);
        for (Screen s : new ArrayList<>(stack)) {
            ShadowActivity.IntentForResult r;
            while ((r = shadowOf(s.activity()).getNextStartedActivityForResult()) != null) {
                Intent intent = r.intent;
                // Only a screen in the app's own package is built; any other request is answered
                // at once with RESULT_OK and the screen-capture grant, where on a device the
                // started screen picks its result.
                if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(s.activity().getPackageName())) {
                    try {
                        @SuppressWarnings("unchecked")
                        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                        ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
                        s.controller.pause();
                        Screen started = new Screen(c, s, r);
                        stack.add(started);
                        c.setup();
                        s.controller.stop();
                        giveSurfaces();
                    } catch (ClassNotFoundException e) {
                        throw new RuntimeException(e);
                    }
                } else {
                    // A system screen (the screen-capture grant): the device grants it.
                    shadowOf(s.activity()).receiveResult(intent, Activity.RESULT_OK, ShadowMediaProjection.grant());
                }
            }
        }
    }

    /** Gives every SurfaceView on screen its surfaceCreated/surfaceChanged, as the window manager does. */
    private void giveSurfaces() {
        for (View root : roots()) {
            for (View v : all(root)) {
                // Each SurfaceView gets surfaceCreated and surfaceChanged once while the weak set
                // holds it; a later resize brings no second surfaceChanged as on a device, and a
                // view not yet laid out is told its window's size.
                if (v instanceof SurfaceView && v.isAttachedToWindow() && surfaces.add((SurfaceView) v)) {
                    SurfaceHolder holder = ((SurfaceView) v).getHolder();
                    int w = v.getWidth() > 0 ? v.getWidth() : root.getWidth();
                    int h = v.getHeight() > 0 ? v.getHeight() : root.getHeight();
                    for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                        cb.surfaceCreated(holder);
                        cb.surfaceChanged(holder, PixelFormat.RGBA_8888, w, h);
                    }
                }
            }
        }
    }

    /** Ends a finished activity and hands its result to the one that started it. */
    private void reapFinished() {
        for (int i = stack.size() - 1; i >= 0; i--) {
            Screen s = stack.get(i);
            if (!s.activity().isFinishing()) continue;
            // The first activity finishing ends the run at once, and it is never paused, stopped
            // or destroyed as a device would do.
            if (s.caller == null) {
                ended = true;
                running = false;
                return;
            }
            stack.remove(i);
            for (View v : all(s.activity().getWindow().getDecorView())) {
                if (v instanceof SurfaceView && surfaces.remove(v)) {
                    for (SurfaceHolder.Callback cb : new ArrayList<>(shadowOf((SurfaceView) v).getFakeSurfaceHolder().getCallbacks())) {
                        cb.surfaceDestroyed(((SurfaceView) v).getHolder());
                    }
                }
            }
            ShadowActivity shadow = shadowOf(s.activity());
            // The finished activity is destroyed before its caller restarts, and the caller gets
            // its result after onResume; a device pauses the finisher, resumes the caller, then
            // stops and destroys the finisher, and delivers onActivityResult before the caller's
            // onResume.
            s.controller.pause().stop().destroy();
            s.caller.controller.restart().resume();
            shadowOf(s.caller.activity()).receiveResult(s.request.intent, shadow.getResultCode(), shadow.getResultIntent());
        }
    }

    /** How far the main looper's clock is behind the wall clock, in ms. */
    private long clockLag() {
        return TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - realStart) - (SystemClock.uptimeMillis() - clockStart);
    }

    /** Runs the app for ms of real time: the main looper's clock follows the wall clock. */
    public void pump(long ms) {
        long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(ms);
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Math.max(0, clockLag()), TimeUnit.MILLISECONDS);
            giveSurfaces();
            if (ShadowMediaProjection.mirroring()) ShadowMediaProjection.mirror(screen());
            reapFinished();
            if (ended || System.nanoTime() >= end) break;
            try { Thread.sleep(10); } catch (InterruptedException e) { break; }
        } while (true);
    }

    /** Pumps until the condition holds or ms of real time pass; returns the condition. */
    public boolean until(java.util.function.BooleanSupplier condition, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end || ended) return condition.getAsBoolean();
            pump(20);
        }
        return true;
    }

    public Activity top() { return stack.get(stack.size() - 1).activity(); }

    /** The windows on screen, bottom first: activities, dialogs and popups. */
    @SuppressWarnings("unchecked")
    public List<View> roots() {
        try {
            Class<?> g = Class.forName("android.view.WindowManagerGlobal");
            Object global = g.getMethod("getInstance").invoke(null);
            Field f = g.getDeclaredField("mViews");
            f.setAccessible(true);
            List<View> out = new ArrayList<>();
            for (View v : (List<View>) f.get(global)) if (v.isShown()) out.add(v);
            return out;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    static List<View> all(View v) {
        List<View> out = new ArrayList<>();
        out.add(v);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) out.addAll(all(g.getChildAt(i)));
        }
        return out;
    }

    public static String idName(View v) {
        if (v.getId() == View.NO_ID) return null;
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A shown view by its id name or tag (topmost window first), or by a field path from the top activity
     * such as m_pOverlayWin.brActionGroup.imSetting for the views the app builds in code.
     */
    public View find(String name) {
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= 0; i--) {
            for (View v : all(roots.get(i))) {
                if ((name.equals(idName(v)) || name.equals(v.getTag())) && v.isShown()) return v;
            }
        }
        Object o = top();
        for (String part : name.split("\\.")) {
            o = field(o, part);
            if (o == null) return null;
        }
        return o instanceof View ? (View) o : null;
    }

    static Object field(Object o, String name) {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    private View need(String name) {
        View v = find(name);
        if (v == null) throw new IllegalArgumentException("no view " + name + " on screen");
        return v;
    }

    /**
     * A remote-control or mouse press: down and up in the view's middle, as a touch. A view that does not take the
     * touch leaves it to the one it sits in.
     */
    public void tap(String name) {
        View v = need(name);
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        // The events start at the view, so its parents see them only if it refuses them and never
        // get to intercept first as a touch routed down from a device's window lets them; each
        // step up adds the view's left and top, so x 40 in a child at left 100 becomes 140.
        while (!v.dispatchTouchEvent(down) && v.getParent() instanceof View) {
            down.offsetLocation(v.getLeft(), v.getTop());
            up.offsetLocation(v.getLeft(), v.getTop());
            v = (View) v.getParent();
        }
        v.dispatchTouchEvent(up);
        pump(0);
    }

    /** A press in the view's middle that moves by dx, dy in steps and lifts, given to its window: a drag. */
    public void drag(String name, int dx, int dy) {
        View v = need(name);
        View w = v.getRootView();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        long t = SystemClock.uptimeMillis();
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            w.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x + dx * i / 4f, y + dy * i / 4f, 0));
        }
        w.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        pump(0);
    }

    /** The pointer moving onto (enter true) or off a view. */
    public void hover(String name, boolean enter) {
        View v = need(name);
        long t = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(t, t, enter ? MotionEvent.ACTION_HOVER_ENTER : MotionEvent.ACTION_HOVER_EXIT,
                v.getWidth() / 2f, v.getHeight() / 2f, 0);
        e.setSource(android.view.InputDevice.SOURCE_MOUSE);
        // A view that does not take the pointer leaves it to the one it sits in.
        while (!v.dispatchGenericMotionEvent(e) && v.getParent() instanceof View) v = (View) v.getParent();
        pump(0);
    }

    /** Sets a field's text; a view that holds fields gets the text pasted into its first field. */
    public void type(String name, String text) {
        View v = need(name);
        // A TextView, EditText included, has its text replaced outright, with no focus change and
        // no key events, unlike typing on a device.
        if (v instanceof TextView) {
            ((TextView) v).setText(text);
        } else {
            EditText field = null;
            for (View c : all(v)) if (field == null && c instanceof EditText) field = (EditText) c;
            if (field == null) throw new IllegalArgumentException(name + " holds no field");
            field.requestFocus();
            int from = Math.max(0, field.getSelectionStart()), to = Math.max(0, field.getSelectionEnd());
            field.getText().replace(Math.min(from, to), Math.max(from, to), text);
        }
        pump(0);
    }

    /**
     * Chooses the item with this text in a spinner, as a person picks it from the drop-down, or the row
     * that shows this text in a list, as the remote's OK on that row does (the list's item click).
     */
    public void pick(String name, String text) {
        android.widget.AdapterView<?> v = (android.widget.AdapterView<?>) need(name);
        for (int i = 0; i < v.getCount(); i++) {
            if (v instanceof android.widget.AbsSpinner) {
                if (!text.equals(String.valueOf(v.getItemAtPosition(i)))) continue;
                v.setSelection(i);
                pump(0);
                return;
            }
            View row = v.getChildAt(i - v.getFirstVisiblePosition());
            // A row off screen, for which getChildAt gives null, is built from the adapter and
            // clicked with no scroll first, which a person on a device could not do.
            if (row == null) row = v.getAdapter().getView(i, null, v);
            for (View c : all(row)) {
                if (c instanceof TextView && text.equals(((TextView) c).getText().toString())) {
                    v.performItemClick(row, i, v.getItemIdAtPosition(i));
                    pump(0);
                    return;
                }
            }
        }
        throw new IllegalArgumentException("no item " + text + " in " + name);
    }

    /** A remote-control key, down and up, to the topmost window (a dialog, a popup or the activity). */
    public void key(int code) {
        List<View> roots = roots();
        View w = roots.get(roots.size() - 1);
        // The key goes straight to the window's root view, so an arrow key no view takes moves no
        // focus here as a device's view root would, and the events carry no time.
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
        w.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, code));
        pump(0);
    }

    /** The texts a person sees, topmost window last, as "id: text" lines. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        for (View root : roots()) {
            for (View v : all(root)) {
                if (v instanceof TextView && v.isShown()) {
                    String t = ((TextView) v).getText().toString();
                    if (t.isEmpty() && !(v instanceof EditText)) continue;
                    String id = idName(v);
                    out.add((id == null ? "" : id + ": ") + t);
                }
            }
        }
        return out;
    }

    /** A PNG of the screen. */
    public void shot(File file) {
        pump(0);
        Bitmap bitmap = screen();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** The screen: every window drawn in order, dialogs and popups where they sit. */
    public Bitmap screen() {
        View base = top().getWindow().getDecorView();
        int w = Math.max(1, base.getWidth()), h = Math.max(1, base.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View root : roots()) {
            int[] at = new int[2];
            root.getLocationOnScreen(at);
            int x = at[0], y = at[1];
            if (root.getLayoutParams() instanceof WindowManager.LayoutParams && root != base && x == 0 && y == 0) {
                WindowManager.LayoutParams lp = (WindowManager.LayoutParams) root.getLayoutParams();
                if ((lp.gravity & android.view.Gravity.CENTER) == android.view.Gravity.CENTER || lp.gravity == 0) {
                    x = (w - root.getWidth()) / 2;
                    y = (h - root.getHeight()) / 2;
                } else {
                    // Other gravities take lp.x and lp.y as the top-left corner; a device measures
                    // them from the right or bottom edge when the gravity is RIGHT or BOTTOM.
                    x = lp.x;
                    y = lp.y;
                }
            }
            canvas.save();
            canvas.translate(x, y);
            root.draw(canvas);
            canvas.restore();
        }
        return bitmap;
    }
}
