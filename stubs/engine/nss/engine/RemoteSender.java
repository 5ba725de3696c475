// Stands in for a sender device (a presenter's computer running the sender app), which cannot be had here. It is
// another device on the engine stand-in and drives the entry points the project's own sender side (nss.model.
// NSSServer) reaches: PMPlayerAndroid.Connect to the conference service, PMPlaybackController.IssueJob2Peer for
// NS_CMD_Transfer / NSS_CMD_StopFeature / NSS_CMD_SuspendFeature / NSS_CMD_ResumeFeature, Command for
// PM_PBC_CMD_Set_Attributes, IssueCommand2Peer for the receiver's commands, Disconnect. What the receiver sends
// back is kept in events. Its screen and sound (media) stream into the view of its running feature; it answers a
// preview request with a JPEG of its screen, at once or after previewDelay.
package nss.engine;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import nss.engine.wall.SenderMedia;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMPBCGUIDelegate;
import nss.utils.IntPtr;

public class RemoteSender implements PMPBCGUIDelegate, PMCommandHandler {
    /** The commands a sender takes from the receiver; PM_OP_HID is a touch or key from the receiver's back channel. */
    static final String[] COMMANDS = {"ChangeToConfCtrl", "ChangeToNormal", "AddJoiner", "RemoveJoiner", "UpdateAdmUIPlay",
            "UpdateAdmUIStop", "UpdateAdmUIFullScreen", "NotifyDS_ShareSessionStarted", "NotifyDS_ShareSessionStopped", "PM_OP_HID"};

    /** What this sender heard, in order: "feature PM_Feature_Desktop 1002", "command AddJoiner {JoinerID=x}", "pbc 1004". */
    public final List<String> events = new CopyOnWriteArrayList<>();
    /** The sender's screen (one colour) and sound; a feature streams what it was at join, a preview what it is now. */
    public SenderMedia media = new SenderMedia(320, 180, 0xFF2060C0);
    /** The preview requests this sender got, and how long it takes to send each preview (ms; 0: at once). */
    public final AtomicInteger previewRequests = new AtomicInteger();
    public volatile long previewDelay;
    private Engine.Player device;
    private Engine.Pbc pbc;

    /**
     * Joins the conference of the device that serves: 0, or the engine's refusal: 2 when none serves, 4 when the
     * login code is not the receiver's, 11 when a joiner of that name is in.
     */
    public int join(String name, String loginCode) {
        device = Engine.createPlayer(name);
        device.media = media;
        for (String c : COMMANDS) device.handlers.add(c, this);
        device.handlers.add("PM_DTS_CMD_GetPreview2", new PMCommandHandler() {
            public void OnCommand(String name, HashMap<String, Object> in, HashMap<String, Object> out) {
                previewRequests.incrementAndGet();
                long delay = previewDelay;
                if (delay <= 0) {
                    out.put("ErrorCode", preview(in) ? 0 : -1);
                    return;
                }
                out.put("ErrorCode", 0);
                Thread later = new Thread(() -> {
                    try {
                        Thread.sleep(delay);
                        preview(in);
                    } catch (InterruptedException e) {
                        // the run ended
                    }
                });
                later.setDaemon(true);
                later.start();
            }

            public void OnCommandError(String name, int error) {
            }
        });
        Engine.Record target = new Engine.Record();
        target.fields.put("m_Password", loginCode);
        target.fields.put("m_DefaultFeature", 1);
        IntPtr out = new IntPtr();
        int result = Engine.connect(device, target, Engine.CONFERENCE_SERVICE, out);
        if (result == 0) {
            pbc = Engine.get(out.Get(), Engine.Pbc.class);
            pbc.delegates.put(Engine.add(this), this);
        }
        return result;
    }

    /** Asks to present the desktop; completes with the job's ErrorCode (-10 when it could not be issued). */
    public CompletableFuture<Integer> present(boolean force) {
        HashMap<String, Object> a = new HashMap<>();
        a.put("NextName", device.name);
        if (force) a.put("Force", true);
        return job("NS_CMD_Transfer", a);
    }

    public CompletableFuture<Integer> present() {
        return present(false);
    }

    public CompletableFuture<Integer> stop() {
        return job("NSS_CMD_StopFeature", own());
    }

    public CompletableFuture<Integer> suspend() {
        return job("NSS_CMD_SuspendFeature", own());
    }

