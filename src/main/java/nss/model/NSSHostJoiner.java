/*
 * Host-side record of one joiner that receives feature and playback status callbacks as a
 * PMPBCGUIDelegate and tracks one running screen-mirroring feature by its handle. Desktop feature
 * updates are applied on the main thread: a call from another thread posts the work to the main
 * looper and blocks until the runnable signals completion. Each change of feature status raises
 * FeatureStatusChanged with the old and new values. While observing is enabled, the joiner relays
 * the service's joiner enter and leave events to its own peer as AddJoiner and RemoveJoiner
 * commands.
 */
package nss.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;

import nss.translator.PMPlayer.PMConferenceHost;
import nss.translator.PMPlayer.PMDefs;
import nss.translator.PMPlayer.PMPBCGUIDelegate;
import nss.translator.PMPlayer.PMPlaybackController;
import nss.utils.Converter;
import nss.utils.Logger;
import nss.utils.PMSyncEvent;

public class NSSHostJoiner implements PMPBCGUIDelegate
{
    /**
     * Payload is an ArrayList<Integer> holding the old status then the new one, with this joiner
     * as source.
     */
    public NSSEvent FeatureStatusChanged = new NSSEvent();
    public String JoinerID;
    public PMPlaybackController JoinerPBC = null;
    /**
     * -1 while no mirroring feature is recorded; taken from the Info map when mirroring starts.
     */
    public int DisplayID = -1;
    public String UserName;
    public long LastPresentTime = 0;
    /**
     * Feature number from FeatureName2ID while mirroring runs, reset to 0 when it stops.
     */
    public int CurrentFeatureID;
    public int RoleType = 0;
    public int DefaultFeature = 0;

    /**
     * Holds NSSFeature.FeatureState integer values, starting at None.
     */
    private int m_FeatureStatus = NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue();
    /**
     * Handle of the running desktop feature; 0 means none, and stop or pause reports for any other
     * handle are ignored.
     */
    int m_hFeatureDT = 0;
    /**
     * Tracks whether the two handlers are registered, so enabling or disabling twice does not add
     * or remove them again.
     */
    boolean m_bObserveJoinerStatus = false;
    NSSService m_Service = null;
    /**
     * Created once in the constructor so the same instances can be both added and removed later.
     */
    NSSEvent.EventHandler m_HandlerJoinerEnter = null;
    NSSEvent.EventHandler m_HandlerJoinerLeave = null;

    public int FeatureStatus()
    {
        return m_FeatureStatus;
    }

    public void setFeatureStatus(int value)
    {

        // An unchanged value raises nothing, so repeating a state is silent.
        if (m_FeatureStatus != value)
        {
            int oldValue = m_FeatureStatus;
            m_FeatureStatus = value;
            ArrayList<Integer> args = new ArrayList<Integer>();
            args.add(oldValue);
            args.add(value);
            // Raised synchronously, so handlers run on the calling thread before this returns.
            FeatureStatusChanged.Raise(this, args);
        }
    }

    public NSSHostJoiner(NSSService theService)
    {
        m_Service = theService;

        final NSSHostJoiner joiner = this;
        m_HandlerJoinerEnter = new NSSEvent.EventHandler()
        {
            @Override
            public void OnEvent(Object source, Object eventData)
            {
                joiner.OnJoinersEntered(source, eventData);
            }
        };
        m_HandlerJoinerLeave = new NSSEvent.EventHandler()
        {
            @Override
            public void OnEvent(Object source, Object eventData)
            {
                joiner.OnJoinerLeaving(source, eventData);
            }
        };
    }

    protected void finalize() throws Throwable
    {
        // Handlers are removed only when ObserveJoinerStatus left them registered.
        if (m_bObserveJoinerStatus)
        {
            m_Service.JoinersEntered.RemoveHandler(m_HandlerJoinerEnter);
            m_Service.JoinerLeaving.RemoveHandler(m_HandlerJoinerLeave);
            m_HandlerJoinerEnter = null;
            m_HandlerJoinerLeave = null;
        }
        FeatureStatusChanged = null;
        super.finalize();
    }

    public boolean SendVideoKeyFrame()
    {
        Logger.OutputLog(Logger.LS_INFO, "Joiner, " + JoinerID + " SendVideoKeyFrame.");
        HashMap<String, Object> argDic = new HashMap<String, Object>();
        // JoinerPBC must be set before this is called; the request carries an empty argument map.
        return JoinerPBC.Command("PM_VS_CMD_RequestKeyFrame", argDic, null);
    }

