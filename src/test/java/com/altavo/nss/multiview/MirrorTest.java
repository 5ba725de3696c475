/*
 * Runs a whole mirroring session against the receiver, with senders joining, presenting, sharing
 * the wall, using full view and being stopped. The test reads the login code from the screen, and
 * the RemoteSender futures are awaited with result(). The helper methods inspect the service's
 * Joiners() and read private fields of the service and the wall's overlay by reflection, so they
 * can tell when the display has caught up. Because the service and the conference persist, each
 * step starts from the joiners and presenters the previous step left behind. The order of the
 * steps is therefore part of the test.
 */
package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import java.util.List;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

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
import nss.translator.InformWall.NSInformViewInform;

/**
 * Senders join the receiver, started as a user starts it, and mirror on its wall. The app keeps its
 * service and the engine its conference in static singletons, so the jobs run as one session.
 */
@RunWith(RobolectricTestRunner.class)
public class MirrorTest {
    Host host;
    NSSService service;
    String code;

    /**
     * Waits up to ten seconds for the future and then returns its value, so f.get() does not block
     * once the wait succeeds.
     */
    int result(Future<Integer> f) throws Exception {
        assertTrue(host.until(f::isDone, 10000));
        return f.get();
    }

    RemoteSender joined(String name) {
        RemoteSender s = new RemoteSender();
        assertEquals(0, s.join(name, code));
        return s;
    }

    /**
     * Only joiners with a non-negative DisplayID count as being on the wall, and their names are
     * sorted so they can be compared with fixed lists.
     */
    List<String> presenters() {
        return service.Joiners().values().stream().map(j -> (NSSHostJoiner) j).filter(j -> j.DisplayID >= 0)
                .map(j -> j.JoinerID).sorted().collect(Collectors.toList());
    }

    boolean standby() {
        return host.until(() -> host.top() instanceof MainActivity, 5000);
    }

    /** The wall's bottom hot zone shows the information bar and the presenters' names. */
    List<String> infoBar() {
        host.tap("m_pOverlayWin.brActionGroup.brBottomHotZone");
        TextView name = (TextView) host.find("JoinerName");
        // When no JoinerName view is found, an empty string is used, so a missing bar fails the
        // comparison instead of throwing.
        return List.of(name == null ? "" : name.getText().toString(),
                host.texts().stream().filter(t -> t.startsWith("Clients : ")).findFirst().orElse(""));
    }

    /** The service's sound owners and the overlay's borders have caught up with the presenters on the wall. */
    boolean settled() {
        java.util.Map<String, Object> playing = ReflectionHelpers.getField(service, "m_Presenters");
        // The borders' IDs are matched against the presenters' DisplayIDs, and the sound owners'
        // keys against their names, so both have to line up before the test goes on.
        java.util.Map<?, NSInformViewInform> borders = ReflectionHelpers.getField(((PlayerActivity) host.top()).m_pOverlayWin, "m_dicViewBorders");
        List<Integer> displays = service.Joiners().values().stream().map(j -> ((NSSHostJoiner) j).DisplayID)
                .filter(id -> id >= 0).sorted().collect(Collectors.toList());
        // Both collections are sorted before comparing, so the order in which the service or the
        // overlay filled its maps does not matter.
        return playing.keySet().stream().sorted().collect(Collectors.toList()).equals(presenters())
                && borders.values().stream().map(NSInformViewInform::ID).sorted().collect(Collectors.toList()).equals(displays);
    }

    Object fullView() {
        // This is null whenever no presenter is in full view, and the full-view checks wait on
        // that.
        return ReflectionHelpers.getField(((PlayerActivity) host.top()).m_pOverlayWin, "m_FullViewInfo");
    }

    /**
     * Shows a border's buttons and presses one once it stays: the wall's relayout, posted from the engine, rebuilds
     * the buttons, and a press on a button that is taken away is lost.
     */
    void press(Runnable show, String button) {
        assertTrue(host.until(() -> {
            show.run();
            android.view.View shown = host.find(button);
            host.pump(300);
            // The button found before the pump is compared by identity with the one found after
            // it, so a button rebuilt during the pump fails the check and the loop shows the
            // buttons again.
            return shown != null && shown == host.find(button);
        }, 5000));
        host.tap(button);
    }

    /** The action bar's Settings opens the settings popup, which is closed again. */
    boolean settingsOpen() {
        host.tap("m_pOverlayWin.brActionGroup.imSetting");
        // Returns false while the popup has not appeared, so a caller using until() keeps
        // retrying; on success it closes the popup again.
        if (host.find("bt_apply_btn") == null)
            return false;
        host.tap("WindowClose");
        return true;
    }

