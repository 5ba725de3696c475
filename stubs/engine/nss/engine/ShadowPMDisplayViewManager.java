// Stands in for the native engine's display view manager (pmplayer); the model is Engine: the GUI's display view
// controllers (the latest one is asked for views when a feature starts) and the display mode.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.PMDisplayViewManager;
import nss.translator.PMPlayer.PMGUIDisplayViewController;

@Implements(value = PMDisplayViewManager.class, isInAndroidSdk = false)
public class ShadowPMDisplayViewManager {
    @Implementation
    protected int GetDisplayViewManagerAN() {
        return Engine.DISPLAYS;
    }

    @Implementation
    protected int SetDisplayViewController(int h, PMGUIDisplayViewController controller) {
        int c = Engine.add(controller);
        Engine.displays.controllers.put(c, controller);
        return c;
    }

    @Implementation
    protected void UnsetDisplayViewController(int h, int controller) {
        Engine.displays.controllers.remove(controller);
        Engine.free(controller);
    }

    @Implementation
    protected int GetDisplayMode(int h) {
        return Engine.displays.mode;
    }

    @Implementation
    protected boolean SetDisplayMode(int h, int mode) {
        Engine.displays.mode = mode;
        return true;
    }

    @Implementation
    protected boolean SetDisplayViews(int h, HashMap<String, Object> views) {
        return true;
    }
}
