/*
 * Logs in as a sender through NSSServer and runs conference control from that side. It tries a
 * wrong login code and a wrong admin password, then becomes admin, and starts and stops a joiner's
 * feature. After that it changes the admin password, turns control off and resets the password,
 * checking each step with RemoteSender joiners. role waits on the host until a sender's admin
 * request completes and returns its result.
 */
package nss.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.altavo.nss.multiview.PlayerActivity;

import host.Host;
import host.Standby;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Future;

import nss.engine.RemoteSender;
import nss.translator.PMPlayer.BelongingsRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Conference control from the sender side: the admin password, a joiner's feature, the password change and reset. */
@RunWith(RobolectricTestRunner.class)
public class NSSServerConferenceTest {
    /**
     * The basic mode's value, expected both before control is enabled and after it is disabled.
     */
    static final int BASIC = NSSServer.ControlMode.kNSSServer_Mode_Basic.getValue();

    static int role(Host host, Future<Integer> asked) throws Exception {
        assertTrue(host.until(asked::isDone, 10000));
        // get does not block, because until has already seen the future done.
        return asked.get();
    }

    @Test
    public void theAdminPasswordMakesThisSenderTheAdminWhoStartsAndStopsAJoinersFeature() throws Exception {
        Host host = Standby.start();
        NSSService service = NSSService.GetDefaultNSSService();
        // Relogin on a server that never logged in returns 7.
        assertEquals(7, new NSSServer(null).Relogin());
        BelongingsRecord wrong = NSSServerTest.scan(host);
        // The wrong code is chosen to differ from the current one: "0000", or "1111" when the
        // current code is "0000".
        wrong.setM_Password("0000".equals(service.GetLoginCode()) ? "1111" : "0000");
        NSSServer server = new NSSServer(null);
        assertEquals(4, server.Login(wrong));
        // A failed login, which returns 4, leaves the connection state Out.
        assertEquals(NSSServer.ConnectionState.kNSSServer_Out.getValue(), server.ConnectStatus());
        server = NSSServerTest.login(host);

        assertTrue(server.EnableConferenceControl("me", "wrong") < 0);
        assertEquals(BASIC, server.CurrentControlMode());
        assertTrue(server.EnableConferenceControl("me", "adminpwd") >= 0);
        assertEquals(NSSServer.ControlMode.kNSSServer_Mode_ConferenceControl.getValue(), server.CurrentControlMode());
        assertTrue(server.isAdm());
        // The service learns of the mode change asynchronously and then reports 1.
        assertTrue(host.until(() -> service.ConferenceControlMode() == 1, 5000));

        List<Object> changes = new CopyOnWriteArrayList<>();
        // The handler records the first element of each change list; one entry, 0, is expected
        // after Alice joins.
        server.JoinersChanged.AddHandler((source, data) -> changes.add(((ArrayList<?>) data).get(0)));
        RemoteSender alice = new RemoteSender();
        assertEquals(0, alice.join("Alice", service.GetLoginCode()));
        NSSServer admin = server;
        assertTrue(host.until(() -> admin.Joiners().containsKey("Alice"), 5000));
        assertEquals(List.of(0), changes);
        NSSJoiner joiner = (NSSJoiner) server.Joiners().get("Alice");
        NSSScreenMirror mirror = new NSSScreenMirror();
        assertEquals(0, server.StartJoinerFeature(joiner, mirror));
        assertTrue(host.until(() -> alice.events.contains("feature PM_Feature_Desktop 1002")
                && host.top() instanceof PlayerActivity, 10000));
        assertEquals(0, server.StopJoinerFeature(joiner, mirror));
        assertTrue(host.until(() -> alice.events.contains("feature PM_Feature_Desktop 1004"), 10000));
        // After the joiner's stop, a listener's cancel reaches this sender's own start.
        NSSEvent.EventHandler cancel = (source, data) -> admin.CancelOperation(-5);
        server.FeatureStatusChanged.AddHandler(cancel);
        // The handler's CancelOperation makes StartFeature return the -5 passed to it.
        assertEquals(-5, server.StartFeature(new NSSScreenMirror()));
        server.FeatureStatusChanged.RemoveHandler(cancel);

        assertEquals(0, server.ChangeAdminPassword("adminpwd", "another"));
        assertEquals(0, server.DisableConferenceControl());
        assertEquals(BASIC, server.CurrentControlMode());
        // Disabling control returns to basic mode and empties the joiner list.
        assertTrue(server.Joiners().isEmpty());
        // After the change the old password is refused and the new one gives role 0.
        assertTrue(role(host, alice.becomeAdmin("adminpwd")) < 0);
        assertEquals(0, role(host, alice.becomeAdmin("another")));
        alice.leave();
        // Alice must be gone from the service before the reset, so Bob is the next sender to ask.
        assertTrue(host.until(() -> !service.isJoinerExist("Alice"), 5000));
        // The reset brings back the first password: Bob is refused with the changed one and
        // accepted with the first.
        assertEquals(0, server.ResetAdminPassword());
        RemoteSender bob = new RemoteSender();
        assertEquals(0, bob.join("Bob", service.GetLoginCode()));
        assertTrue(role(host, bob.becomeAdmin("another")) < 0);
        assertEquals(0, role(host, bob.becomeAdmin("adminpwd")));
        host.stop();
    }
}
