// Stands in for the native engine's LAN scan (pmplayer); the model is Engine. The scan reports its status through
// PM_Notification_Belongings_Scan_Status; no other device advertises itself on this LAN, so it finds none.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.BelongingsManager;

@Implements(value = BelongingsManager.class, isInAndroidSdk = false)
public class ShadowBelongingsManager {
    private static void status(int status) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Status", status);
        Engine.postNotification("PM_Notification_Belongings_Scan_Status", data);
    }

    @Implementation
    protected void StartScanBelongingsAN(int manager) {
        status(0);
    }

    @Implementation
    protected void StopScanBelongingsAN(int manager) {
        status(2);
    }

    @Implementation
    protected boolean StartProbeDomainAN(int manager, int domain) {
        if (Engine.find(domain, Engine.Domain.class) == null) return false;
        status(3);
        return true;
    }

    @Implementation
    protected void StopProbeDomainAN(int manager, int domain) {
        status(5);
    }

    /** True when a serving device of the record's name is there. */
    @Implementation
    protected boolean ProbeBelongingAN(int manager, int recordAN) {
        String name = Engine.get(recordAN, Engine.Record.class).s("m_Name");
        Engine.Player host = Engine.conference.owner;
        return host != null && host.serving && host.name != null && host.name.equals(name);
    }
}
