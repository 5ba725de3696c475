// Stands in for the native engine (gnustl_shared, ffmpeg, pmplayer) that PMPlayerAndroid.LoadModule loads and
// that cannot be had here. The shadows in this package hand every native method to this model. It keeps the
// engine's objects behind distinct non-zero int handles, does the bookkeeping the Java side reads back, and calls
// the Java side back from its own thread, as the real engine does. A sender's media reaches the wall's views
// (nss.engine.wall.ViewStream) and its preview answers the data service's receivers.
package nss.engine;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMConferenceHost.ConferenceRoleType;
import nss.translator.PMPlayer.PMConferenceObserver;
import nss.translator.PMPlayer.PMDataHandler;
import nss.translator.PMPlayer.PMDefs;
import nss.translator.PMPlayer.PMGUIDisplayViewController;
import nss.translator.PMPlayer.PMJob;
import nss.translator.PMPlayer.PMJobDelegate;
import nss.translator.PMPlayer.PMJobEventHandler;
import nss.translator.PMPlayer.PMJobImpl;
import nss.translator.PMPlayer.PMPBCGUIDelegate;
import nss.translator.common.NSSDefs;
import nss.translator.common.PMNotification;
import nss.translator.common.PMOperation;
import nss.translator.common.PMOperationDefs;
import nss.translator.common.PMOperationExecutor;
import nss.translator.common.PMPropertyObserver;
import nss.engine.wall.SenderMedia;
import nss.engine.wall.ViewStream;
import nss.utils.IntPtr;
import nss.utils.ObjectPtr;

public final class Engine {
    private Engine() {}

    public static final String CONFERENCE_SERVICE = "PBC_ConferenceService";
    static final int RUNNING = PMDefs.PMState.kState_Running.getValue();
    static final int STOPPED = PMDefs.PMState.kState_Stopped.getValue();
    static final int PAUSED = PMDefs.PMState.kState_Paused.getValue();

    // ---- handles ----
    private static final AtomicInteger lastHandle = new AtomicInteger();
    private static final Map<Integer, Object> objects = new ConcurrentHashMap<>();

    public static int add(Object o) {
        int h = lastHandle.incrementAndGet();
        objects.put(h, o);
        return h;
    }

    /** The object behind a handle, null when there is none of that kind. */
    public static <T> T find(int handle, Class<T> type) {
        Object o = objects.get(handle);
        return type.isInstance(o) ? type.cast(o) : null;
    }

    /** The object behind a handle; an unknown handle or one of another kind fails as a native call would. */
    public static <T> T get(int handle, Class<T> type) {
        T o = find(handle, type);
        if (o == null) throw new IllegalArgumentException("no " + type.getSimpleName() + " behind handle " + handle);
        return o;
    }

    public static void free(int handle) {
        objects.remove(handle);
    }

