/*
 * Java front for a native operation manager, reached through defaultOperationManager. The first
 * call to that method builds the single instance, whose constructor fetches the native manager
 * handle into a static field. Every other method forwards that handle, with its own arguments, to
 * a matching native method and returns the native result. Executors are registered by name, and
 * the int returned at registration goes back, with the name, to UnregisterExecutor.
 */
package nss.translator.common;

import java.util.HashMap;

/*
  封装Native层的PMOperationManager对象
 */
public class PMOperationManager {

    /**
     * Instance returned by defaultOperationManager; null until the first call.
     */
    private static PMOperationManager g_Manager = null;
    /**
     * Native manager handle, -1 until a constructor runs. It is static, so every instance shares
     * it and each construction fetches it again.
     */
    private static int m_ManagerAN = -1;

    /**
     * Package-private: code outside this package has to go through defaultOperationManager.
     */
    PMOperationManager()
    {
        m_ManagerAN = GetOperationManagerAN();
    }
    
    public int RegisterExecutor(String ExecutorName, PMOperationExecutor Executor)
    {
        return RegisterExecutorAN(m_ManagerAN, ExecutorName, Executor);
    }

    public void UnregisterExecutor(String ExecutorName, int Handle)
    {
        UnregisterExecutorAN(m_ManagerAN, ExecutorName, Handle);
    }

    public boolean ExecOperation(String ExecutorName, PMOperationDefs OperationDefs, String OperationName,
            HashMap<String, Object> OperationArg, boolean bWait)
    {
        // bWait is only passed through; any waiting happens on the native side.
        return ExecOperationAN(m_ManagerAN, ExecutorName, OperationDefs, OperationName, OperationArg, bWait);
    }

    public boolean ExecSelfOperation(String ExecutorName,
                                         String OperationName,
                                         HashMap<String, Object> InData,
                                         HashMap<String, Object> OutData)
    {
        return ExecSelfOperationAN(m_ManagerAN, ExecutorName, OperationName, InData, OutData);
    }

    public boolean SetOperation(String ExecutorName, PMOperationDefs OperationDefs, String OperationName,
            int BindingID)
    {
        return SetOperationAN(m_ManagerAN, ExecutorName, OperationDefs, OperationName, BindingID);
    }

    public boolean RemoveOperation(String ExecutorName, int BindingID)
    {
        return RemoveOperationAN(m_ManagerAN, ExecutorName, BindingID);
    }

    /**
     * Returns the cached instance; only the first call constructs one and so fetches m_ManagerAN.
     */
    public static PMOperationManager defaultOperationManager() {
        if (g_Manager != null)
            return g_Manager;
        
        g_Manager = new PMOperationManager();
        return g_Manager;
    }

    private native boolean ExecOperationAN(int managerAN, String executorName, PMOperationDefs operationDefs,
            String operationName, HashMap<String, Object> operationArg, boolean wait);

    private native boolean ExecSelfOperationAN(int managerAN, String executorName, String operationName,
            HashMap<String, Object> inData, HashMap<String, Object> outData);

    private native int GetOperationManagerAN();

    private native int RegisterExecutorAN(int managerAN, String executorName, PMOperationExecutor executor);

    private native boolean RemoveOperationAN(int managerAN, String executorName, int bindingId);

    private native boolean SetOperationAN(int managerAN, String executorName, PMOperationDefs operationDefs,
            String operationName, int bindingId);

    private native void UnregisterExecutorAN(int managerAN, String executorName, int handle);

}
