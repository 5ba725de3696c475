/*
 * Reads device facts for the caller. It parses /proc/cpuinfo into key-value pairs, matches the
 * manufacturer string against two SoC vendor names, and finds the HDMI output resolution. The
 * resolution is read first from a sysfs mode file; if that file is missing or unreadable, it falls
 * back to the default display's modes. Failures are logged and give an empty map or a false result
 * rather than an exception.
 */
package nss.utils;

import android.annotation.TargetApi;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class SystemInspector {
    
    public static Map<String, String> getCpuInfo() {
        Map<String, String> map = new HashMap<String, String>();
        try (Scanner s = new Scanner(new File("/proc/cpuinfo"))) {
            while (s.hasNextLine()) {
                // Lines without a colon are skipped, and text after a second colon is dropped. A
                // key that appears more than once, such as one per core, keeps its last value.
                String[] vals = s.nextLine().split(":");
                if (vals.length > 1)
                    map.put(vals[0].trim(), vals[1].trim());
            }
        } catch(Exception e) {
            Log.e("getCpuInfoMap", Log.getStackTraceString(e));
        }
        return map;
    }
    
    public static boolean IsRockChipSOC() {
        // (?i) makes the match case-insensitive, and the .* on both sides accepts the name
        // anywhere in the manufacturer string.
        return Build.MANUFACTURER.matches("(?i).*rockchip.*");
    }
    
    public static boolean IsRealtekSOC() {
        return Build.MANUFACTURER.matches("(?i).*realtek.*");
    }
    
    public static boolean getHDMIOutputResolution(WindowManager manager, Point pt) {
        Scanner sc = null;  
        boolean bFromModeFile = false;
        int width;
        int height;
        try{
            File modeFile = new File("/sys/class/display/HDMI/mode");
            if (!modeFile.exists()) {
                bFromModeFile = false;
            } else {
                // The delimiter is one non-digit plus any whitespace, so "1920x1080p60" yields
                // 1920, then 1080.
                sc = new Scanner(modeFile).useDelimiter("\\D\\s*"); // Ignore non-digits
                width = sc.nextInt();
                height = sc.nextInt();
                pt.set(width, height);
                bFromModeFile = true;
            }
        } catch(Exception e) {
            // A mode file without two numbers, or one that can't be read, lands here and falls
            // through to the display modes.
            Log.e("getCpuInfoMap", Log.getStackTraceString(e));
            bFromModeFile = false;
        } finally {
            if (sc != null)
                sc.close();
        }
        if (bFromModeFile) {
            return true;
        } else {
            return getPhysicalResolution(manager, pt);
        }
    }
    
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean getPhysicalResolution(WindowManager manager, Point pt) {
        // Display.Mode exists only from API 23 (M); earlier releases get false with pt untouched.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Display display = manager.getDefaultDisplay();
            Display.Mode[] modes = display.getSupportedModes();
            if (modes.length > 0) {
                // The first supported mode gives a starting size.
                Display.Mode mode = modes[0];
                pt.x = mode.getPhysicalWidth();
                pt.y = mode.getPhysicalHeight();
            }
            Display.Mode activeMode = manager.getDefaultDisplay().getMode();
            // The active mode replaces it only when wider than 2500 pixels. An active 3840x2160
            // wins, while an active 1920x1080 leaves the first supported mode's size.
            if (activeMode.getPhysicalWidth() > 2500)
                pt.set(activeMode.getPhysicalWidth(), activeMode.getPhysicalHeight());
            // true is returned even if no mode set pt.
            return true;
        }
        return false;
    }
}
