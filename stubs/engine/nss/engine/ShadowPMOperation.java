// Stands in for the native engine's operations (pmplayer); the model is Engine. An operation the engine defines
// runs its PMOperationDefs; one without defs is defined by its executor.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.common.PMOperation;
import nss.translator.common.PMOperationDefs;
import nss.utils.ObjectPtr;

@Implements(value = PMOperation.class, isInAndroidSdk = false)
public class ShadowPMOperation {
    private static Engine.Operation op(int h) {
        return Engine.get(h, Engine.Operation.class);
    }

    @Implementation
    protected boolean DoesExecutorDefAN(int h) {
        return op(h).defs == null;
    }

    @Implementation
    protected boolean ExecOperationAN(int h) {
        Engine.Operation op = op(h);
        if (op.defs == null) return false;
        HashMap<String, Object> out = new HashMap<>();
        op.defs.OnExecute(op.name, Engine.copy(op.arg), out);
        op.defs.OnReturn(op.name, out);
        return true;
    }

    @Implementation
    protected boolean ExecOperation2AN(int h, HashMap<String, Object> arg, ObjectPtr returnData) {
        Engine.Operation op = op(h);
        if (op.defs == null) return false;
        HashMap<String, Object> out = new HashMap<>();
        op.defs.OnExecute(op.name, arg, out);
        returnData.Set(out);
        return true;
    }

    @Implementation
    protected void FreeOperationAN(int h) {
        Engine.free(h);
    }

    @Implementation
    protected String GetOperationNameAN(int h) {
        return op(h).name;
    }

    @Implementation
    protected void ReturnOperationAN(int h, HashMap<String, Object> data) {
        Engine.Operation op = op(h);
        if (op.defs != null) op.defs.OnReturn(op.name, Engine.copy(data));
    }

    @Implementation
    protected int SetOperationAN(int h, PMOperationDefs defs, String name, HashMap<String, Object> arg) {
        Engine.Operation op = op(h);
        op.defs = defs;
        op.name = name;
        op.arg = Engine.copy(arg);
        return h;
    }

    @Implementation
    protected void UnsetOperationAN(int h, int handle) {
        if (handle == h) op(h).defs = null;
    }
}