    // ---- the engine's thread: every call-back into Java runs here ----
    private static final ExecutorService thread = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "pmplayer");
        t.setDaemon(true);
        return t;
    });
    /** A peer's job request comes in on the engine's network side: its delegate may wait while commands are answered. */
    private static final ExecutorService jobs = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "pmplayer-jobs");
        t.setDaemon(true);
        return t;
    });
    private static final AtomicInteger busy = new AtomicInteger();

    public static void post(Runnable task) {
        post(thread, task);
    }

    static void post(ExecutorService on, Runnable task) {
        busy.incrementAndGet();
        on.execute(() -> {
            try {
                task.run();
            } catch (Throwable t) {
                t.printStackTrace();
            } finally {
                busy.decrementAndGet();
            }
        });
    }

    /** True when the engine's thread has nothing queued or running. */
    public static boolean idle() {
        return busy.get() == 0;
    }

    static HashMap<String, Object> copy(Map<String, Object> m) {
        return m == null ? new HashMap<>() : new HashMap<>(m);
    }

    static int intOf(Object o, int otherwise) {
        return o instanceof Number ? ((Number) o).intValue() : otherwise;
    }

    static void reply(PMCommandHandler to, String name, int errorCode) {
        if (to != null) {
            HashMap<String, Object> r = new HashMap<>();
            r.put("ErrorCode", errorCode);
            to.OnCommand(name, r, new HashMap<>());
        }
    }

    /** Named lists of call-back objects, each entry behind its own handle. */
    static final class Registry<T> {
        private final Map<String, Map<Integer, T>> byName = new HashMap<>();

        synchronized int add(String name, T t) {
            int h = Engine.add(t);
            byName.computeIfAbsent(name, k -> new LinkedHashMap<>()).put(h, t);
            return h;
        }

        synchronized void remove(String name, int h) {
            Map<Integer, T> m = byName.get(name);
            if (m != null && m.remove(h) != null) free(h);
        }

        synchronized List<T> of(String name) {
            Map<Integer, T> m = byName.get(name);
            return m == null ? new ArrayList<>() : new ArrayList<>(m.values());
        }
    }

    // ---- notifications ----
    static final int NOTIFICATIONS = add("NotificationManager");
    static final Registry<PMNotification> notifications = new Registry<>();
    private static final Map<String, Object> values = Collections.synchronizedMap(new HashMap<>());

    /** The data is copied at once (callers reuse their map); delivery is on the engine's thread. */
    public static void postNotification(String name, Map<String, Object> data) {
        HashMap<String, Object> d = copy(data);
        if (d.containsKey("VALUE")) values.put(name, d.get("VALUE"));
        post(() -> {
            for (PMNotification n : notifications.of(name)) n.OnNotified(name, d);
        });
    }

    /** The last VALUE posted under a name, e.g. PM_Desktop_Password is the login code. */
    public static Object value(String name) {
        return values.get(name);
    }

    // ---- operations and properties ----
    static final int OPERATIONS = add("OperationManager");
    static final Registry<PMOperationExecutor> executors = new Registry<>();

    static final class Operation {
        PMOperationDefs defs;
        String name;
        HashMap<String, Object> arg;

        Operation(PMOperationDefs defs, String name, HashMap<String, Object> arg) {
            this.defs = defs;
            this.name = name;
            this.arg = arg;
        }
    }

    static PMOperationExecutor executor(String name) {
        List<PMOperationExecutor> l = executors.of(name);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    static PMOperation wrap(Operation op) {
        return ReflectionHelpers.callConstructor(PMOperation.class, ClassParameter.from(int.class, add(op)));
    }

    /** Hands an operation the engine defines to the named executor (on the engine's thread). */
    public static boolean execOperation(String executor, PMOperationDefs defs, String name, Map<String, Object> arg, boolean wait) {
        PMOperationExecutor ex = executor(executor);
        if (ex == null) return false;
        PMOperation op = wrap(new Operation(defs, name, copy(arg)));
        post(() -> ex.ExecOperation(op, wait));
        return true;
    }

    static final int PROPERTIES = add("PropertyManager");
    static final Map<String, Object> properties = Collections.synchronizedMap(new HashMap<>());
    static final Registry<PMPropertyObserver> propertyObservers = new Registry<>();

    static boolean setProperty(String name, Object value) {
        if (!properties.containsKey(name)) return false;
        Object old = properties.put(name, value);
        post(() -> {
            for (PMPropertyObserver o : propertyObservers.of(name)) o.OnPropertyChange(name, old, value);
        });
        return true;
    }

    // ---- players (one per device), their command managers and job runners ----
    static volatile String hostName;

    public static final class Player {
        public final String name;
        final int handle, commands, belongings;
        final Registry<PMCommandHandler> handlers = new Registry<>();
        final List<Pbc> pbcs = new CopyOnWriteArrayList<>();
        final Map<String, Integer> domains = new ConcurrentHashMap<>();
        volatile Runner runner;
        volatile boolean serving, playing;
        /** A sender's screen and sound, when the device is a sender. */
        volatile SenderMedia media;

        Player(String name) {
            this.name = name;
            handle = add(this);
            commands = add(new CommandManager(this));
            belongings = add(new BelongingsManager(this));
        }
    }

    record CommandManager(Player player) {}

    record BelongingsManager(Player player) {}

    record Domain(String name, String notification) {}

    static final class Runner {
        final Player player;
        final List<String> jobs = new CopyOnWriteArrayList<>();
        volatile PMJobDelegate delegate;

        Runner(Player player) {
            this.player = player;
        }
    }

    public static Player createPlayer(String name) {
        return new Player(name);
    }

    static void startService(Player p) {
        p.serving = true;
        conference.owner = p;
    }

    static void stopService(Player p) {
        p.serving = false;
        if (conference.owner == p) {
            for (Joiner j : joiners()) disconnect(j.senderSide);
        }
    }

    /** Delivers a command to a device's handlers of that name, then their answer to the issuer. */
    static boolean deliver(Player to, String name, Map<String, Object> args, PMCommandHandler ret) {
        if (to == null) return false;
        HashMap<String, Object> in = copy(args);
        post(() -> {
            List<PMCommandHandler> hs = to.handlers.of(name);
            if (hs.isEmpty()) {
                if (ret != null) ret.OnCommandError(name, PMDefs.PMPlayerError.kPMSError_Command_HandlerNotFound);
                return;
            }
            HashMap<String, Object> out = new HashMap<>();
            for (PMCommandHandler h : hs) h.OnCommand(name, in, out);
            if (ret != null) ret.OnCommand(name, out, in);
        });
        return true;
    }

    // ---- jobs ----
    static final class Job {
        final String name;
        final HashMap<String, Object> params;
        PMJobEventHandler events;
        Job requester, runner;
        volatile PMJobImpl impl;
        int timeout;

        Job(String name, HashMap<String, Object> params) {
            this.name = name;
            this.params = params;
        }
    }

    /**
     * A job for a device's runner: its delegate is asked (OnNewJob) on the engine's thread; when it accepts and set
     * an implementation, DoJob runs with the job's parameters. Returns the requester's job handle, 0 when the device
     * takes no job of that name.
     */
    public static int issueJob(Player to, String name, Map<String, Object> args, PMJobEventHandler events) {
        Runner r = to == null ? null : to.runner;
        if (r == null || !r.jobs.contains(name)) return 0;
        Job mine = new Job(name, copy(args));
        mine.events = events;
        Job theirs = new Job(name, copy(args));
        theirs.requester = mine;
        mine.runner = theirs;
        int h = add(theirs);
        // Through the engine's thread first: the runner hears of a job only after what came before it (the issuer's
        // arrival in the conference).
        post(() -> post(jobs, () -> {
            PMJob job = ReflectionHelpers.callConstructor(PMJob.class, ClassParameter.from(int.class, h));
            PMJobDelegate d = r.delegate;
            if (d != null && d.OnNewJob(name, job) && theirs.impl != null) theirs.impl.DoJob(copy(theirs.params));
        }));
        return add(mine);
    }

    /** An event the job's runner raises goes to the requester's PMJobEventHandler. */
    static boolean raiseEvent(Job job, Map<String, Object> data) {
        Job to = job.requester;
        if (to == null) return false;
        HashMap<String, Object> d = copy(data);
        if (to.events != null) post(() -> to.events.OnJobEvent((String) d.get("EventName"), d, copy(to.params)));
        return true;
    }

    /** The requester's Control reaches the runner's PMJobImpl. */
    static boolean control(Job job, Map<String, Object> data) {
        Job to = job.runner;
        if (to == null || to.impl == null) return false;
        HashMap<String, Object> d = copy(data);
        post(() -> to.impl.OnControl(d, new HashMap<>()));
        return true;
    }

    // ---- conference host, joiners and playback controllers ----
    public static final class Joiner {
        public final String id;
        final int defaultFeature;
        volatile int role = ConferenceRoleType.kRoleBasic;
        Pbc hostSide, senderSide;
        int feature, displayId;
        String featureName;

        Joiner(String id, int defaultFeature) {
            this.id = id;
            this.defaultFeature = defaultFeature;
        }
    }

    static final class Conference {
        volatile Player owner;
        final Map<String, Joiner> joiners = Collections.synchronizedMap(new LinkedHashMap<>());
        final Registry<PMConferenceObserver> observers = new Registry<>();
        volatile boolean hostAdmin, controlDisabled;
        volatile String adminPassword;
    }

    static final Conference conference = new Conference();
    static final int CONFERENCE = add(conference);

    static List<Joiner> joiners() {
        synchronized (conference.joiners) {
            return new ArrayList<>(conference.joiners.values());
        }
    }

    static boolean adminJoinerOtherThan(Joiner j) {
        for (Joiner o : joiners()) if (o != j && o.role == ConferenceRoleType.kRoleAdm) return true;
        return false;
    }

    public static final class Pbc {
        final int handle;
        final Player owner;
        final String name;
        Pbc peer;
        Joiner joiner;
        int displayId;
        final Map<Integer, PMPBCGUIDelegate> delegates = new ConcurrentHashMap<>();
        DataService data;

        Pbc(Player owner, String name) {
            this.owner = owner;
            this.name = name;
            handle = add(this);
            owner.pbcs.add(this);
        }

        void drop() {
            owner.pbcs.remove(this);
            free(handle);
        }
    }

    static void notifyJoiner(int status, Joiner j) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("JoinerID", j.id);
        info.put("UserName", j.id);
        info.put("RoleType", j.role);
        info.put("DefaultFeature", j.defaultFeature);
        for (PMConferenceObserver o : conference.observers.of("")) o.OnStatusChange(status, info);
    }

    /**
     * Opens a playback controller. To the conference service this joins the serving device's conference: refused
     * with 2 when no device serves, 4 when the record's password is not the last posted PM_Desktop_Password, 11
     * when a joiner of that name is in.
     */
    public static int connect(Player from, Record record, String pbcName, IntPtr outHandle) {
        Pbc pbc;
        if (CONFERENCE_SERVICE.equals(pbcName)) {
            Player host = conference.owner;
            if (host == null || !host.serving) return PMDefs.PMPlayerError.kPMSError_PeerUnreachable;
            Object code = value("PM_Desktop_Password");
            if (!Objects.equals(code == null ? "" : code.toString(), record.s("m_Password")))
                return PMDefs.PMPlayerError.kPMSError_AuthenticationFailed;
            Joiner j = new Joiner(from.name, record.i("m_DefaultFeature"));
            synchronized (conference.joiners) {
                if (conference.joiners.containsKey(j.id)) return PMDefs.PMPlayerError.kPMSError_PeerNotAccept_JoinerExist;
                conference.joiners.put(j.id, j);
            }
            pbc = new Pbc(from, pbcName);
            Pbc theirs = new Pbc(host, pbcName);
            pbc.peer = theirs;
            theirs.peer = pbc;
            pbc.joiner = theirs.joiner = j;
            j.senderSide = pbc;
            j.hostSide = theirs;
            post(() -> notifyJoiner(NSSDefs.PMCONFERENCE_STATUS_JOINER_NEW, j));
        } else {
            // A media controller (AirPlay, RTSP) plays into the display view its record names (FeatureOptions
            // bits 20 and up; 0 is none).
            Pbc media = pbc = new Pbc(from, pbcName);
            media.displayId = record.i("m_FeatureOptions") >>> 20;
            if (media.displayId > 0) post(() -> {
                PMGUIDisplayViewController c = displays.controller();
                if (c != null) c.AcquireDisplayView(media.displayId, new IntPtr());
            });
        }
        outHandle.Set(pbc.handle);
        return 0;
    }

    /** Closes a controller; a joiner's running feature ends, the conference hears it leave, both sides stop. */
    public static void disconnect(Pbc pbc) {
        Joiner j = pbc.joiner;
        if (j != null) conference.joiners.remove(j.id);
        post(() -> {
            // The closing device's own controller stops first (its engine does not wait for the other side).
            for (PMPBCGUIDelegate d : pbc.delegates.values()) d.OnPBCStatusChanged(pbc.handle, STOPPED, new HashMap<>());
            if (j != null) {
                if (j.feature != 0) endFeature(j);
                notifyJoiner(NSSDefs.PMCONFERENCE_STATUS_JOINER_LEAVE, j);
            }
            PMGUIDisplayViewController c = displays.controller();
            if (pbc.displayId > 0 && c != null) c.ReleaseDisplayView(pbc.displayId);
            for (Pbc p : j == null ? List.of(pbc) : List.of(j.senderSide, j.hostSide)) {
                if (p != pbc) for (PMPBCGUIDelegate d : p.delegates.values()) d.OnPBCStatusChanged(p.handle, STOPPED, new HashMap<>());
                p.drop();
            }
        });
    }

    static String featureName(int featureId) {
        return featureId == 2 ? "PM_Feature_Cam" : "PM_Feature_Desktop";
    }

    /** A feature's state goes to the delegates of the joiner's controllers on both sides. */
    static void featureStatus(Joiner j, int state) {
        HashMap<String, Object> info = new HashMap<>();
        info.put("DisplayID", j.displayId);
        for (Pbc p : List.of(j.hostSide, j.senderSide)) {
            for (PMPBCGUIDelegate d : p.delegates.values()) d.OnFeatureStatusChanged(j.featureName, j.feature, state, info);
        }
    }

    /**
     * While a joiner's feature plays in a view, the GUI's HID executor holds an operation bound to that view's ID;
     * running it sends the HID arguments on to the joiner's device (PM_OP_HID); null removes the binding.
     */
    static void bindHid(Joiner j, Player sender) {
        PMOperationExecutor ex = executor(PMDefs.PMConstants.DT_OPExecutor_HID);
        if (ex == null) return;
        if (sender == null) {
            ex.RemoveOperation(j.displayId);
            return;
        }
        ex.SetOperation(wrap(new Operation(new PMOperationDefs() {
            public void OnExecute(String name, HashMap<String, Object> in, HashMap<String, Object> out) {
                deliver(sender, name, in, null);
            }

            public void OnReturn(String name, HashMap<String, Object> data) {
            }
        }, "PM_OP_HID", new HashMap<>())), j.displayId);
    }

    static int endFeature(Joiner j) {
        PMGUIDisplayViewController c = displays.controller();
        bindHid(j, null);
        if (c != null) c.ReleaseDisplayView(j.displayId);
        featureStatus(j, STOPPED);
        free(j.feature);
        j.feature = 0;
        return 0;
    }

    /** The conference host's feature commands, run on the engine's thread; returns the command's ErrorCode. */
    static int feature(String command, HashMap<String, Object> a) {
        Joiner j = conference.joiners.get(a.get("JoinerID"));
        if (j == null) return PMDefs.PMResult.kError_TargetNotRespones;
        boolean start = command.equals("PM_PBC_CMD_StartFeature");
        if (start != (j.feature == 0)) return start ? PMDefs.PMResult.kError_FeatureExist : PMDefs.PMResult.kError_FeatureNotRunning;
        switch (command) {
            case "PM_PBC_CMD_StartFeature":
                int display = intOf(a.get("DisplayID"), -1);
                PMGUIDisplayViewController c = displays.controller();
                if (c == null || !c.AcquireDisplayView(display, new IntPtr())) return PMDefs.PMResult.kError_GenericError;
                j.feature = add(j);
                j.displayId = display;
                j.featureName = featureName(intOf(a.get("FeatureID"), 1));
                featureStatus(j, RUNNING);
                bindHid(j, j.senderSide.owner);
                // The sender's stream now plays into the view.
                SenderMedia media = j.senderSide.owner.media;
                if (media != null) ViewStream.start(display, media);
                return 0;
            case "PM_PBC_CMD_StopFeature":
                return endFeature(j);
            case "PM_PBC_CMD_SuspendFeature":
                featureStatus(j, PAUSED);
                return 0;
            case "PM_PBC_CMD_ResumeFeature":
                featureStatus(j, RUNNING);
                return 0;
            default:
                return 0;
        }
    }

    static boolean conferenceCommand(String name, Map<String, Object> args, PMCommandHandler ret) {
        HashMap<String, Object> a = copy(args);
        switch (name) {
            case "PM_PBC_CMD_Set_Host_RoleInfo":
                conference.adminPassword = (String) a.get("PM_PBC_CMD_Set_Host_Password");
                post(() -> reply(ret, name, 0));
                return true;
            case "PM_PBC_CMD_StartFeature":
            case "PM_PBC_CMD_StopFeature":
            case "PM_PBC_CMD_SuspendFeature":
            case "PM_PBC_CMD_ResumeFeature":
            case "PM_PBC_CMD_SuspendFeatureAudio":
            case "PM_PBC_CMD_ResumeFeatureAudio":
                post(() -> reply(ret, name, feature(name, a)));
                return true;
            default:
                return false;
        }
    }

    /** A joiner asks for a role: admin needs the host's admin password and no other admin in charge. */
    static int setRole(Joiner j, HashMap<String, Object> a) {
        int role = intOf(a.get("RoleType"), ConferenceRoleType.kRoleBasic);
        if (role == ConferenceRoleType.kRoleAdm && (conference.controlDisabled || conference.hostAdmin || adminJoinerOtherThan(j)
                || !Objects.equals(a.get("Password"), conference.adminPassword))) return PMDefs.PMResult.kError_GenericError;
        if (j.role != role) {
            j.role = role;
            notifyJoiner(NSSDefs.PMCONFERENCE_STATUS_JOINER_CHANGEATTRIBUTE, j);
        }
        return 0;
    }

    /** Commands to a controller itself. */
    static boolean pbcCommand(Pbc pbc, String name, Map<String, Object> args, PMCommandHandler ret) {
        Joiner j = pbc.joiner;
        if (j == null) return false;
        HashMap<String, Object> a = copy(args);
        switch (name) {
            case "PM_PBC_CMD_Set_Attributes":
                post(() -> reply(ret, name, setRole(j, a)));
                return true;
            case "PM_VS_CMD_RequestKeyFrame":
            case "PM_PBC_CMD_Set_StreamMode":
                post(() -> reply(ret, name, j.feature != 0 ? 0 : PMDefs.PMResult.kError_FeatureNotRunning));
                return true;
            default:
                return false;
        }
    }

    static boolean pbcProperty(String name, ObjectPtr out) {
        switch (name) {
            case "IsAdminExist":
                out.Set(conference.hostAdmin || adminJoinerOtherThan(null));
                return true;
            case "IsConferenceControlDisable":
                out.Set(conference.controlDisabled);
                return true;
            default:
                return false;
        }
    }

    // ---- display views ----
    static final class Displays {
        final Map<Integer, PMGUIDisplayViewController> controllers = Collections.synchronizedMap(new LinkedHashMap<>());
        volatile int mode;

        PMGUIDisplayViewController controller() {
            synchronized (controllers) {
                PMGUIDisplayViewController last = null;
                for (PMGUIDisplayViewController c : controllers.values()) last = c;
                return last;
            }
        }
    }

    static final Displays displays = new Displays();
    static final int DISPLAYS = add(displays);

    // ---- data services ----
    static final class DataService {
        final int handle = add(this);
        final Pbc pbc;
        final Map<Integer, PMDataHandler> receivers = new ConcurrentHashMap<>();

        DataService(Pbc pbc) {
            this.pbc = pbc;
        }

        int register(int ticket, PMDataHandler l) {
            int t = ticket != 0 ? ticket : add(l);
            receivers.put(t, l);
            return t;
        }

        /** Data for the receiver of a ticket (Event 2: data received), on the engine's thread; false when none. */
        boolean receive(int ticket, byte[] data) {
            PMDataHandler l = receivers.get(ticket);
            if (l == null) return false;
            HashMap<String, Object> e = new HashMap<>();
            e.put("Event", 2);
            e.put("Ticket", ticket);
            e.put("Data", data);
            e.put("DataLen", data.length);
            post(() -> l.OnDataEvent(e));
            return true;
        }
    }

    // ---- belongings records: the fields of each record, by their native names ----
    public static final class Record {
        final Map<String, Object> fields = Collections.synchronizedMap(new HashMap<>());

        int i(String k) {
            return intOf(fields.get(k), 0);
        }

        String s(String k) {
            Object v = fields.get(k);
            return v == null ? "" : (String) v;
        }

        boolean b(String k) {
            return Boolean.TRUE.equals(fields.get(k));
        }
    }

    static final class Pairing {
        volatile String device, router, password;
    }
}
