/*
 * The receiver side starts a screen mirror for this device's own joiner, and the test checks how
 * the sender side learns of it. It logs in through NSSServerTest.login, then registers a
 * FeatureIncoming handler that records the feature ID it is offered. The handler also hands back a
 * local NSSScreenMirror, and the test checks that the server reaches RUNNING bound to that exact
 * object.
 */
package nss.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import host.Host;
import host.Standby;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.utils.ParameterHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A feature the receiver starts on this sender is announced through FeatureIncoming. */
@RunWith(RobolectricTestRunner.class)
public class NSSServerIncomingTest {
    @Test
    @SuppressWarnings("unchecked")
    public void aFeatureTheReceiverStartsRaisesFeatureIncomingAndBindsTheListenersFeature() throws Exception {
        Host host = Standby.start();
        NSSService service = NSSService.GetDefaultNSSService();
        NSSServer server = NSSServerTest.login(host);
        NSSScreenMirror mine = new NSSScreenMirror();
        List<Object> incoming = new CopyOnWriteArrayList<>();
        // The event data is an ArrayList: item 0 is the incoming feature ID, and item 1 is a
        // ParameterHelper.Out that the handler fills. Whatever feature is set there becomes
        // CurrentFeature, which the identity check further down relies on.
        server.FeatureIncoming.AddHandler((source, data) -> {
            incoming.add(((ArrayList<?>) data).get(0));
            ((ParameterHelper.Out<NSSFeature>) ((ArrayList<?>) data).get(1)).set(mine);
        });
        // StartMirror runs on the service, the receiver side, for the joiner keyed by this
        // device's represent name; login has already waited for that key to appear in Joiners.
        assertEquals(0, service.StartMirror((NSSHostJoiner) service.Joiners().get(PMPlayerAndroid.getDeviceRepresentName())));
        assertTrue(host.until(() -> server.FeatureStatus() == NSSServerTest.RUNNING, 10000));
        assertEquals(List.of(NSSFeature.FeatureID.kNSSServer_Feature_ScreenMirror.getValue()), incoming);
        assertTrue(server.CurrentFeature() == mine);
        host.stop();
    }
}
