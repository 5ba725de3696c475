/*
 * Stand-in for the update server that com.altavo.update.CheckUpdateTask asks. HTTP on localhost at the app's
 * update_url string resource, answering {"version":"a.b.c.d","url":"<apk>"} with the version the caller set
 * (setVersion; null publishes none and the address answers 404), and serving at <apk> an APK file made at
 * start for that version (a zip with a manifest naming the package and version, and a payload so the
 * download shows progress).
 */
package stubs;

import android.content.Context;
import com.altavo.nss.multiview.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * start binds an HttpServer to the host and port of update_url, with one handler at that path and
 * another at update.apk beside it, and returns at once if a server is already running; stop frees
 * the port for a later start. Each handler reads version or apk into a local once, so a setVersion
 * during a request cannot mix old and new values, and a setVersion before start only changes what
 * start then builds.
 */
public class UpdateServer {
    private static HttpServer server;
    private static URL apkUrl;
    private static volatile String version = "1.0.0.1";
    private static volatile byte[] apk;

    public static synchronized void start() throws Exception {
        if (server != null) return;
        Context app = RuntimeEnvironment.getApplication();
        URL url = new URL(app.getString(R.string.update_url));
        apkUrl = new URL(url, "update.apk");
        HttpServer s = HttpServer.create(new InetSocketAddress(url.getHost(), url.getPort()), 0);
        s.createContext(url.getPath(), UpdateServer::latest);
        s.createContext(apkUrl.getPath(), UpdateServer::download);
        setVersion(version);
        s.start();
        server = s;
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
    }

    /** The version the server publishes from now on; null publishes none. */
    public static synchronized void setVersion(String v) throws IOException {
        version = v;
        apk = v == null ? null : makeApk(v);
    }

    private static byte[] makeApk(String v) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write(("<manifest package=\"com.altavo.nss.multiview\" versionName=\"" + v + "\"/>\n")
                    .getBytes(StandardCharsets.UTF_8));
            byte[] payload = new byte[64 * 1024];
            new Random(v.hashCode()).nextBytes(payload);
            ZipEntry dex = new ZipEntry("classes.dex");
            dex.setMethod(ZipEntry.STORED);
            dex.setSize(payload.length);
            CRC32 crc = new CRC32();
            crc.update(payload);
            dex.setCrc(crc.getValue());
            zip.putNextEntry(dex);
            zip.write(payload);
        }
        return bytes.toByteArray();
    }

    private static void latest(HttpExchange exchange) throws IOException {
        String v = version;
        if (v == null) {
            send(exchange, 404, new byte[0], "text/plain");
            return;
        }
        try {
            JSONObject answer = new JSONObject().put("version", v).put("url", apkUrl.toString());
            send(exchange, 200, answer.toString().getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static void download(HttpExchange exchange) throws IOException {
        byte[] body = apk;
        if (body == null) {
            send(exchange, 404, new byte[0], "text/plain");
        } else {
            send(exchange, 200, body, "application/vnd.android.package-archive");
        }
    }

    private static void send(HttpExchange exchange, int status, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
