// Stands in for the native engine's property manager (pmplayer); the model is Engine.
package nss.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.common.PMPropertyManager;
import nss.translator.common.PMPropertyObserver;
import nss.utils.ObjectPtr;

@Implements(value = PMPropertyManager.class, isInAndroidSdk = false)
public class ShadowPMPropertyManager {
    @Implementation
    protected int GetPropertyManagerAN() {
        return Engine.PROPERTIES;
    }

    @Implementation
    protected boolean AddPropertyAN(int manager, String name, Object value) {
        synchronized (Engine.properties) {
            if (Engine.properties.containsKey(name)) return false;
            Engine.properties.put(name, value);
            return true;
        }
    }

    @Implementation
    protected void RemovePropertyAN(int manager, String name) {
        Engine.properties.remove(name);
    }

    @Implementation
    protected boolean GetPropertyAN(int manager, String name, ObjectPtr out) {
        if (!Engine.properties.containsKey(name)) return false;
        out.Set(Engine.properties.get(name));
        return true;
    }

    @Implementation
    protected boolean SetPropertyAN(int manager, String name, Object value) {
        return Engine.setProperty(name, value);
    }

    @Implementation
    protected int AddObserverAN(int manager, String name, PMPropertyObserver observer) {
        return Engine.propertyObservers.add(name, observer);
    }

    @Implementation
    protected void RemoveObserverAN(int manager, String name, int handle) {
        Engine.propertyObservers.remove(name, handle);
    }
}
