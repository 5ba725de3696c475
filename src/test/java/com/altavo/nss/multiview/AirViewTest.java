/*
 * Runs AirView from the standby screen on a simulated device. The test first calls the private
 * startAirView and checks that the web server's config and script were copied, up to the point
 * where starting the server fails on a missing device shell tool. It then captures a screenshot on
 * its own thread while the host keeps running, and compares a grid of its pixels with the host's
 * screen. It also checks a scaled capture, and that stopping a capture before any frame ends its
 * thread.
 */
package com.altavo.nss.multiview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import host.Host;
import host.Standby;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AirView from the standby screen: the capture grant, the web server's files and a JPEG of the screen. */
@RunWith(RobolectricTestRunner.class)
public class AirViewTest {
    @Test
    public void theGrantCopiesTheWebServerFilesAndTheCapturerGivesAJpegOfTheScreen() throws Exception {
        Host host = Standby.start();
        MainActivity main = (MainActivity) host.top();
        // This is where startAirView copies the web server's files; the checks below read them
        // from here.
        File folder = new File(main.getApplicationInfo().dataDir, "Lighttpd");

        // functions.xml keeps AirView off; the request is what StartAP makes when it is on.
        MainActivity.AirView_Enable = true;
        // startAirView is private, so it is reached by reflection.
        Method startAirView = MainActivity.class.getDeclaredMethod("startAirView");
        startAirView.setAccessible(true);
        startAirView.invoke(main);
        // Past the copy, starting the web server runs the device's /system/bin/chmod, which this host has not.
        RuntimeException shell = null;
        try {
            // The condition is never true, so the host runs for the full 5000 ms. An exception
            // raised inside it, such as the failed shell call, surfaces here.
            host.until(() -> false, 5000);
        } catch (RuntimeException e) {
            shell = e;
        }
        assertTrue(String.valueOf(shell), shell != null && shell.getCause() instanceof IOException
                && shell.getMessage().contains("/system/bin/chmod"));
        String conf = new String(Files.readAllBytes(new File(folder, "lighttpd.conf").toPath()));
        // The config must start with the copied folder's www directory as document root and port
        // 9090.
        assertTrue(conf, conf.startsWith("server.document-root = \"" + folder + "/www\"\nserver.port = 9090\n"));
        assertTrue(new File(folder, "reload_lighttpd.sh").isFile());

        byte[][] jpeg = new byte[1][];
        // getScreenShotData blocks until a frame is captured, and the host draws frames only while
        // host.until runs on this thread, so the capture needs its own thread.
        Thread engine = new Thread(() -> {
            ScreenShotCapturer.startScreenShot();
            jpeg[0] = ScreenShotCapturer.getScreenShotData();
        });
        engine.start();
        assertTrue(host.until(() -> !engine.isAlive(), 15000));
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg[0], 0, jpeg[0].length);
        Bitmap screen = host.screen();
        assertEquals(screen.getWidth(), shot.getWidth());
        assertEquals(screen.getHeight(), shot.getHeight());
        long difference = 0;
        // The grid takes one point every 40 pixels, starting 20 in. On a 1920x1080 screen that is
        // 48 by 27 points, the count the divisor below uses with three channels per point.
        for (int x = 20; x < shot.getWidth(); x += 40) {
            for (int y = 20; y < shot.getHeight(); y += 40) {
                int a = shot.getPixel(x, y), b = screen.getPixel(x, y);
                difference += Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                        + Math.abs(Color.blue(a) - Color.blue(b));
            }
        }
        // This allows a mean difference below 12 per channel, which tolerates JPEG loss but not a
        // wrong or blank image.
        assertTrue("mean difference " + difference / (48 * 27 * 3), difference / (48 * 27 * 3) < 12);

        // Asking for 480x270 must give exactly that size, whatever the screen size.
        byte[] small = ScreenShotCapturer.getScreenShotData(480, 270);
        Bitmap scaled = BitmapFactory.decodeByteArray(small, 0, small.length);
        assertEquals(480, scaled.getWidth());
        assertEquals(270, scaled.getHeight());
        ScreenShotCapturer.stopScreenShot();

        // Stopped before its first frame (the host draws none while it is not pumped), the capture thread ends.
        ScreenShotCapturer.startScreenShot();
        Thread capture = ScreenShotCapturer.ScreenShotThread;
        ScreenShotCapturer.stopScreenShot();
        // The join is bounded, so a capture thread that never ends fails the assertion instead of
        // hanging the test.
        capture.join(3000);
        assertFalse(capture.isAlive());
        host.stop();
    }
}
