package nss.translator.common;

import java.util.HashMap;

/**
 * Notification interface
 *
 */
public interface PMNotification {
    /**
     *  @param notificationName name of the posted notification
     *  @param notificationDict data posted with the notification
    */
    void OnNotified(String notificationName, HashMap<String, Object> notificationDict);
}
