// Stands in for the native engine's job runner (pmplayer); the model is Engine. A device's runner takes the jobs
// named with AddNewJob and asks its delegate about each one a peer issues.
package nss.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import nss.translator.PMPlayer.PMJobDelegate;
import nss.translator.PMPlayer.PMJobRunner;

@Implements(value = PMJobRunner.class, isInAndroidSdk = false)
public class ShadowPMJobRunner {
    @Implementation
    protected int CreatePMJobRunnerAN(int commandManager) {
        Engine.Player device = Engine.get(commandManager, Engine.CommandManager.class).player();
        device.runner = new Engine.Runner(device);
        return Engine.add(device.runner);
    }

    @Implementation
    protected void FreePMJobRunnerAN(int h) {
        Engine.Runner r = Engine.find(h, Engine.Runner.class);
        if (r != null && r.player.runner == r) r.player.runner = null;
        Engine.free(h);
    }

    @Implementation
    protected boolean AddNewJobAN(int h, String name) {
        Engine.get(h, Engine.Runner.class).jobs.add(name);
        return true;
    }

    @Implementation
    protected void SetJobDelegateAN(int h, PMJobDelegate delegate) {
        Engine.get(h, Engine.Runner.class).delegate = delegate;
    }
}
