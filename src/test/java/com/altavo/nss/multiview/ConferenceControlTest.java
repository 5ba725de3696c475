/*
 * Drives MainActivity's conference control through the ModeratorMode values the service reports.
 * The host's button toggles between 2 and 0, a joiner made admin sets 1, and its leaving returns
 * the mode to 0. start() launches and activates the receiver, then opens the action menu so the
 * bar's buttons are visible. join() adds a RemoteSender and waits until the service lists it. Each
 * sender's events list records the commands the receiver pushes to it, so the checks poll those
 * lists for the expected command text. The steps run in one order, because each phase begins in
 * the mode the previous phase left.
 */
package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import nss.engine.RemoteSender;
import nss.model.NSSFeature;
import nss.model.NSSHostJoiner;
import nss.model.NSSService;

/** Conference control from MainActivity's action bar, a joiner made admin, the attendee list's play button. */
@RunWith(RobolectricTestRunner.class)
public class ConferenceControlTest {
    static final String BAR = "m_pOverlayWin.brActionGroup.";
    /**
     * The None feature state as an int, so that a joiner's FeatureStatus() can be compared with it
     * to tell when a mirror has started.
     */
    static final int NONE = NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue();
    Host host;
    NSSService service;

    /**
     * Reads back the drawable resource id Robolectric recorded for an ImageView, so icons are
     * compared as resource ids rather than as bitmaps.
     */
    static int image(View v) {
        ImageView i = (ImageView) v;
        return shadowOf(i.getDrawable()).getCreatedFromResId();
    }

    static int res(String name) {
        return nssApplication.getResId(name, "drawable");
    }

    /**
     * Fills host and service, which the rest of the test uses; it has to run before join().
     */
    void start() {
        host = Host.launch(MainActivity.class);
        host.tap("button_product_activate_ok");
        host.pump(2000);
        service = NSSService.GetDefaultNSSService();
        host.tap(BAR + "imActionMenu");
    }

    /**
     * The name doubles as the key the service files the joiner under in Joiners(), and the method
     * returns only after that key appears.
     */
    RemoteSender join(String name) {
        RemoteSender s = new RemoteSender();
        assertEquals(0, s.join(name, service.GetLoginCode()));
        assertTrue(host.until(() -> service.Joiners().containsKey(name), 5000));
        return s;
    }

    @Test
    public void theConferenceButtonTogglesModeratorModeAndTheAttendeeListPlaysAJoiner() throws Exception {
        start();
        RemoteSender a = join("Alice"), b = join("Bob");
        host.tap(BAR + "imConferenceAction");
        assertEquals(2, service.ConferenceControlMode());
        assertEquals(res("moderator_background"), shadowOf(host.find("main_layout").getBackground()).getCreatedFromResId());
        assertEquals(res("conferenceenable"), image(host.find(BAR + "imConferenceAction")));
        // Bob, not the host, is the peer expected to hear the switch to conference control.
        assertTrue(host.until(() -> b.events.contains("command ChangeToConfCtrl {}"), 3000));

        host.tap(BAR + "imConferenceAction");
        assertEquals(0, service.ConferenceControlMode());
        assertEquals(res("standby_background"), shadowOf(host.find("main_layout").getBackground()).getCreatedFromResId());
        assertTrue(host.until(() -> a.events.contains("command ChangeToNormal {}"), 3000));

        // A joiner made admin puts the service in mode 1 and the host's button out of use until it leaves.
        a.events.clear();
        // Earlier phases already left ChangeToConfCtrl and ChangeToNormal in these lists, so they
        // are emptied to make the later contains checks see only new commands.
        b.events.clear();
        CompletableFuture<Integer> admin = a.becomeAdmin("adminpwd");
        assertTrue(host.until(admin::isDone, 5000));
        // Here the admin request succeeds with 0, unlike the test with conference control off.
        assertEquals(0, (int) admin.join());
        assertEquals(1, service.ConferenceControlMode());
        assertEquals(res("conferenceenable_gray"), image(host.find(BAR + "imConferenceAction")));
        assertTrue(host.until(() -> b.events.contains("command ChangeToConfCtrl {}"), 3000));
        RemoteSender c = join("Carol");
        // Alice, as admin, is told of Carol's arrival, which shows that the admin receives joiner
        // updates.
        assertTrue(host.until(() -> a.events.contains("command AddJoiner {JoinerID=Carol}"), 3000));
        // A mirror the host starts fails when its joiner has left; the admin is told it stopped.
        NSSHostJoiner carol = (NSSHostJoiner) service.Joiners().get("Carol");
        c.leave();
        assertTrue(host.until(() -> !service.isJoinerExist("Carol"), 5000));
        // StartMirror itself still returns 0 for the departed joiner; the failure only shows up as
        // the UpdateAdmUIStop command sent to the admin.
        assertEquals(0, service.StartMirror(carol));
        assertTrue(host.until(() -> a.events.contains("command UpdateAdmUIStop {FeatureName=PM_Feature_Desktop, Presenter=Carol}"), 3000));
        a.leave();
        assertTrue(host.until(() -> service.ConferenceControlMode() == 0, 5000));
        assertTrue(host.until(() -> b.events.contains("command ChangeToNormal {}"), 3000));
        // With the admin gone, the host's button works again and moves the mode straight to 2.
        host.tap(BAR + "imConferenceAction");
        assertEquals(2, service.ConferenceControlMode());
        // The left hot zone shows the attendee list for its configured seconds; the selected row's play button
        // starts that joiner's mirror and its icon follows.
        host.tap(BAR + "brLeftHotZone");
        ListView list = (ListView) host.find(BAR + "AttendeeList");
        assertEquals(View.VISIBLE, list.getVisibility());
        host.pick(BAR + "AttendeeList", "Bob");
        View play = host.find("play_image");
        assertEquals(res("admin_preview_play"), image(play));
        host.tap("play_image");
        NSSHostJoiner bob = (NSSHostJoiner) service.Joiners().get("Bob");
        // Polled because the mirror starts asynchronously; any state other than None counts as
        // started.
        assertTrue(host.until(() -> bob.FeatureStatus() != NONE, 5000));
        // The same play view is checked again, so its icon changes in place rather than coming
        // from a rebuilt row.
        assertEquals(res("admin_preview_stop"), image(play));
        assertTrue(host.until(() -> host.top() instanceof PlayerActivity, 5000));
        host.stop();
    }
}
