package com.altavo.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import com.altavo.nss.multiview.R;
import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CheckUpdateTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final UpdateChecker.Callbacks callbacks = new UpdateChecker.Callbacks() {
        public void onFinish(String version) { events.add("finish " + version); }
        public void onError() { events.add("error"); }
        public void onProgress(int progress) { events.add("progress " + progress); }
    };

    @Before
    public void runTasksInline() {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private void checkForVersion() {
        UpdateChecker.checkForVersion(context, callbacks);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void versionCheckReportsTheServedVersion() throws Exception {
        Uri url = Uri.parse(context.getString(R.string.update_url));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", url.getPort()), 0);
        server.createContext(url.getPath(), exchange -> {
            byte[] body = "{\"version\":\"1.0.0.7\",\"url\":\"http://localhost/app.apk\"}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            checkForVersion();
        } finally {
            server.stop(0);
        }
        assertEquals(List.of("finish 1.0.0.7"), events);
    }

    @Test
    public void serverDownReportsError() {
        checkForVersion();
        assertEquals(List.of("error"), events);
    }
}
