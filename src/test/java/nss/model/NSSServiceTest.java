package nss.model;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import nss.engine.Engine;
import nss.engine.RemoteSender;
import nss.translator.InformWall.IInformWall;
import nss.translator.InformWall.InformWallCallback;
import nss.translator.InformWall.NSInformViewInform;

/** The receiver's service on the engine stand-in with a sender device: admin (J9). */
@RunWith(RobolectricTestRunner.class)
public class NSSServiceTest {
    final List<Object> seen = new ArrayList<>();
    NSSService service;
    String code;

    /** The standby and wall windows, without their activities: switching only swaps which one is shown. */
    class Windows implements NSSService.IStandbyWindow, NSSService.IInformWallWindow, IInformWall {
        boolean wallShown;

        public Context GetContext() { return RuntimeEnvironment.getApplication(); }
        public Class<?> GetClass() { return getClass(); }
        public boolean SwitchTo(Class<?> to) {
            wallShown = to == Windows.class;
            seen.add(wallShown ? "wall" : "standby");
            return service.SetInformWallWindow(wallShown ? this : null, Windows.class);
        }
        public NSSService.WindowState GetState() { return wallShown ? NSSService.WindowState.kActive : NSSService.WindowState.kInactive; }
        public IInformWall GetIInformWall() { return this; }
        public int GetWallWindowHandle() { return 0; }
        public Rect GetWallRect() { return new Rect(0, 0, 1920, 1080); }
        public void LayoutDidChanged(int reserved) { }
        public void ViewAppearanceChanged(NSInformViewInform view) { }
        public void ViewAcquired(NSInformViewInform view) { seen.add("acquired " + view.ID()); }
        public void ViewRelease(NSInformViewInform view) { seen.add("released " + view.ID()); }
        public void SetCallBack(InformWallCallback callback) { }
        public void SetCallBack(int callback) { }
        public void AddSurfaceEventHandler(NSSEvent.EventHandler handler) { }
        public void RemoveSurfaceEventHandler(NSSEvent.EventHandler handler) { }
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 2500 && !(Engine.idle() && shadowOf(getMainLooper()).isIdle()); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(2);
        }
    }

    static int result(Future<Integer> f) throws Exception {
        settle();
        assertTrue(f.isDone());
        return f.get();
    }

    @Before
    public void start() {
        service = NSSService.CreateDefaultNSSService("");
        Windows windows = new Windows();
        service.SetStandbyWindow(windows, NSSService.IStandbyWindow.class);
        service.SetInformWallWindow(null, Windows.class);
        service.JoinersEntered.AddHandler((source, data) -> seen.add(((NSSHostJoiner) ((List<?>) data).get(0)).JoinerID));
        service.JoinerLeaving.AddHandler((source, data) -> seen.add("left " + ((List<?>) data).get(0)));
        code = AppSetting.GetDefaultSetting().CodeSwitch() == 0 ? "" : service.GetLoginCode();
    }

    @Test
    public void aJoinerWithTheAdminPasswordPutsTheServiceInConferenceControlUntilItLeaves() throws Exception {
        RemoteSender admin = new RemoteSender(), other = new RemoteSender();
        admin.join("Chair", code);
        other.join("Guest", code);
        assertEquals(-1, result(admin.becomeAdmin("guess")));
        assertEquals(0, service.ConferenceControlMode());
        assertEquals(0, result(admin.becomeAdmin("adminpwd")));
        assertEquals(1, service.ConferenceControlMode());
        admin.leave();
        settle();
        assertEquals(0, service.ConferenceControlMode());
        assertEquals(List.of("command ChangeToConfCtrl {}", "command ChangeToNormal {}"), other.events);
        other.leave();
        settle();
    }
}
