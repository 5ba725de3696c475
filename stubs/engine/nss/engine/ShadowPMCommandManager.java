// Stands in for the native engine's command manager (pmplayer); the model is Engine. Handlers are kept per device
// under their command names; commands issued here go to this device's own handlers, jobs to its own runner.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.BelongingsRecord;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMCommandManager;
import nss.translator.PMPlayer.PMJobEventHandler;

@Implements(value = PMCommandManager.class, isInAndroidSdk = false)
public class ShadowPMCommandManager {
    private static Engine.Player device(int h) {
        return Engine.get(h, Engine.CommandManager.class).player();
    }

    @Implementation
    protected int AddCommandHandlerAN(int h, String name, PMCommandHandler handler) {
        return device(h).handlers.add(name, handler);
    }

    @Implementation
    protected void RemoveCommandHandlerAN(int h, String name, int handle) {
        device(h).handlers.remove(name, handle);
    }

    @Implementation
    protected boolean IssueCommandAN(int h, String name, HashMap<String, Object> arg, PMCommandHandler ret) {
        return Engine.deliver(device(h), name, arg, ret);
    }

    /** To the serving device the record names. */
    @Implementation
    protected boolean IssueAuthorizedCommandAN(int h, BelongingsRecord target, String name, HashMap<String, Object> arg,
            PMCommandHandler ret) {
        Engine.Player host = Engine.conference.owner;
        return host != null && host.serving && host.name != null && host.name.equals(target.m_Name())
                && Engine.deliver(host, name, arg, ret);
    }

    @Implementation
    protected int IssueJobAN(int h, String name, HashMap<String, Object> arg, PMJobEventHandler events) {
        return Engine.issueJob(device(h), name, arg, events);
    }

    @Implementation
    protected boolean CanSendCommandAN(int h) {
        return device(h) != null;
    }

    @Implementation
    protected boolean CanReceiveCommandAN(int h) {
        return device(h) != null;
    }
}
