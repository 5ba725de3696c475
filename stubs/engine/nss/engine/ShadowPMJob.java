// Stands in for the native engine's jobs (pmplayer); the model is Engine. A runner's job raises its events to the
// requester's PMJobEventHandler; the requester's Control reaches the runner's PMJobImpl.
package nss.engine;

import java.util.HashMap;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.PMJob;
import nss.translator.PMPlayer.PMJobImpl;

@Implements(value = PMJob.class, isInAndroidSdk = false)
public class ShadowPMJob {
    private static Engine.Job job(int h) {
        return Engine.get(h, Engine.Job.class);
    }

    @Implementation
    protected void SetTimeOutAN(int h, int cms) {
        job(h).timeout = cms;
    }

    @Implementation
    protected int GetTimeOutAN(int h) {
        return job(h).timeout;
    }

    @Implementation
    protected boolean RaiseEventAN(int h, HashMap<String, Object> data) {
        return Engine.raiseEvent(job(h), data);
    }

    @Implementation
    protected boolean ControlAN(int h, HashMap<String, Object> data) {
        return Engine.control(job(h), data);
    }

    @Implementation
    protected void FreeJobAN(int h) {
        Engine.free(h);
    }

    @Implementation
    protected void SetJobImpl(int h, PMJobImpl impl) {
        job(h).impl = impl;
    }

    @Implementation
    protected boolean GetJobParameters(int h, HashMap<String, Object> parameters) {
        parameters.putAll(job(h).params);
        return true;
    }
}
