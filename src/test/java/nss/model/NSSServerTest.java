/*
 * Drives the sender side, NSSServer, against a receiver on the same host that Standby starts. scan
 * swaps in a belongings observer on the default PMSystem and returns the first record found. login
 * builds on scan: it sets the record's password to the service's login code, logs in, and waits
 * until the service lists this device as a joiner. The first test walks a screen mirror through
 * start, suspend, resume and stop, then logs out. The second test runs under a plain Application
 * and reads NSSScreenMirror's settings back through Engine.value.
 */
package nss.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;


import com.altavo.nss.multiview.MainActivity;
import com.altavo.nss.multiview.PlayerActivity;

import host.Host;
import host.Standby;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nss.engine.Engine;
import nss.translator.PMPlayer.BelongingsRecord;
import nss.translator.PMPlayer.PMPlayerAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The sender side on this device: it finds the receiver on the LAN, logs in, presents and logs out. */
@RunWith(RobolectricTestRunner.class)
public class NSSServerTest {
    /**
     * FeatureStatus returns plain ints, so the enum values are kept as ints here. They are
     * package-private so NSSServerIncomingTest can reuse RUNNING.
     */
    static final int RUNNING = NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue();
    static final int SUSPEND = NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue();
    static final int NONE = NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue();
    Host host;
    NSSService service;

    /** The receiver as the LAN scan reports it. */
    static BelongingsRecord scan(Host host) {
        List<BelongingsRecord> found = new CopyOnWriteArrayList<>();
        // The observer field is assigned, not added to, so any observer set earlier no longer
        // hears scan results.
        PMSystem.GetDefaultPMSystem().m_BelongingsScanObserver = new BelongingsScanObserver() {
            public void addDiscoverBelongingRecord(BelongingsRecord br) {
                found.add(br);
            }

            public void delDiscoverBelongingRecord(BelongingsRecord br) {
            }

            public void OnScanEvent(int ScanEventID) {
            }
        };
        assertTrue(PMSystem.GetDefaultPMSystem().StartScanBelongings());
        // Records arrive through the observer while host.until polls the list; a copy-on-write
        // list lets both sides touch it without locking.
        assertTrue(host.until(() -> !found.isEmpty(), 5000));
        // Scanning stops as soon as one record is in. Only the first record is returned, so with
        // several receivers on the LAN the result depends on the order they are discovered.
        PMSystem.GetDefaultPMSystem().StopScanBelongings();
        return found.get(0);
    }

    /** This device's sender side logged in to the receiver it found. */
    static NSSServer login(Host host) {
        NSSService service = NSSService.GetDefaultNSSService();
        BelongingsRecord receiver = scan(host);
        // The record carries the service's current login code as its password; the receiver
        // compares the two when this device joins.
        receiver.setM_Password(service.GetLoginCode());
        NSSServer server = new NSSServer(null);
        // A 0 from Login only says the request went out; the join itself is confirmed by polling
        // the service's Joiners map.
        assertEquals(0, server.Login(receiver));
        assertTrue(host.until(() -> service.Joiners().containsKey(PMPlayerAndroid.getDeviceRepresentName()), 5000));
        return server;
    }

    @Test
    public void theSenderFindsTheReceiverLogsInPresentsAndLogsOut() throws Exception {
        host = Standby.start();
        service = NSSService.GetDefaultNSSService();
        // The receiver found on the LAN is this device itself, so the record's name equals this
        // device's represent name.
        assertEquals(PMPlayerAndroid.getDeviceRepresentName(), scan(host).m_Name());
        NSSServer server = login(host);
        assertEquals(NSSServer.ConnectionState.kNSSServer_In.getValue(), server.ConnectStatus());
        // The name is kept so the final wait can check that this device has left Joiners after
        // logout.
        String me = PMPlayerAndroid.getDeviceRepresentName();

        NSSScreenMirror mirror = new NSSScreenMirror();
        assertEquals(0, server.StartFeature(mirror));
        // Starting the feature brings PlayerActivity to the top and sets RUNNING, both
        // asynchronously, so the two conditions are polled together.
        assertTrue(host.until(() -> host.top() instanceof PlayerActivity && server.FeatureStatus() == RUNNING, 10000));
        assertEquals(0, server.SuspendFeature(mirror));
        assertTrue(host.until(() -> server.FeatureStatus() == SUSPEND, 5000));
        assertEquals(0, server.ResumeFeature(mirror));
        assertTrue(host.until(() -> server.FeatureStatus() == RUNNING, 5000));
        assertEquals(0, server.StopFeature(mirror));
        // Stopping must both return the host to MainActivity and reset the state to NONE.
        assertTrue(host.until(() -> host.top() instanceof MainActivity && server.FeatureStatus() == NONE, 10000));

        server.Logout();
        // ConnectStatus already reads Out when Logout returns. The service's Joiners map is
        // updated later, hence the wait that follows.
        assertEquals(NSSServer.ConnectionState.kNSSServer_Out.getValue(), server.ConnectStatus());
        assertTrue(host.until(() -> !service.Joiners().containsKey(me), 5000));
        host.stop();
    }

    /**
     * Runs under a plain android.app.Application with no host started, so the mirror only posts
     * values that Engine.value reads back.
     */
    @Test
    @Config(application = android.app.Application.class)
    public void theMirrorSettingsReachTheEngineAndAScreenChangeIsRaised() {
        NSSScreenMirror mirror = new NSSScreenMirror();
        // One call posts left, top, width and height, and sets the change flag to true.
        mirror.ChangeMirrorArea(10, 20, 640, 360);
        assertEquals(List.of(10, 20, 640, 360, true), List.of(Engine.value("PM_Desktop_MirrorArea_Left"),
                Engine.value("PM_Desktop_MirrorArea_Top"), Engine.value("PM_Desktop_MirrorArea_Width"),
                Engine.value("PM_Desktop_MirrorArea_Height"), Engine.value("PM_Desktop_MirrorArea_Change")));
        assertTrue(mirror.StartMirrorArea());
        assertEquals(true, Engine.value("PM_Desktop_MirrorArea"));
        // Extended mode turns PM_Desktop_Extended on and PM_Desktop_MirrorMain off.
        mirror.setCurrentMode(NSSScreenMirror.MirrorMode.kSM_ExtendedMode);
        assertEquals(List.of(true, false), List.of(Engine.value("PM_Desktop_Extended"), Engine.value("PM_Desktop_MirrorMain")));
        // OnFeatureStop asks for a reconstruct and switches the mirror area off again.
        mirror.OnFeatureStop();
        assertEquals(List.of(true, false), List.of(Engine.value("PM_Desktop_Reconstruct"), Engine.value("PM_Desktop_MirrorArea")));
        // A one-element array lets the lambda count the raises.
        int[] raised = {0};
        mirror.ScreenChanged.AddHandler((source, data) -> raised[0]++);
        // The count is checked right after the call, so OnScreenChanged raises ScreenChanged
        // synchronously, once per call.
        mirror.OnScreenChanged();
        assertEquals(1, raised[0]);
    }
}