    boolean logged(String start) {
        // This reads only entries with the pmplayer tag and matches them by prefix, which is why
        // the log is cleared before the check that follows.
        return ShadowLog.getLogsForTag("pmplayer").stream().anyMatch(l -> l.msg.startsWith(start));
    }

    @Test
    public void sendersJoinPresentShareTheWallGoFullViewAndAreStopped() throws Exception {
        host = Host.launch(MainActivity.class);
        host.tap("button_product_activate_ok");
        host.pump(2000);
        service = NSSService.GetDefaultNSSService();
        code = ((TextView) host.find("imLoginCode")).getText().toString();

        // A wrong login code is refused; a joiner counts in the information bar until it leaves
        RemoteSender laptop = new RemoteSender();
        // Adding a digit makes the login code wrong, and the join returns 4; the same sender then
        // joins with the right code.
        assertEquals(4, laptop.join("Laptop", code + "9"));
        assertEquals(0, laptop.join("Laptop", code));
        RemoteSender guest = joined("Guest");
        assertTrue(host.until(() -> service.isJoinerExist("Guest"), 3000));

        // A presenter gets the wall with its name until it stops or leaves
        RemoteSender phone = joined("Phone");
        assertEquals(0, result(phone.present()));
        assertTrue(host.top() instanceof PlayerActivity);
        assertEquals(List.of("Phone"), presenters());
        // Laptop, Guest and Phone have joined, so the count is 3 while only Phone presents.
        assertEquals(List.of("Phone", "Clients : 3"), infoBar());
        guest.leave();
        assertTrue(host.until(() -> !service.isJoinerExist("Guest"), 3000));
        assertEquals(List.of("Phone", "Clients : 2"), infoBar());
        assertEquals(0, result(phone.stop()));
        assertTrue(standby());
        // Retried until the settings popup opens, which shows that the standby screen is taking
        // taps again.
        assertTrue(host.until(this::settingsOpen, 3000));
        // Phone's present and stop each produced exactly one desktop feature notification to it,
        // and nothing else was recorded.
        assertEquals(List.of("feature PM_Feature_Desktop 1002", "feature PM_Feature_Desktop 1004"), phone.events);
        assertEquals(0, result(phone.present()));
        phone.leave();
        assertTrue(standby());
        assertTrue(host.until(() -> !service.isJoinerExist("Phone"), 3000));

        // Up to MaxConcurrentPresenter share the wall; one more replaces another only when forced and allowed
        phone = joined("Phone");
        assertEquals(0, result(phone.present()));
        // With Phone already on the wall, even a forced request is refused with -8 until the limit
        // is raised.
        assertEquals(-8, result(laptop.present(true)));
        AppSetting.GetDefaultSetting().setMaxConcurrentPresenter(2);
        assertEquals(0, result(laptop.present()));
        assertEquals(List.of("Laptop", "Phone"), presenters());
        RemoteSender tablet = joined("Tablet");
        assertEquals(-8, result(tablet.present(true)));
        AppSetting.GetDefaultSetting().setOverwriteEnable(true);
        // Even with overwriting enabled, an unforced request still gets -8 when the wall is full;
        // only the forced one below succeeds.
        assertEquals(-8, result(tablet.present()));
        assertEquals(0, result(tablet.present(true)));
        // the one presenting the longest (Phone) makes room
        assertEquals(List.of("Laptop", "Tablet"), presenters());

        // A border's full-view button gives that presenter the wall and its sound, and back
        assertTrue(host.until(this::settled, 5000));
        // Clearing the log first means that only a ResumeSound caused by the full-view press can
        // satisfy the check.
        ShadowLog.clear();
        press(() -> host.hover("LinearLayout_TextView", true), "zoomoutview");
        assertTrue(host.until(() -> fullView() != null, 3000));
        assertTrue(logged("ResumeSound"));
        press(() -> host.tap("m_pOverlayWin.brActionGroup.brBottomHotZone"), "zoominview");
        assertTrue(host.until(() -> fullView() == null, 3000));
        assertTrue(logged("SuspendSound"));

        // A border's close stops its presenter; Stop all stops everyone
        press(() -> host.hover("LinearLayout_TextView", true), "closeview");
        // Of the two presenters, Laptop and Tablet, one is left after its border is closed.
        assertTrue(host.until(() -> presenters().size() == 1, 5000));
        host.tap("m_pOverlayWin.brActionGroup.imStopAllAction");
        assertTrue(standby());
        assertTrue(host.until(this::settingsOpen, 3000));
        assertEquals(List.of(), presenters());

        // A request while another job runs is refused
        assertEquals(0, result(laptop.present()));
        // Both requests are sent before either is awaited, so the second one arrives while the
        // first job is still running and is refused with -7.
        Future<Integer> first = phone.present(), second = tablet.present();
        assertEquals(List.of(0, -7), List.of(result(first), result(second)));
        host.stop();
    }
}
