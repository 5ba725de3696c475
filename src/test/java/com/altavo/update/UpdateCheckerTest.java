/*
 * Checks both ways the update checker offers a newer version served by the stub UpdateServer: a
 * dialog whose button downloads and installs it, and a notification that starts nothing. AsyncTask
 * work runs inline on the calling thread, and idling the main looper delivers what that work
 * posted, so each step finishes before the next assertion runs. The callbacks record into events,
 * in order, so the sequence of finish, error and progress calls can be compared.
 */
package com.altavo.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipFile;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import stubs.UpdateServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final UpdateChecker.Callbacks callbacks = new UpdateChecker.Callbacks() {
        public void onFinish(String version) { events.add("finish " + version); }
        public void onError() { events.add("error"); }
        public void onProgress(int progress) { events.add("progress " + progress); }
    };

    @Before
    public void serve() throws Exception {
        // Every AsyncTask now runs synchronously on the calling thread, so no background thread
        // can outlive the test.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        UpdateServer.start();
        UpdateServer.setVersion("2.0.0.0");
        // FileProvider keeps its roots in a static map, and each test has another cache folder.
        java.lang.reflect.Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopServing() {
        UpdateServer.stop();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertInstallStarted() throws Exception {
        // The install is an ACTION_VIEW of the package MIME type on a content URI from the app's
        // update provider, with read permission granted to the installer.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.altavo.nss.multiview.updateprovider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        File apk = new File(new File(app.getCacheDir(), "update"), "update.apk");
        try (ZipFile zip = new ZipFile(apk)) {
            // Finding the served version in the APK's manifest entry shows that the file in
            // cache/update is the one that was downloaded.
            assertTrue(new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes()).contains("2.0.0.0"));
        }
    }

    @Test
    public void dialogOffersTheVersionAndItsButtonInstalls() throws Exception {
        UpdateChecker.checkForDialog(app, callbacks);
        idle();
        assertEquals(List.of("finish 2.0.0.0"), events);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Version 2.0.0.0 is available.", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Progress events may come before it, so only the last event is checked; the download ends
        // with a second finish carrying the same version.
        assertEquals("finish 2.0.0.0", events.get(events.size() - 1));
        assertInstallStarted();
    }

    @Test
    public void notificationOffersTheVersion() {
        UpdateChecker.checkForNotification(app, callbacks);
        idle();
        assertEquals(List.of("finish 2.0.0.0"), events);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Version 2.0.0.0 is available.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Offering the update by notification must not start the install activity by itself.
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
