// Stands in for the native engine's notification manager (pmplayer); the model is Engine.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.common.NotificationManager;
import nss.translator.common.PMNotification;

@Implements(value = NotificationManager.class, isInAndroidSdk = false)
public class ShadowNotificationManager {
    @Implementation
    protected static int GetNotificationManagerHandleAN() {
        return Engine.NOTIFICATIONS;
    }

    @Implementation
    protected int AddNotification(int manager, String name, PMNotification handler) {
        return Engine.notifications.add(name, handler);
    }

    @Implementation
    protected void RemoveNotification(int manager, String name, int handle) {
        Engine.notifications.remove(name, handle);
    }

    @Implementation
    protected void PostNotification(int manager, String name, HashMap<String, Object> data) {
        Engine.postNotification(name, data);
    }
}
