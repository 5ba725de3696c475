// The app's start on the Robolectric host (stands in for the device's launcher and remote control):
// starts the server stand-ins, builds the app as Android would and reads commands from standard input.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;
import org.robolectric.RuntimeEnvironment;

public class Launch {
    static final String HELP = String.join("\n",
            "commands: tap NAME | hover NAME | unhover NAME | type NAME TEXT | pick NAME ITEM | drag NAME DX DY",
            "          key KEYCODE_NAME | texts | ids | intents (the system screens the app started, e.g. the installer)",
            "          shot FILE | wait MS | update VERSION|none (the update server's version) | quit",
            "          sender NAME join CODE | present | present force | stop | suspend | resume | admin PASSWORD | leave",
            "          sender NAME command CMD [KEY=VALUE ...] (a peer's command to the receiver; numbers go as Integer)",
            "          sender NAME heard (what the receiver sent that sender; back-channel touches and keys as PM_OP_HID)",
            "          inrange SSID... (the Wi-Fi access points in range; start with launch.sh wifi=SSID,... to be on the first)",
            "NAME is a view's id name or tag, or a field path from the top activity (m_pOverlayWin.brActionGroup.imSetting)",
            "type on a view that holds fields pastes into its first field; pick on a list chooses the row that shows ITEM");

    /** Standard input's lines; held in the system properties because the session runs in Robolectric's class loader. */
    @SuppressWarnings("unchecked")
    static final BlockingQueue<String> input = (BlockingQueue<String>) System.getProperties()
            .computeIfAbsent("launch.input", k -> new LinkedBlockingQueue<String>());
    static final String END = "\u0004end of input";

