// Stands in for the native engine's LAN scan (pmplayer); the model is Engine. The scan reports its status through
// PM_Notification_Belongings_Scan_Status; the device that serves advertises itself, so a scan or probe reports its
// record's fields (what NSSServer.Login connects to).
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.BelongingsManager;
import nss.translator.PMPlayer.BelongingsRecord;

@Implements(value = BelongingsManager.class, isInAndroidSdk = false)
public class ShadowBelongingsManager {
    private static void status(int status) {
        HashMap<String, Object> data = new HashMap<>();
        data.put("Status", status);
        Engine.postNotification("PM_Notification_Belongings_Scan_Status", data);
    }

    /** The serving device's record, found (status 1 for a scan, 4 for a probe). */
    private static void found(int status, int domain) {
        Engine.Player host = Engine.conference.owner;
        if (host == null || !host.serving) return;
        HashMap<String, Object> data = new HashMap<>();
        data.put("Status", status);
        data.put("m_Name", host.name);
        data.put("m_UID", host.name);
        data.put("m_Address", "localhost");
        data.put("m_Port", 6618);
        data.put("m_SupportedFeatures", 128);
        data.put("m_DiscoveringState", BelongingsRecord.BS_Discovered);
        data.put("m_Version", 1 << 16);
        data.put("DomainHandle", domain);
        data.put("xmppSupport", false);
        for (String k : new String[] {"m_WantedFeature", "m_DeviceType", "m_CommWay", "m_Attr", "xfOptions", "wanIP",
                "wanAuthPort", "wanAudioPort", "wanVideoPort"}) data.put(k, 0);
        Engine.postNotification("PM_Notification_Belongings_Scan_Status", data);
    }

    @Implementation
    protected void StartScanBelongingsAN(int manager) {
        status(0);
        found(1, 0);
    }

    @Implementation
    protected void StopScanBelongingsAN(int manager) {
        status(2);
    }

    @Implementation
    protected boolean StartProbeDomainAN(int manager, int domain) {
        if (Engine.find(domain, Engine.Domain.class) == null) return false;
        status(3);
        found(4, domain);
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
