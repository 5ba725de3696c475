/*
 * Java front for one native operation object, identified by the int handle m_OperationAN. Each
 * public method passes that handle to a matching private native method and returns what the native
 * side gives back. The native object is released from finalize, so its lifetime follows garbage
 * collection rather than any explicit close call.
 */
package nss.translator.common;

import java.util.HashMap;

import nss.utils.ObjectPtr;

/*
  封装Native层的PMOperation对象
 */
public class PMOperation {

    /**
     * Native handle; it is set only by the constructor and read by every call below.
     */
    private int m_OperationAN = 0;

    /**
     * Package-private constructor, so only code in this package can wrap a handle.
     */
    PMOperation(int OperationAN)
    {
        m_OperationAN = OperationAN;
    }

    @Override
    protected void finalize() throws Throwable {
        // The native object is freed before the superclass finalizer runs, and only when the
        // collector finalizes this wrapper.
        FreeOperationAN(m_OperationAN);
        super.finalize();
    }
    
    public int SetOperation(PMOperationDefs OperationDefs, String OperationName, HashMap<String, Object> OperationArg)
    {
        return SetOperationAN(m_OperationAN, OperationDefs, OperationName, OperationArg);
    }

    public void UnsetOperation(int handle)
    {
        UnsetOperationAN(m_OperationAN, handle);
    }

    /*
      在对应的PMOperationExecutor中调用,请对应的PMOperationManager执行操作
     */
    public boolean ExecOperation()
    {
        return ExecOperationAN(m_OperationAN);
    }

    /**
     * The ObjectPtr is an out-holder that the native side can fill with result data, next to the
     * boolean result.
     */
    public boolean ExecOperation(HashMap<String, Object> theArg, ObjectPtr ReturnData)
    {
        return ExecOperation2AN(m_OperationAN, theArg, ReturnData);
    }

    /*
      返回操作的结果
     */
    public void ReturnOperation(HashMap<String, Object> ReturnData)
    {
        ReturnOperationAN(m_OperationAN, ReturnData);
    }

    public String GetOperationName()
    {
        return GetOperationNameAN(m_OperationAN);
    }

    public boolean DoesExecutorDef()
    {
        return DoesExecutorDefAN(m_OperationAN);
    }

    private native boolean DoesExecutorDefAN(int operationAN);

    private native boolean ExecOperation2AN(int operationAN, HashMap<String, Object> theArg, ObjectPtr returnData);

    private native boolean ExecOperationAN(int operationAN);

    private native void FreeOperationAN(int operationAN);

    private native String GetOperationNameAN(int operationAN);

    private native void ReturnOperationAN(int operationAN, HashMap<String, Object> returnData);

    private native int SetOperationAN(int operationAN, PMOperationDefs operationDefs, String operationName,
            HashMap<String, Object> operationArg);

    private native void UnsetOperationAN(int operationAN, int handle);
}
