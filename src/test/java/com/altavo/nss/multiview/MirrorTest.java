package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import host.Host;
import nss.engine.RemoteSender;
import nss.model.AppSetting;
import nss.model.NSSHostJoiner;
import nss.model.NSSService;

/** Senders join the receiver, started as a user starts it, and mirror on its wall (J4-J8). */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
    Host host;
    NSSService service;
    String code;

    @Before
    public void start() {
        host = Host.launch(MainActivity.class);
        host.tap("button_product_activate_ok");
        host.pump(2000);
        service = NSSService.GetDefaultNSSService();
        code = ((TextView) host.find("imLoginCode")).getText().toString();
    }

    int result(Future<Integer> f) throws Exception {
        assertTrue(host.until(f::isDone, 10000));
        return f.get();
    }

    RemoteSender presenter(String name) throws Exception {
        RemoteSender s = new RemoteSender();
        assertEquals(0, s.join(name, code));
        assertEquals(0, result(s.present()));
        return s;
    }

    List<String> presenters() {
        return service.Joiners().values().stream().map(j -> (NSSHostJoiner) j).filter(j -> j.DisplayID >= 0)
                .map(j -> j.JoinerID).sorted().collect(java.util.stream.Collectors.toList());
    }

    boolean standby() {
        return host.until(() -> host.top() instanceof MainActivity, 5000);
    }

    /** The bottom hot zone shows the information bar. */
    String infoBar() {
        host.tap("m_pOverlayWin.brActionGroup.brBottomHotZone");
        return host.texts().stream().filter(t -> t.startsWith("Clients : ")).findFirst().orElse(null);
    }

    @Test
    public void aSenderWithTheLoginCodeJoinsAndLeaves() throws Exception {
        RemoteSender sender = new RemoteSender();
        assertEquals(4, sender.join("Laptop", code + "9"));
        assertEquals(0, sender.join("Laptop", code));
        assertTrue(host.until(() -> service.isJoinerExist("Laptop"), 3000));
        RemoteSender other = presenter("Phone");
        assertEquals("Clients : 2", infoBar());
        sender.leave();
        assertTrue(host.until(() -> !service.isJoinerExist("Laptop"), 3000));
        assertEquals("Clients : 1", infoBar());
        other.leave();
        assertTrue(standby());
    }

    @Test
    public void aPresentingSenderGetsAWallViewWithItsNameUntilItStopsOrLeaves() throws Exception {
        RemoteSender sender = presenter("Phone");
        assertTrue(host.top() instanceof PlayerActivity);
        assertEquals(List.of("Phone"), presenters());
        infoBar();
        assertEquals("Phone", ((TextView) host.find("JoinerName")).getText().toString());
        assertEquals(0, result(sender.stop()));
        assertTrue(standby());
        assertEquals(List.of("feature PM_Feature_Desktop 1002", "feature PM_Feature_Desktop 1004"), sender.events);
        assertEquals(0, result(sender.present()));
        assertTrue(host.top() instanceof PlayerActivity);
        sender.leave();
        assertTrue(standby());
        assertEquals(List.of(), presenters());
    }

    @Test
    public void moreSendersSplitTheWallUpToTheMostPresentersThenReplaceOnlyWhenForcedAndAllowed() throws Exception {
        AppSetting.GetDefaultSetting().setMaxConcurrentPresenter(2);
        RemoteSender a = presenter("A"), b = presenter("B"), c = new RemoteSender();
        assertEquals(2, presenters().size());
        c.join("C", code);
        assertEquals(-8, result(c.present(true)));
        AppSetting.GetDefaultSetting().setOverwriteEnable(true);
        assertEquals(-8, result(c.present()));
        assertEquals(0, result(c.present(true)));
        assertTrue(host.until(() -> !b.events.isEmpty() && b.events.get(b.events.size() - 1).endsWith("1004"), 3000));
        assertEquals(2, presenters().size());
        Future<Integer> first = a.stop(), second = c.stop();
        assertEquals(List.of(0, -7), List.of(result(first), result(second)));
    }

    /** Two presenters, so a border shows its buttons when the pointer is on it. */
    @Test
    public void theBorderFullViewButtonsEnterAndLeaveFullViewWithThatPresentersSound() throws Exception {
        AppSetting.GetDefaultSetting().setMaxConcurrentPresenter(2);
        presenter("A");
        presenter("B");
        OverlayDummyWindow overlay = ((PlayerActivity) host.top()).m_pOverlayWin;
        host.hover("LinearLayout_TextView", true);
        ShadowLog.clear();
        host.tap("zoomoutview");
        assertTrue(host.until(() -> ReflectionHelpers.getField(overlay, "m_FullViewInfo") != null, 3000));
        assertTrue(ShadowLog.getLogsForTag("pmplayer").stream().anyMatch(l -> l.msg.startsWith("ResumeSound")));
        host.hover("LinearLayout_TextView", true);
        host.tap("zoominview");
        assertTrue(host.until(() -> ReflectionHelpers.getField(overlay, "m_FullViewInfo") == null, 3000));
        assertTrue(ShadowLog.getLogsForTag("pmplayer").stream().anyMatch(l -> l.msg.startsWith("SuspendSound")));
    }

    @Test
    public void theBorderCloseStopsThatPresenterAndStopAllStopsEveryone() throws Exception {
        AppSetting.GetDefaultSetting().setMaxConcurrentPresenter(2);
        presenter("A");
        presenter("B");
        host.hover("LinearLayout_TextView", true);
        host.tap("closeview");
        assertTrue(host.until(() -> presenters().size() == 1, 5000));
        host.tap("m_pOverlayWin.brActionGroup.imStopAllAction");
        assertTrue(standby());
        assertEquals(List.of(), presenters());
    }
}
