/*
 * Sends named commands from RemoteSender peers and checks the replies the receiver returns, along
 * with the commands it pushes to peers that observe joiners or receive a share. ask() packs its
 * alternating key and value arguments into a map, sends the command, and waits up to five seconds
 * for the reply. The checks are ordered: the observer is registered before Carol joins and removed
 * before she joins again, and the host's conference tap comes last so that CheckAdminExist can be
 * seen to change from false to true.
 */
package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import nss.engine.RemoteSender;
import nss.model.NSSService;

/** Commands a peer sends to the receiver started from MainActivity, answered by NSSService's handlers. */
@RunWith(RobolectricTestRunner.class)
public class PeerCommandsTest {
    Host host;

    HashMap<String, Object> ask(RemoteSender s, String name, Object... kv) {
        Map<String, Object> args = new HashMap<>();
        // The arguments are read in pairs, so an odd count throws at kv[i + 1], and a key that is
        // not a String fails the cast.
        for (int i = 0; i < kv.length; i += 2) args.put((String) kv[i], kv[i + 1]);
        CompletableFuture<HashMap<String, Object>> r = s.command(name, args);
        assertTrue(name + " answered", host.until(r::isDone, 5000));
        return r.join();
    }

    @Test
    public void aPeersCommandsAreAnsweredAndObserversHearOtherJoiners() throws Exception {
        host = Host.launch(MainActivity.class);
        host.tap("button_product_activate_ok");
        host.pump(2000);
        NSSService service = NSSService.GetDefaultNSSService();
        RemoteSender a = new RemoteSender(), b = new RemoteSender(), c = new RemoteSender();
        a.join("Alice", service.GetLoginCode());
        b.join("Bob", service.GetLoginCode());
        host.until(() -> service.Joiners().size() == 2, 5000);

        assertEquals(Map.of("Item1", "Alice", "Item2", "Bob"), ask(a, "GetJoinerList"));
        assertEquals(Map.of("AdminExist", false), ask(a, "CheckAdminExist"));
        // GetResolution and SetResolution both reply with an empty map.
        assertEquals(Map.of(), ask(a, "GetResolution"));
        assertEquals(Map.of(), ask(a, "SetResolution", "Width", 1280, "Height", 720));
        // The volume is on a 0..30 scale; the device's music stream has 15 steps.
        ask(a, "SetAudioVolume", "Index", 30);
        // The volume comes back as a float, so the test compares it with 30f rather than the int
        // it sent.
        assertEquals(30f, ask(a, "GetAudioVolume").get("Volume"));
        assertEquals(Map.of("Mute", 0, "RadioBand", 0), ask(a, "GetPlayerAttributes"));
        ask(a, "SetAudioVolume", "Index", 0);
        assertEquals(0f, ask(a, "GetAudioVolume").get("Volume"));
        // Setting the volume to 0 is enough for the receiver to report itself as muted.
        assertEquals(Map.of("Mute", 1), ask(a, "GetAudioMute"));
        ask(a, "SetAudioMute", "Index", 1);
        assertTrue(((MainActivity) host.top()).audioManager.isStreamMute(android.media.AudioManager.STREAM_MUSIC));
        ask(a, "SetAudioMute", "Index", 0);
        assertEquals(Map.of(), ask(a, "PM_PBC_CMD_SetAdminPasswd", "Password", "chair"));
        assertEquals(Map.of(), ask(a, "PM_PBC_CMD_ResetAdminPasswd"));

        // Registering as an observer replies with the current joiner list, in the same form as
        // GetJoinerList.
        assertEquals(Map.of("Item1", "Alice", "Item2", "Bob"), ask(a, "AddJoinerStatusObserver", "ObserverID", "Alice"));
        c.join("Carol", service.GetLoginCode());
        host.until(() -> service.Joiners().size() == 3, 5000);
        c.leave();
        // Alice, as observer, should get two events here: one for Carol joining and one for her
        // leaving.
        host.until(() -> a.events.size() == 2, 5000);
        ask(a, "RemoveJoinerStatusObserver", "ObserverID", "Alice");
        c.join("Carol", service.GetLoginCode());
        host.until(() -> service.Joiners().size() == 3, 5000);
        // The pause gives any stray notification time to arrive, so the unchanged list shows that
        // removing the observer stopped them.
        host.pump(200);
        assertEquals(List.of("command AddJoiner {JoinerID=Carol}", "command RemoveJoiner {JoinerID=Carol}"), a.events);

        ask(a, "NotifyDS_ShareSessionStarted", "JoinerCount", 1, "Joiner0", "Bob", "FileCount", 1, "File0", "deck.pdf",
                "SessionID", 7, "FromJoinerID", "Alice");
        ask(a, "NotifyDS_ShareSessionStopped", "JoinerCount", 1, "Joiner0", "Bob", "SessionID", 7, "FromJoinerID", "Alice");
        host.until(() -> b.events.size() == 2, 5000);
        // The forwarded commands carry the file and session keys but not JoinerCount or Joiner0,
        // and they reach only Bob, the listed joiner.
        assertEquals(List.of("command NotifyDS_ShareSessionStarted {File0=deck.pdf, FileCount=1, FromJoinerID=Alice, SessionID=7}",
                "command NotifyDS_ShareSessionStopped {FromJoinerID=Alice, SessionID=7}"), b.events);

        host.tap("m_pOverlayWin.brActionGroup.imActionMenu");
        host.tap("m_pOverlayWin.brActionGroup.imConferenceAction");
        // Once the host has switched on conference control, a peer is told that an admin exists.
        assertEquals(Map.of("AdminExist", true), ask(b, "CheckAdminExist"));
        host.stop();
    }
}