    void HandleScreenMirrorFeature(String FeatureName, int FeatureHandle, int State, final HashMap<String, Object> Info)
    {

        // Running is accepted for any handle here; the handle check happens in the main-thread
        // step, which logs a mismatch.
        if (State == PMDefs.PMState.kState_Running.getValue())
        {
            // On the main thread the work runs inline, since posting and then waiting there would
            // block the very thread that must run it.
            if (Looper.getMainLooper().getThread() == Thread.currentThread())
            {
                execSetScreenMirroringContextInGUIThread(FeatureName, FeatureHandle, Info);
            }
            else
            {
                final PMSyncEvent CallFinishedEvent = new PMSyncEvent();
                final String sName = FeatureName;
                final int iFeatureHandle = FeatureHandle;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        execSetScreenMirroringContextInGUIThread(sName, iFeatureHandle, Info);
                        CallFinishedEvent.doNotify();
                    }
                };
                mainHandler.post(runnable);
                // Blocks this thread until the posted runnable calls doNotify after applying the
                // state.
                CallFinishedEvent.doWait();
            }
        }
        else if (m_hFeatureDT == FeatureHandle)
        {
            // Stopped and Paused are handled only for the handle recorded when mirroring started;
            // other states are ignored.
            if (State == PMDefs.PMState.kState_Stopped.getValue())
            {
                if (Looper.getMainLooper().getThread() == Thread.currentThread())
                {
                    execSetScreenMirrorStoppedContextInGUIThread(FeatureName, FeatureHandle);
                }
                else
                {
                    PMSyncEvent CallFinishedEvent = new PMSyncEvent();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    GUIRunSetScreenMirrorStoppedContext runnable = new GUIRunSetScreenMirrorStoppedContext(FeatureName, FeatureHandle, CallFinishedEvent);
                    mainHandler.post(runnable);
                    CallFinishedEvent.doWait();
                }
            }
            else if (State == PMDefs.PMState.kState_Paused.getValue())
            {
                if (Looper.getMainLooper().getThread() == Thread.currentThread())
                {
                    execSetScreenSuspendContextInGUIThread(FeatureName, FeatureHandle);
                }
                else
                {
                    PMSyncEvent CallFinishedEvent = new PMSyncEvent();
                    Handler mainHandler = new Handler(Looper.getMainLooper());
                    GUIRunSetScreenMirrorSuspendContext runnable = new GUIRunSetScreenMirrorSuspendContext(FeatureName, FeatureHandle, CallFinishedEvent);
                    mainHandler.post(runnable);
                    CallFinishedEvent.doWait();
                }
            }
        }
    }

    /**
     * Every feature is allowed to start, and BeforeFeatureStart does nothing.
     */
    public boolean CanFeatureStart(String FeatureName)
    {
        return true;
    }

    public void BeforeFeatureStart(String FeatureName, int FeatureHandle)
    {
    }

    public void OnFeatureStatusChanged(String FeatureName, int FeatureHandle, int State, final HashMap<String, Object> Info)
    {
        // Only the desktop feature is handled; reports for other names, such as the camera, are
        // dropped.
        if (FeatureName.equals("PM_Feature_Desktop"))
        {
            HandleScreenMirrorFeature(FeatureName, FeatureHandle, State, Info);
        }
    }

    public void OnPBCStatusChanged(int PBCHandle, int State, final HashMap<String, Object> Info)
    {
        if (PMDefs.PMState.kState_Stopped.getValue() == State)
        {
        }
    }

    public void OnFeatureRequirementChanged(String FeatureName, int OrgRequirement, int NewRequirement)
    {
    }

    /**
     * Gives the same numbers as NSSFeature.TranslateFeatureID applied to TranslateFeatureName:
     * desktop 1, camera 2, anything else 0.
     */
    private int FeatureName2ID(String FeatureName)
    {
        int ID = 0;
        if (FeatureName.equals("PM_Feature_Desktop"))
            ID = 1;
        else if (FeatureName.equals("PM_Feature_Cam"))
            ID = 2;
        return ID;
    }

    private void execSetScreenMirroringContextInGUIThread(String FeatureName, int hFeature, final HashMap<String, Object> Info)
    {

        // A different handle while one is recorded is logged and leaves state unchanged; the same
        // handle only reasserts Running.
        if (m_hFeatureDT != 0 && m_hFeatureDT != hFeature)
        {
            Logger.OutputLog(Logger.LS_ERROR, "Logic error, new running feautre is not the same as the current feature. running feature:" + m_hFeatureDT+ ", new feature:"+hFeature);
        }
        else
        {
            // The first Running for a handle records it; Info must then be non-null, and its
            // DisplayID goes through Converter.intValueOf. Example: handle 26 is logged as feature
            // handle:0x1a.
            if (m_hFeatureDT == 0)
            {
                CurrentFeatureID = FeatureName2ID(FeatureName);
                m_hFeatureDT = hFeature;
                DisplayID = Converter.intValueOf(Info.get("DisplayID"));
                Logger.OutputLog(Logger.LS_INFO, "execSetScreenMirroringContextInGUIThread - Mirroring start, feature handle:0x" + Integer.toString(m_hFeatureDT, 16));
            }
            // Since setFeatureStatus ignores unchanged values, a repeated Running report raises no
            // second event, while one after Suspend returns the status to Running.
            setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue());
        }
    }

    private void execSetScreenMirrorStoppedContextInGUIThread(String FeatureName, int hFeature)
    {
        if (m_hFeatureDT == hFeature)
        {
            Logger.OutputLog(Logger.LS_INFO, "execSetScreenMirrorStoppedContextInGUIThread - Mirroring stop, feature handle:0x" + Integer.toString(m_hFeatureDT, 16));
            // Status is set before the fields are cleared, so FeatureStatusChanged handlers still
            // see the old DisplayID and handle.
            setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue());
            DisplayID = -1;
            m_hFeatureDT = 0;
            CurrentFeatureID = 0;
        }
    }

    private void execSetScreenSuspendContextInGUIThread(String FeatureName, int hFeature)
    {
        // Suspend applies only to the recorded handle and keeps the handle, so a later Running
        // report for it resumes.
        if (m_hFeatureDT == hFeature)
        {
            setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue());
        }
    }

    public void ObserveJoinerStatus(boolean bEnable)
    {
        // Handlers are added or removed only on a real change of the flag, keeping each registered
        // at most once.
        if (bEnable && !m_bObserveJoinerStatus)
        {
            m_Service.JoinersEntered.AddHandler(m_HandlerJoinerEnter);
            m_Service.JoinerLeaving.AddHandler(m_HandlerJoinerLeave);
        }
        if (!bEnable && m_bObserveJoinerStatus)
        {
            m_Service.JoinersEntered.RemoveHandler(m_HandlerJoinerEnter);
            m_Service.JoinerLeaving.RemoveHandler(m_HandlerJoinerLeave);
        }
        // The flag always reflects the last request.
        m_bObserveJoinerStatus = bEnable;
    }

    void OnJoinersEntered(Object source, Object eventData)
    {
        // Tells this joiner's peer which joiner entered; nothing is sent when the joiner has no PBC.
        PMPlaybackController pbc = PMConferenceHost.defaultConferenceHost().GetJoinerPBC(JoinerID);
        if (pbc != null)
        {
            String cmd = "AddJoiner";
            HashMap<String, Object> outDic = new HashMap<String, Object>();
            // eventData is expected to be a list whose first element is the NSSHostJoiner that
            // entered; another element type throws ClassCastException.
            outDic.put("JoinerID", ((NSSHostJoiner) ((java.util.List<?>) eventData).get(0)).JoinerID);

            pbc.IssueCommand2Peer(cmd, outDic, null, 0);
        }
    }

    void OnJoinerLeaving(Object source, Object eventData)
    {
        // Tells this joiner's peer which joiner left; nothing is sent when the joiner has no PBC.
        PMPlaybackController pbc = PMConferenceHost.defaultConferenceHost().GetJoinerPBC(JoinerID);
        if (pbc != null)
        {
            String cmd = "RemoveJoiner";
            HashMap<String, Object> outDic = new HashMap<String, Object>();
            // Here the first list element is put as is, while the enter handler reads JoinerID
            // from a joiner object.
            outDic.put("JoinerID", ((java.util.List<?>) eventData).get(0));
            pbc.IssueCommand2Peer(cmd, outDic, null, 0);
        }
    }

    /**
     * Posted to the main looper when a paused report arrives off the main thread, so the waiting
     * caller resumes after the suspend state is applied.
     */
    class GUIRunSetScreenMirrorSuspendContext implements Runnable
    {
        private String m_FeatureName;
        private int m_FeatureHandle;
        private PMSyncEvent m_DoneEvent;

        GUIRunSetScreenMirrorSuspendContext(String FeatureName, int FeatureHandle, PMSyncEvent DoneEvent)
        {
            m_FeatureName = FeatureName;
            m_FeatureHandle = FeatureHandle;
            m_DoneEvent = DoneEvent;
        }

        public void run()
        {
            execSetScreenSuspendContextInGUIThread(m_FeatureName, m_FeatureHandle);
            // Notify must follow the update so the blocked caller resumes only after the state has
            // changed.
            m_DoneEvent.doNotify();
        }
    }

    /**
     * Posted to the main looper when a stopped report arrives off the main thread; the caller
     * waits on the same kind of done event.
     */
    class GUIRunSetScreenMirrorStoppedContext implements Runnable
    {
        private String m_FeatureName;
        private int m_FeatureHandle;
        private PMSyncEvent m_DoneEvent;

        GUIRunSetScreenMirrorStoppedContext(String FeatureName, int FeatureHandle, PMSyncEvent DoneEvent)
        {
            m_FeatureName = FeatureName;
            m_FeatureHandle = FeatureHandle;
            m_DoneEvent = DoneEvent;
        }

        public void run()
        {
            execSetScreenMirrorStoppedContextInGUIThread(m_FeatureName, m_FeatureHandle);
            m_DoneEvent.doNotify();
        }
    }

}
