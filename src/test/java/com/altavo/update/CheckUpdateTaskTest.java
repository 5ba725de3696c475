package com.altavo.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stubs.UpdateServer;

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
        UpdateServer.start();
        try {
            UpdateServer.setVersion("1.0.0.7");
            checkForVersion();
        } finally {
            UpdateServer.stop();
        }
        assertEquals(List.of("finish 1.0.0.7"), events);
    }

    @Test
    public void noPublishedVersionReportsError() throws Exception {
        UpdateServer.start();
        try {
            UpdateServer.setVersion(null);
            checkForVersion();
        } finally {
            UpdateServer.stop();
        }
        assertEquals(List.of("error"), events);
    }
}
