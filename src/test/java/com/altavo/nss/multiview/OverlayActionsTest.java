/*
 * Exercises the action bar and hot zones of the overlay, on the standby screen first and then on
 * the wall. The helpers build MotionEvents and send them straight to views, read drawable resource
 * ids, and reach private fields by reflection. The steps depend on one another: the bar's drag
 * offset has to survive the move to PlayerActivity, and Alice's presentation provides the border
 * that the back-channel checks touch. A replaced SecurityManager catches the process exit that
 * Close causes, and the original manager is restored afterwards.
 */
package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.lang.reflect.Field;
import java.security.Permission;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;
import nss.engine.RemoteSender;
import nss.model.NSSService;

/** The overlay's action bar and hot zones on the standby screen and on the wall. */
@RunWith(RobolectricTestRunner.class)
public class OverlayActionsTest {
    static final String BAR = "m_pOverlayWin.brActionGroup.";
    Host host;

    /**
     * The event's down time and event time are both the current uptime, so each event stands alone
     * in time; finger() is used where the gap between taps matters.
     */
    static void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    /**
     * One finger pointer at (100, 100), with a caller-chosen time t, so the test controls the
     * interval between taps.
     */
    static void finger(View v, int action, long t) {
        MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
        p.toolType = MotionEvent.TOOL_TYPE_FINGER;
        MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
        c.x = 100;
        c.y = 100;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 1, new MotionEvent.PointerProperties[] {p},
                new MotionEvent.PointerCoords[] {c}, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    static int image(View v) {
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    static int res(String name) {
        return nssApplication.getResId(name, "drawable");
    }

    /**
     * getDeclaredField looks only at the object's own runtime class, so a field declared in a
     * superclass would not be found.
     */
    static Object field(Object o, String name) throws ReflectiveOperationException {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void theActionBarsButtonsAndHotZonesDoWhatTheySay() throws Exception {
        host = Host.launch(MainActivity.class);
        host.tap("button_product_activate_ok");
        host.pump(2000);
        NSSService service = NSSService.GetDefaultNSSService();

        // The menu icon shows and hides the buttons; dragging it moves the bar without toggling them.
        View conference = host.find(BAR + "imConferenceAction"), bar = host.find(BAR + "parentLayout");
        host.tap(BAR + "imActionMenu");
        assertEquals(View.VISIBLE, conference.getVisibility());
        host.tap(BAR + "imActionMenu");
        assertEquals(View.INVISIBLE, conference.getVisibility());
        // The third tap shows the buttons again, so that the drag that follows can be shown to
        // leave them visible.
        host.tap(BAR + "imActionMenu");
        float x = bar.getTranslationX(), y = bar.getTranslationY();
        View menu = host.find(BAR + "imActionMenu");
        touch(menu, MotionEvent.ACTION_DOWN, 40, 40);
        touch(menu, MotionEvent.ACTION_MOVE, 0, 10);
        touch(menu, MotionEvent.ACTION_UP, 0, 10);
        // The drag from (40, 40) to (0, 10) moves the bar by dx = -40 and dy = -30, and those
        // deltas are added to the translation the bar had before.
        assertEquals(x - 40, bar.getTranslationX(), 0.5);
        assertEquals(y - 30, bar.getTranslationY(), 0.5);
        assertEquals(View.VISIBLE, conference.getVisibility());

        host.hover(BAR + "imMin", true);
        assertEquals(res("minapp_o"), image(host.find(BAR + "imMin")));
        host.hover(BAR + "imMin", false);
        assertEquals(res("minapp"), image(host.find(BAR + "imMin")));

        // Earlier broadcasts are cleared, so that index 0 holds the one sent by the annotator
        // button.
        shadowOf(RuntimeEnvironment.getApplication()).clearBroadcastIntents();
        host.tap(BAR + "imAnnotatorAction");
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.taldavik.nss.Annotator.ExternalBroadcastReceiver", sent.get(0).getAction());
        assertEquals("show", sent.get(0).getStringExtra("action"));

        host.tap(BAR + "imMin");
        // Minimizing starts the home activity, and the test checks the intent's category rather
        // than any activity actually starting.
        assertTrue(shadowOf(host.top()).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

        // Document share (in moderator mode) opens the attendee list for the left hot zone's seconds.
        RemoteSender a = new RemoteSender();
        a.join("Alice", service.GetLoginCode());
        // The result of the join is not asserted here; the wait only makes sure the service lists
        // Alice before moderator mode is switched on.
        host.until(() -> service.Joiners().size() == 1, 5000);
        host.tap(BAR + "imConferenceAction");
        View list = host.find(BAR + "AttendeeList");
        host.tap(BAR + "imDocumentShareAction");
        assertEquals(View.VISIBLE, list.getVisibility());
        // The configured seconds are turned into milliseconds, with 1.5 s added for the timer to
        // fire.
        assertTrue(host.until(() -> list.getVisibility() != View.VISIBLE, MainActivity.LeftHotZoneTime * 1000 + 1500));
        // Moderator mode is switched back to 0, so that Alice's presentation below goes straight
        // to the wall.
        host.tap(BAR + "imConferenceAction");
        assertEquals(0, service.ConferenceControlMode());

        // On the wall: the bar keeps its place, the bottom hot zone shows the info bar for its seconds.
        CompletableFuture<Integer> present = a.present();
        assertTrue(host.until(() -> present.isDone() && host.top() instanceof PlayerActivity, 8000));
        host.pump(500);
        // The bar on the PlayerActivity shows the same x offset that the drag set on the standby
        // screen.
        assertEquals(x - 40, host.find(BAR + "parentLayout").getTranslationX(), 0.5);
        host.tap(BAR + "brBottomHotZone");
        View info = host.find(BAR + "brInformationBar");
        assertEquals(View.VISIBLE, info.getVisibility());
        assertEquals("LoginCode : " + service.GetLoginCode(), ((TextView) host.find(BAR + "tv_InfoBarLoginCode")).getText().toString());
        assertEquals("Clients : 1", ((TextView) host.find(BAR + "tv_InfoBarJoinerCount")).getText().toString());
        assertTrue(host.until(() -> info.getVisibility() != View.VISIBLE, MainActivity.BottomHotZoneTime * 1000 + 1500));

        // USB back channel: the engine binds a HID operation to the view; a border's touches and keys reach the sender.
        host.tap(BAR + "imActionMenu");
        host.tap(BAR + "imEnableUsbBackChannelAction");
        Object overlay = field(host.top(), "m_pOverlayWin");
        // With Alice as the only presenter there is a single border, so the first key of the map
        // is hers.
        LinearLayout border = ((Map<LinearLayout, ?>) field(overlay, "m_dicViewBorders")).keySet().iterator().next();
        touch(border, MotionEvent.ACTION_DOWN, 100, 100);
        touch(border, MotionEvent.ACTION_UP, 100, 100);
        host.key(KeyEvent.KEYCODE_ENTER);
        // Border coordinates scaled to 0..65535 over the 1920x1080 view; Enter is virtual key 13.
        List<String> hid = List.of("command PM_OP_HID {HIDAction=1, HIDType=1, MouseParam1=3413.2812, MouseParam2=6068.0557}",
                "command PM_OP_HID {HIDAction=2, HIDType=1, MouseParam1=3413.2812, MouseParam2=6068.0557}",
                "command PM_OP_HID {HIDAction=8, HIDType=2, Symbol=13}", "command PM_OP_HID {HIDAction=9, HIDType=2, Symbol=13}");
        // Worked example: a touch at x = 100 gives 100 * 65535 / 1920 ≈ 3413.28, and y = 100 gives
        // 100 * 65535 / 1080 ≈ 6068.06; the sequence has to match exactly.
        assertTrue(host.until(() -> a.events.stream().filter(e -> e.contains("PM_OP_HID")).collect(Collectors.toList()).equals(hid), 3000));
        // Two finger taps are a double click (HIDAction 15) only within the double-tap timeout of each other.
        long t = SystemClock.uptimeMillis(), gap = ViewConfiguration.getDoubleTapTimeout();
        // The gaps between the taps are gap + 1000, gap + 1000 and then 100 ms, so only the last
        // pair falls within the timeout, as long as the timeout is over 100 ms.
        for (long down : new long[] {t, t + gap + 1000, t + 2 * gap + 2000, t + 2 * gap + 2100}) {
            finger(border, MotionEvent.ACTION_DOWN, down);
            finger(border, MotionEvent.ACTION_UP, down + 50);
        }
        host.key(KeyEvent.KEYCODE_ENTER);
        // The first Enter gave two Symbol=13 events (HIDAction 8 and 9), and this second Enter
        // brings the total to four.
        assertTrue(host.until(() -> a.events.stream().filter(e -> e.contains("Symbol=13")).count() == 4, 3000));
        assertEquals(1, a.events.stream().filter(e -> e.contains("HIDAction=15")).count());

        // Close ends the process: the exit is caught here.
        SecurityManager none = System.getSecurityManager();
        // Every permission check is allowed, so that only checkExit throws; it turns the exit
        // status into the exception message.
        System.setSecurityManager(new SecurityManager() {
            public void checkPermission(Permission perm) {
            }

            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            host.tap(BAR + "imCloseApp");
            host.pump(100);
            fail("close did not exit");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The earlier manager is put back even when the assertion fails, so System.exit works
            // normally again afterwards.
            System.setSecurityManager(none);
        }
        host.stop();
    }
}