    public CompletableFuture<Integer> resume() {
        return job("NSS_CMD_ResumeFeature", own());
    }

    /** Asks for the admin role with the receiver's admin password; completes with the ErrorCode. */
    public CompletableFuture<Integer> becomeAdmin(String password) {
        HashMap<String, Object> a = new HashMap<>();
        a.put("RoleType", 2);
        a.put("UserName", device.name);
        a.put("Password", password);
        return role(a);
    }

    /** Sends a command to the receiver as a peer does (IssueCommand2Peer); completes with its reply, or {Error=code}. */
    public CompletableFuture<HashMap<String, Object>> command(String name, Map<String, Object> args) {
        CompletableFuture<HashMap<String, Object>> done = new CompletableFuture<>();
        boolean sent = pbc != null && Engine.deliver(pbc.peer.owner, name, args, new PMCommandHandler() {
            public void OnCommand(String n, HashMap<String, Object> ret, HashMap<String, Object> context) {
                done.complete(ret);
            }

            public void OnCommandError(String n, int error) {
                done.complete(new HashMap<>(Map.of("Error", error)));
            }
        });
        if (!sent) done.complete(new HashMap<>(Map.of("Error", -10)));
        return done;
    }

    public void leave() {
        if (pbc != null) Engine.disconnect(pbc);
        pbc = null;
    }

    /**
     * Sends a JPEG of the screen at the asked size to the receiver's data ticket (RxTicket): its length as 8
     * big-endian bytes, then the image in chunks of at most 32 KiB.
     */
    private boolean preview(HashMap<String, Object> in) {
        Engine.DataService to = pbc == null ? null : pbc.peer.data;
        int ticket = Engine.intOf(in.get("RxTicket"), 0);
        byte[] jpeg = media.thumbnail(Engine.intOf(in.get("Width"), 0), Engine.intOf(in.get("Height"), 0));
        if (to == null || !to.receive(ticket, ByteBuffer.allocate(8).putLong(jpeg.length).array())) return false;
        for (int at = 0; at < jpeg.length; at += 32 * 1024)
            to.receive(ticket, Arrays.copyOfRange(jpeg, at, Math.min(jpeg.length, at + 32 * 1024)));
        return true;
    }

    private HashMap<String, Object> own() {
        HashMap<String, Object> a = new HashMap<>();
        a.put("JoinerID", device.name);
        a.put("Requester", device.name);
        return a;
    }

    private CompletableFuture<Integer> job(String name, HashMap<String, Object> a) {
        CompletableFuture<Integer> done = new CompletableFuture<>();
        a.put("JobName", name);
        a.put("FeatureID", 1);
        int h = pbc == null ? 0 : Engine.issueJob(pbc.peer.owner, name, a, (event, data, job) -> {
            if ("EventDone".equals(event)) done.complete(Engine.intOf(data.get("ErrorCode"), 0));
        });
        if (h == 0) done.complete(-10);
        return done;
    }

    private CompletableFuture<Integer> role(HashMap<String, Object> a) {
        CompletableFuture<Integer> done = new CompletableFuture<>();
        boolean sent = pbc != null && Engine.pbcCommand(pbc, "PM_PBC_CMD_Set_Attributes", a, new PMCommandHandler() {
            public void OnCommand(String name, HashMap<String, Object> ret, HashMap<String, Object> context) {
                done.complete(Engine.intOf(ret.get("ErrorCode"), 0));
            }

            public void OnCommandError(String name, int error) {
                done.complete(error);
            }
        });
        if (!sent) done.complete(-10);
        return done;
    }

    @Override
    public void OnCommand(String name, HashMap<String, Object> in, HashMap<String, Object> out) {
        events.add("command " + name + " " + new TreeMap<>(in));
    }

    @Override
    public void OnCommandError(String name, int error) {
    }

    @Override
    public void OnFeatureStatusChanged(String name, int feature, int state, HashMap<String, Object> info) {
        events.add("feature " + name + " " + state);
    }

    @Override
    public void OnPBCStatusChanged(int pbcHandle, int state, HashMap<String, Object> info) {
        events.add("pbc " + state);
    }

    @Override
    public void BeforeFeatureStart(String name, int pbcHandle) {
    }

    @Override
    public boolean CanFeatureStart(String name) {
        return true;
    }

    @Override
    public void OnFeatureRequirementChanged(String name, int pbcHandle, int status) {
    }
}
