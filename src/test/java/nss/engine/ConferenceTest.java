package nss.engine;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMConferenceHost;
import nss.translator.PMPlayer.PMDisplayViewManager;
import nss.translator.PMPlayer.PMGUIDisplayViewController;
import nss.translator.PMPlayer.PMJob;
import nss.translator.PMPlayer.PMJobDelegate;
import nss.translator.PMPlayer.PMJobImpl;
import nss.translator.PMPlayer.PMJobRunner;
import nss.translator.PMPlayer.PMPBCGUIDelegate;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.common.NotificationManager;
import nss.utils.IntPtr;

/** The receiver's side of the engine stand-in, through the translator classes, with a RemoteSender. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ConferenceTest {
    static PMPlayerAndroid receiver; // kept: its finalize frees the shared player
    static PMJobRunner runner;
    final List<String> seen = new ArrayList<>();

    @Before
    public void serve() {
        if (receiver == null) {
            PMPlayerAndroid.LoadModule();
            receiver = new PMPlayerAndroid();
            receiver.Init("Receiver");
            receiver.StartService();
            runner = new PMJobRunner();
            runner.Init(receiver.GetCommandManager());
            runner.AddNewJob("NS_CMD_Transfer");
        }
        HashMap<String, Object> code = new HashMap<>();
        code.put("VALUE", "1234");
        NotificationManager.defaultNotificationManager().PostNotification("PM_Desktop_Password", code);
        code.clear();
    }

    static void settle() throws InterruptedException {
        for (int i = 0; i < 2500 && !(Engine.idle() && shadowOf(getMainLooper()).isIdle()); i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(2);
        }
    }

    static int result(Future<Integer> f) throws Exception {
        settle();
        assertTrue(f.isDone());
        return f.get();
    }

    @Test
    public void anAcceptedJobRunsWithTheSendersParametersAndItsEventAnswersTheSender() throws Exception {
        runner.SetJobDelegate(new PMJobDelegate() {
            public boolean OnNewJob(String name, PMJob job) {
                if (!seen.isEmpty()) {
                    HashMap<String, Object> busy = new HashMap<>();
                    busy.put("EventName", "EventDone");
                    busy.put("ErrorCode", -7);
                    job.RaiseEvent(busy);
                    return false;
                }
                job.SetJobImpl(new PMJobImpl() {
                    public void DoJob(HashMap<String, Object> in) {
                        seen.add(name + " " + in.get("NextName") + " " + in.get("FeatureID"));
                        HashMap<String, Object> done = new HashMap<>();
                        done.put("EventName", "EventDone");
                        done.put("ErrorCode", 0);
                        job.RaiseEvent(done);
                    }

                    public void OnControl(HashMap<String, Object> in, HashMap<String, Object> out) {
                    }

                    public void OnTimeOut(int cms) {
                    }
                });
                return true;
            }
        });
        RemoteSender sender = new RemoteSender();
        sender.join("Phone", "1234");
        assertEquals(0, result(sender.present()));
        assertEquals(List.of("NS_CMD_Transfer Phone 1"), seen);
        assertEquals(-7, result(sender.present()));
        assertEquals(-10, result(sender.stop())); // the receiver's runner takes no stop job
        sender.leave();
        settle();
    }

    @Test
    public void featureCommandsTakeAndGiveBackTheDisplayViewAndTellTheJoinersDelegate() throws Exception {
        PMDisplayViewManager.defaultDisplayViewManager().SetDisplayViewController(new PMGUIDisplayViewController() {
            public boolean AcquireDisplayView(int index, IntPtr view) {
                seen.add("acquire " + index);
                return index >= 0;
            }

            public void ReleaseDisplayView(int handle) {
                seen.add("release " + handle);
            }

            public int GetDisplayMode() {
                return 0;
            }

            public boolean ChangeAppearance(int handle, HashMap<String, Object> appearance) {
                return true;
            }

            public boolean ChangeDisplayMode(int mode) {
                return true;
            }
        });
        RemoteSender sender = new RemoteSender();
        sender.join("Tablet", "1234");
        settle();
        PMConferenceHost host = PMConferenceHost.defaultConferenceHost();
        host.GetJoinerPBC("Tablet").SetGUIDelegate(new PMPBCGUIDelegate() {
            public void BeforeFeatureStart(String name, int pbc) {
            }

            public void OnPBCStatusChanged(int status, int pbc, HashMap<String, Object> parameters) {
            }

            public void OnFeatureStatusChanged(String name, int feature, int status, HashMap<String, Object> parameters) {
                seen.add(name + " " + status + " " + parameters.get("DisplayID"));
            }

            public boolean CanFeatureStart(String name) {
                return true;
            }

            public void OnFeatureRequirementChanged(String name, int pbc, int status) {
            }
        });
        PMCommandHandler reply = new PMCommandHandler() {
            public void OnCommand(String name, HashMap<String, Object> ret, HashMap<String, Object> context) {
                seen.add(name + " " + ret.get("ErrorCode"));
            }

            public void OnCommandError(String name, int error) {
            }
        };
        HashMap<String, Object> args = new HashMap<>();
        args.put("JoinerID", "Tablet");
        args.put("FeatureID", 1);
        args.put("DisplayID", 2);
        assertTrue(host.Command("PM_PBC_CMD_StartFeature", args, reply));
        host.Command("PM_PBC_CMD_StartFeature", args, reply);
        host.Command("PM_PBC_CMD_StopFeature", args, reply);
        host.Command("PM_PBC_CMD_SuspendFeature", args, reply);
        settle();
        assertEquals(List.of("acquire 2", "PM_Feature_Desktop 1002 2", "PM_PBC_CMD_StartFeature 0",
                "PM_PBC_CMD_StartFeature -4",
                "release 2", "PM_Feature_Desktop 1004 2", "PM_PBC_CMD_StopFeature 0",
                "PM_PBC_CMD_SuspendFeature -5"), seen);
        assertEquals(List.of("feature PM_Feature_Desktop 1002", "feature PM_Feature_Desktop 1004"), sender.events);
        sender.leave();
        settle();
    }
}
