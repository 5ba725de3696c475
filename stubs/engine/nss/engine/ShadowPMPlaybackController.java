// Stands in for the native engine's playback controllers (pmplayer); the model is Engine. A conference controller
// has a peer on the other device: commands and jobs issued to the peer reach that device's handlers and runner.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMJobEventHandler;
import nss.translator.PMPlayer.PMPBCGUIDelegate;
import nss.translator.PMPlayer.PMPlaybackController;
import nss.utils.IntPtr;
import nss.utils.ObjectPtr;

@Implements(value = PMPlaybackController.class, isInAndroidSdk = false)
public class ShadowPMPlaybackController {
    private static Engine.Pbc pbc(int h) {
        return Engine.get(h, Engine.Pbc.class);
    }

    @Implementation
    protected boolean CommandAN(int h, String name, HashMap<String, Object> arg, PMCommandHandler ret) {
        return Engine.pbcCommand(pbc(h), name, arg, ret);
    }

    @Implementation
    protected int IssueJob2PeerAN(int h, String name, HashMap<String, Object> arg, PMJobEventHandler events) {
        Engine.Pbc peer = pbc(h).peer;
        return peer == null ? 0 : Engine.issueJob(peer.owner, name, arg, events);
    }

    @Implementation
    protected boolean IssueCommand2PeerAN(int h, String name, HashMap<String, Object> arg, PMCommandHandler ret,
            int exchangeId) {
        Engine.Pbc peer = pbc(h).peer;
        return peer != null && Engine.deliver(peer.owner, name, arg, ret);
    }

    @Implementation
    protected int SetGUIDelegateAN(int h, PMPBCGUIDelegate delegate) {
        int d = Engine.add(delegate);
        pbc(h).delegates.put(d, delegate);
        return d;
    }

    /** The controller may be gone already (its joiner left). */
    @Implementation
    protected void UnsetGUIDelegateAN(int h, int delegate) {
        Engine.free(delegate);
        Engine.Pbc pbc = Engine.find(h, Engine.Pbc.class);
        if (pbc != null) pbc.delegates.remove(delegate);
    }

    @Implementation
    protected boolean GetPropertyAN(int h, String name, ObjectPtr out) {
        pbc(h);
        return Engine.pbcProperty(name, out);
    }

    @Implementation
    protected boolean GetServiceProviderAN(int h, String name, IntPtr out) {
        Engine.Pbc pbc = pbc(h);
        if (!"PlayerService_DataService".equals(name)) return false;
        synchronized (pbc) {
            if (pbc.data == null) pbc.data = new Engine.DataService(pbc);
        }
        out.Set(pbc.data.handle);
        return true;
    }
}
