/*
 * Java front for a native property manager that holds named properties and their observers. Its
 * constructor and every method are package-private, so only code in nss.translator.common can use
 * it. The shared instance comes from defaultPropertyManager, whose first call fetches the native
 * handle into a static field. Each method forwards that handle to a matching native method.
 */
package nss.translator.common;

import nss.utils.ObjectPtr;

/*
  封装Native层的PMPropertyManager对象
 */
public class PMPropertyManager {
    /**
     * Instance returned by defaultPropertyManager; null until the first call.
     */
    private static PMPropertyManager g_Manager = null;
    /**
     * Native handle, -1 until a constructor runs; static, so all instances share it.
     */
    private static int m_ManagerAN = -1;
    
    PMPropertyManager() {
        m_ManagerAN = GetPropertyManagerAN();
    }

    boolean AddProperty(String PropertyName, Object obj)
    {
        return AddPropertyAN(m_ManagerAN, PropertyName, obj);
    }
    
    void RemoveProperty(String PropertyName)
    {
        RemovePropertyAN(m_ManagerAN, PropertyName);
    }

    /**
     * The value comes back through the ObjectPtr out-holder; the boolean is the native result.
     */
    boolean GetProperty(String proName, ObjectPtr outValue)
    {
        return GetPropertyAN(m_ManagerAN, proName, outValue);
    }

    boolean SetProperty(String proName, Object value)
    {
        return SetPropertyAN(m_ManagerAN, proName, value);
    }

    int AddObserver(String proName, PMPropertyObserver observer)
    {
        // The int from native identifies this observer when it is later passed to RemoveObserver.
        return AddObserverAN(m_ManagerAN, proName, observer);
    }

    void RemoveObserver(String proName, int id)
    {
        RemoveObserverAN(m_ManagerAN, proName, id);
    }

    static PMPropertyManager defaultPropertyManager() {
        if (g_Manager != null)
            return g_Manager;
        
        g_Manager = new PMPropertyManager();
        return g_Manager;
    }

    private native int AddObserverAN(int managerAN, String propertyName, PMPropertyObserver observer);

    private native boolean AddPropertyAN(int managerAN, String propertyName, Object obj);

    private native boolean GetPropertyAN(int managerAN, String propertyName, ObjectPtr outValue);

    private native int GetPropertyManagerAN();

    private native void RemoveObserverAN(int managerAN, String propertyName, int handle);

    private native void RemovePropertyAN(int managerAN, String propertyName);

    private native boolean SetPropertyAN(int managerAN, String propertyName, Object value);
}
