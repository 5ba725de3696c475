// Stands in for the native engine's operation manager (pmplayer); the model is Engine.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.common.PMOperationDefs;
import nss.translator.common.PMOperationExecutor;
import nss.translator.common.PMOperationManager;

@Implements(value = PMOperationManager.class, isInAndroidSdk = false)
public class ShadowPMOperationManager {
    @Implementation
    protected int GetOperationManagerAN() {
        return Engine.OPERATIONS;
    }

    @Implementation
    protected int RegisterExecutorAN(int manager, String name, PMOperationExecutor executor) {
        return Engine.executors.add(name, executor);
    }

    @Implementation
    protected void UnregisterExecutorAN(int manager, String name, int handle) {
        Engine.executors.remove(name, handle);
    }

    @Implementation
    protected boolean ExecOperationAN(int manager, String executor, PMOperationDefs defs, String name,
            HashMap<String, Object> arg, boolean wait) {
        return Engine.execOperation(executor, defs, name, arg, wait);
    }

    /** The executor runs it on the caller's thread: it answers through OutData. */
    @Implementation
    protected boolean ExecSelfOperationAN(int manager, String executor, String name, HashMap<String, Object> in,
            HashMap<String, Object> out) {
        PMOperationExecutor ex = Engine.executor(executor);
        return ex != null && ex.ExecSelfOperation(name, in, out);
    }

    @Implementation
    protected boolean SetOperationAN(int manager, String executor, PMOperationDefs defs, String name, int binding) {
        PMOperationExecutor ex = Engine.executor(executor);
        return ex != null && ex.SetOperation(Engine.wrap(new Engine.Operation(defs, name, new HashMap<>())), binding);
    }

    @Implementation
    protected boolean RemoveOperationAN(int manager, String executor, int binding) {
        PMOperationExecutor ex = Engine.executor(executor);
        return ex != null && ex.RemoveOperation(binding);
    }
}
