/*
 * Wraps a native notification center: one shared instance fetches a native manager handle at
 * construction, and each public call forwards that handle, with its arguments, to the matching
 * native method.
 */
package nss.translator.common;

import java.util.HashMap;

/**
 * Notification manager
 *
 */
public class NotificationManager {
    /**
     * Shared instance returned by defaultNotificationManager; it stays null until the first call
     * creates it.
     */
    private static NotificationManager g_Manager = null;
    /**
     * Fetched once in the constructor and passed as the first argument of every native call.
     */
    private int m_ManagerHandleAN = 0;

    /** Package-private constructor for singleton */
    NotificationManager(){
        m_ManagerHandleAN = GetNotificationManagerHandleAN();
    }

    /** Add notification */
    public int AddNotification(String NotificationName, PMNotification handler) {
        // Returns the int produced by the native AddNotification; RemoveNotification takes an int
        // Handle along with the name.
        return AddNotification(m_ManagerHandleAN, NotificationName, handler);
    }

    /** Remove notification */
    public void RemoveNotification(String NotificationName, int Handle) {
        RemoveNotification(m_ManagerHandleAN, NotificationName, Handle);
    }

    /** Post notification */
    public void PostNotification(String NotificationName, HashMap<String, Object> NotificationData) {
        PostNotification(m_ManagerHandleAN, NotificationName, NotificationData);
    };

    /** Get default notification manager */
    public static NotificationManager defaultNotificationManager() {
        // The first call constructs the instance, which also fetches the native handle. Later
        // calls return that same object.
        if(g_Manager != null) {
            return g_Manager;
        }
        else {
            g_Manager = new NotificationManager();
            return g_Manager;
        }
    }

    //
    // JNI
    //

    private static native int GetNotificationManagerHandleAN();
    private native int AddNotification(int managerHandle, String notificationName, PMNotification handler);
    private native void RemoveNotification(int managerHandle, String notificationName, int Handle);
    private native void PostNotification(int managerHandle, String notificationName, HashMap<String, Object> notificationData);
}