    public static void main(String[] args) {
        for (String a : args) if (a.startsWith("wifi=")) System.setProperty("launch.wifi", a.substring(5));
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = in.readLine()) != null) input.add(line.trim());
            } catch (java.io.IOException e) {
                // standard input closed
            }
            input.add(END);
        }, "stdin");
        reader.setDaemon(true);
        reader.start();
        Result result = JUnitCore.runClasses(LaunchSession.class);
        for (Failure f : result.getFailures()) System.err.println(f.getTrace());
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** -Dlaunch.data=DIR keeps the app's preferences in DIR from run to run, as a device keeps them from start to start. */
    static final String DATA = System.getProperty("launch.data");

    /** Copies the preference files: the kept ones into the app before it starts (in), the app's out after each command. */
    static void copyPrefs(boolean in) {
        if (DATA == null) return;
        Path kept = Paths.get(DATA), prefs = RuntimeEnvironment.getApplication().getDataDir().toPath().resolve("shared_prefs");
        Path from = in ? kept : prefs, to = in ? prefs : kept;
        try {
            if (!Files.isDirectory(from)) return;
            Files.createDirectories(to);
            try (DirectoryStream<Path> files = Files.newDirectoryStream(from)) {
                for (Path f : files) Files.copy(f, to.resolve(f.getFileName()), StandardCopyOption.REPLACE_EXISTING);
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** Runs the commands until quit, the end of input (after the stay time) or the app's end. */
    static void session(Host host) throws InterruptedException {
        System.out.println(HELP);
        print(host);
        long stay = Long.getLong("launch.stay", 15000);
        long idleSince = System.currentTimeMillis();
        boolean inputEnded = false;
        while (!host.ended) {
            String line = input.poll(20, TimeUnit.MILLISECONDS);
            if (line == null || line.equals(END)) {
                inputEnded |= line != null;
                host.pump(0);
                if (inputEnded && System.currentTimeMillis() - idleSince > stay) break;
                continue;
            }
            idleSince = System.currentTimeMillis();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] w = line.split("\\s+", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "tap": case "click": host.tap(w[1]); break;
                    case "hover": host.hover(w[1], true); break;
                    case "unhover": host.hover(w[1], false); break;
                    case "type": host.type(w[1], w.length > 2 ? w[2] : ""); break;
                    case "drag": { String[] d = w[2].split("\\s+"); host.drag(w[1], Integer.parseInt(d[0]), Integer.parseInt(d[1])); break; }
                    case "pick": host.pick(w[1], w[2]); break;
                    case "key": host.key(android.view.KeyEvent.keyCodeFromString(w[1])); break;
                    case "update": stubs.UpdateServer.setVersion("none".equals(w[1]) ? null : w[1]); break;
                    case "inrange": ShadowWifiRadio.inRange(w.length > 1 ? line.substring(8).trim().split("\\s+") : new String[0]); break;
                    case "wait": host.pump(Long.parseLong(w[1])); break;
                    case "texts": print(host); break;
                    case "ids": ids(host); break;
                    case "intents": intents(host); break;
                    case "shot": host.shot(new File(w[1])); System.out.println("wrote " + w[1]); break;
                    case "sender": sender(host, w[1], w.length > 2 ? w[2].split("\\s+") : new String[] {""}); break;
                    default: System.out.println("? " + line + "\n" + HELP);
                }
            } catch (RuntimeException | java.io.IOException e) {
                System.out.println("! " + e);
            }
            copyPrefs(false);
        }
        if (host.ended) System.out.println("the app ended its task");
    }

    static final java.util.Map<String, nss.engine.RemoteSender> senders = new java.util.HashMap<>();

    /** A sender device near the receiver: its person joins with the shown login code, presents, stops, leaves. */
    static void sender(Host host, String name, String[] a) {
        nss.engine.RemoteSender s = senders.computeIfAbsent(name, k -> new nss.engine.RemoteSender());
        java.util.concurrent.CompletableFuture<Integer> reply = null;
        switch (a[0]) {
            case "join": System.out.println(name + " join: " + s.join(name, a.length > 1 ? a[1] : "")); break;
            case "present": reply = s.present(a.length > 1 && a[1].equals("force")); break;
            case "stop": reply = s.stop(); break;
            case "suspend": reply = s.suspend(); break;
            case "resume": reply = s.resume(); break;
            case "admin": reply = s.becomeAdmin(a.length > 1 ? a[1] : ""); break;
            case "leave": s.leave(); senders.remove(name); break;
            case "heard": System.out.println(name + " heard: " + s.events); break;
            case "command": {
                java.util.Map<String, Object> args = new java.util.HashMap<>();
                for (int i = 2; i < a.length; i++) {
                    String[] kv = a[i].split("=", 2);
                    args.put(kv[0], kv[1].matches("-?\\d+") ? (Object) Integer.valueOf(kv[1]) : kv[1]);
                }
                java.util.concurrent.CompletableFuture<java.util.HashMap<String, Object>> r = s.command(a[1], args);
                host.until(r::isDone, 10000);
                System.out.println(name + " " + a[1] + ": " + (r.isDone() ? new java.util.TreeMap<>(r.join()) : "no answer"));
                break;
            }
            default: System.out.println("? sender " + String.join(" ", a));
        }
        if (reply != null) {
            java.util.concurrent.CompletableFuture<Integer> r = reply;
            host.until(r::isDone, 10000);
            System.out.println(name + " " + a[0] + ": " + (r.isDone() ? r.join() : "no answer"));
        }
        host.pump(200);
    }

    static void print(Host host) {
        System.out.println("-- screen: " + host.top().getClass().getSimpleName());
        for (String t : host.texts()) System.out.println("   " + t);
    }

    static void intents(Host host) {
        android.content.Intent i;
        while ((i = org.robolectric.Shadows.shadowOf(host.top()).getNextStartedActivity()) != null)
            System.out.println("   " + i.getAction() + " " + i.getData() + " " + i.getType() + " flags=0x" + Integer.toHexString(i.getFlags()));
    }

    static void ids(Host host) {
        for (android.view.View root : host.roots())
            for (android.view.View v : Host.all(root))
                if (v.isShown() && (v.isClickable() || v instanceof android.widget.EditText) && Host.idName(v) != null)
                    System.out.println("   " + Host.idName(v) + " (" + v.getClass().getSimpleName() + ")");
    }
}
