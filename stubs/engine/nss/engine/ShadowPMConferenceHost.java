// Stands in for the native engine's conference host (pmplayer); the model is Engine: the joiners, their
// controllers, the observers, the admin and disabled flags, and the feature commands.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMConferenceHost;
import nss.translator.PMPlayer.PMConferenceObserver;

@Implements(value = PMConferenceHost.class, isInAndroidSdk = false)
public class ShadowPMConferenceHost {
    @Implementation
    protected int GetConferenceHostAN() {
        return Engine.CONFERENCE;
    }

    @Implementation
    protected int AddObserverAN(int h, PMConferenceObserver observer) {
        return Engine.conference.observers.add("", observer);
    }

    @Implementation
    protected void RemoveObserverAN(int h, int observer) {
        Engine.conference.observers.remove("", observer);
    }

    @Implementation
    protected int GetJoinerPBC(int h, String joinerId) {
        Engine.Joiner j = Engine.conference.joiners.get(joinerId);
        return j == null ? 0 : j.hostSide.handle;
    }

    @Implementation
    protected boolean CommandAN(int h, String name, HashMap<String, Object> arg, PMCommandHandler ret) {
        return Engine.conferenceCommand(name, arg, ret);
    }

    @Implementation
    protected boolean IsJoinerExistAN(int h, String joinerId) {
        return Engine.conference.joiners.containsKey(joinerId);
    }

    /** The host takes the admin role only while no joiner holds it. */
    @Implementation
    protected boolean SetHostAsAdmin(int h, boolean admin) {
        if (admin && Engine.adminJoinerOtherThan(null)) return false;
        Engine.conference.hostAdmin = admin;
        return true;
    }

    @Implementation
    protected boolean DisableConferenceControlModel(int h, boolean disable) {
        Engine.conference.controlDisabled = disable;
        return true;
    }

    @Implementation
    protected boolean IsConferenceControlDisable(int h) {
        return Engine.conference.controlDisabled;
    }
}
