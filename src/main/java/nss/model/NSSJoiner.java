/*
 * Client-side joiner that starts and stops a feature on the peer by issuing jobs through
 * PBCCommandAssistant on its playback controller, and tracks the feature status as
 * NSSFeature.FeatureState values. StartFeature moves None to Preparing and StopFeature moves
 * Running to Stopping. Running, and the return to None, come from OnFeatureStatusChanged, which
 * runs its work on the main thread and blocks the caller until done, or directly after a
 * successful stop. Every status change raises FeatureStatusChanged, and a handler can veto a start
 * or stop by calling CancelOperation during that event.
 */
package nss.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import nss.translator.PMPlayer.PMJob;
import nss.translator.PMPlayer.PMPlaybackController;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.utils.PMSyncEvent;
import nss.utils.ParameterHelper;

public class NSSJoiner
{
    public NSSEvent FeatureStatusChanged = new NSSEvent();
    /**
     * Raised when a running feature arrives with no current feature; the payload is the feature ID
     * value and a ParameterHelper.Out<NSSFeature> that a handler may fill to choose the instance.
     */
    public NSSEvent FeatureIncoming = new NSSEvent();
    private int m_FeatureStatus = NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue();

    private String m_JoinerID;
    PMPlaybackController m_CSPBC = null;
    PMJob m_pWorkingJob = null;
    NSSFeature m_CurrentFeature = null;
    PBCCommandAssistant m_CommandAssistant = new PBCCommandAssistant();
    /**
     * A nonzero value set by CancelOperation during a status event aborts the current start or
     * stop with that code.
     */
    int m_OperationError = 0;

    public String JoinerID()
    {
        return m_JoinerID;
    }

    public NSSFeature CurrentFeature()
    {
        return m_CurrentFeature;
    }

    public void setCurrentFeature(NSSFeature value)
    {
        m_CurrentFeature = value;
    }

    public int FeatureStatus()
    {
        return m_FeatureStatus;
    }

    public void setFeatureStatus(int value)
    {
        if (m_FeatureStatus != value)
        {
            int oldValue = m_FeatureStatus;
            m_FeatureStatus = value;
            // raise event
            ArrayList<Integer> args = new ArrayList<Integer>();
            args.add(oldValue);
            args.add(value);
            FeatureStatusChanged.Raise(this, args);
        }
    }

    public NSSJoiner(String ID, PMPlaybackController pbc)
    {
        m_CSPBC = pbc;
        m_JoinerID = ID;
    }

    public int StartFeature(NSSFeature Feature, HashMap<String, Object> Options)
    {
        int result = 0;
        do
        {
            // Valid only from None; returning here skips the rollback below, so state stays as it
            // was.
            if (m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue())
            {
                return -1;
            }

            HashMap<String, Object> dicJob = new HashMap<String, Object>();
            dicJob.put("JobName", "NS_CMD_Transfer");
            dicJob.put("NextName", m_JoinerID);
            // Example: a camera feature puts FeatureID 2.
            dicJob.put("FeatureID", NSSFeature.TranslateFeatureID(Feature.m_FeatureID));

            if (Options != null)
            {
                // Options are copied after the fixed keys, so an option with the same name, such
                // as FeatureID, replaces it.
                for (Map.Entry<String, Object> entry : Options.entrySet())
                {
                    dicJob.put(entry.getKey(), entry.getValue());
                }
            }

            m_OperationError = 0;
            // FeatureStatusChanged handlers run inside this call; one calling CancelOperation
            // makes the check below take effect.
            setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Preparing.getValue());

            if (m_OperationError != 0)
            {
                result = m_OperationError;
                // Leaves the do-while(false) block and falls into the rollback.
                break;
            }

            setCurrentFeature(Feature);
            if (m_pWorkingJob != null)
            {
                m_pWorkingJob = null;
            }

            ParameterHelper.Out<PMJob> outJob = new ParameterHelper.Out<PMJob>();
            // A result of 0 is success; the status then stays Preparing until a Running report
            // arrives through OnFeatureStatusChanged.
            result = m_CommandAssistant.IssueJobTo(m_CSPBC, "NS_CMD_Transfer", dicJob, outJob, true, 20);

        }
        while (false);

        // Any nonzero result, from a cancel or from the job, clears the feature and returns to
        // None.
        if (result != 0)
        {
            // Rollback the status
            setCurrentFeature(null);
            setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue());
        }

        return result;
    }

    public int StopFeature(NSSFeature Feature)
    {
        int result = 0;

        // Saved for rollback; given the check below, it is Running whenever a rollback happens.
        int previousState = m_FeatureStatus;
        do
        {
            if (m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
            {
                return -1;
            }

            HashMap<String, Object> dicJob = new HashMap<String, Object>();
            dicJob.put("JobName", "NSS_CMD_StopFeature");
            dicJob.put("JoinerID", m_JoinerID);
            dicJob.put("Requester", PMPlayerAndroid.getDeviceRepresentName());
            dicJob.put("FeatureID", NSSFeature.TranslateFeatureID(Feature.m_FeatureID));

            m_OperationError = 0;
            setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Stopping.getValue());

            if (m_OperationError != 0)
            {
                result = m_OperationError;
                break;
            }

            if (m_pWorkingJob != null)
            {
                m_pWorkingJob = null;
            }

            ParameterHelper.Out<PMJob> outJob = new ParameterHelper.Out<PMJob>();
            result = m_CommandAssistant.IssueJobTo(m_CSPBC, "NSS_CMD_StopFeature", dicJob, outJob, true);
        }
        while (false);

        if (result != 0)
        {
            // Rollback the status
            setFeatureStatus(previousState);
        }
        else{
            // A successful stop goes straight to None and clears the feature without waiting for a
            // peer report; the nulls pass because that method reads neither argument.
            execSetScreenMirrorStoppedContextInGUIThread(null, null);
        }

        return result;

    }

    public void OnFeatureStatusChanged(String FeatureName, int State)
    {
        // Running is taken whatever the current feature is; the main-thread step decides whether
        // to accept it.
        if (State == NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
        {
            // Runs inline on the main thread, otherwise posts to the main looper and blocks until
            // the runnable calls doNotify.
            if (Looper.getMainLooper().getThread() == Thread.currentThread())
            {
                execSetScreenMirroringContextInGUIThread(FeatureName, null, null);
            }
            else
            {
                final PMSyncEvent CallFinishedEvent = new PMSyncEvent();
                final String sName = FeatureName;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        execSetScreenMirroringContextInGUIThread(sName, null, null);
                        CallFinishedEvent.doNotify();
                    }
                };
                mainHandler.post(runnable);
                CallFinishedEvent.doWait();
            }
        }
        else if (m_CurrentFeature != null && m_CurrentFeature.m_FeatureID == NSSFeature.TranslateFeatureName(FeatureName) && State == NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue())
        {
            // A None report clears state only when it names the current feature; other names and
            // other states are ignored.
            if (Looper.getMainLooper().getThread() == Thread.currentThread())
            {
                execSetScreenMirrorStoppedContextInGUIThread(FeatureName, null);
            }
            else
            {
                final PMSyncEvent CallFinishedEvent = new PMSyncEvent();
                final String sName = FeatureName;
                Handler mainHandler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable()
                {
                    public void run()
                    {
                        execSetScreenMirrorStoppedContextInGUIThread(sName, null);
                        CallFinishedEvent.doNotify();
                    }
                };
                mainHandler.post(runnable);
                CallFinishedEvent.doWait();
            }
        }
    }

    /**
     * Meant to be called from a FeatureStatusChanged handler; StartFeature and StopFeature reset
     * the code to 0 just before each status change.
     */
    public void CancelOperation(int errorCode)
    {
        m_OperationError = errorCode;
    }

    private void execSetScreenMirroringContextInGUIThread(String FeatureName, Object hFeature, final HashMap<String, Object> Info)
    {
        do
        {
            // FeatureName must be non-null because TranslateFeatureName calls equals on it.
            if (m_CurrentFeature != null && m_CurrentFeature.m_FeatureID != NSSFeature.TranslateFeatureName(FeatureName))
            {
                // ignore an incoming feature that differs from the current one
                break;
            }

            if (m_CurrentFeature == null)
            {
                // Handlers run synchronously inside Raise, so the Out holder is filled, if at all,
                // before get reads it. Example: PM_Feature_Cam passes 2.
                ParameterHelper.Out<NSSFeature> outFeature = new ParameterHelper.Out<NSSFeature>();
                ArrayList<Object> args = new ArrayList<Object>();
                args.add(NSSFeature.TranslateFeatureName(FeatureName).getValue());
                args.add(outFeature);
                FeatureIncoming.Raise(this, args);
                NSSFeature bindingFeature = outFeature.get();
                if (bindingFeature == null)
                {
                    // When no handler supplies one, a fresh feature bound to the default server is
                    // created.
                    m_CurrentFeature = new NSSFeature(NSSFeature.TranslateFeatureName(FeatureName));
                }
                else
                {
                    m_CurrentFeature = bindingFeature;
                }
            }
            // When StartFeature already set the same feature, this step alone moves Preparing to
            // Running.
            setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue());
        }
        while (false);
    }

    private void execSetScreenMirrorStoppedContextInGUIThread(String FeatureName, Object hFeature)
    {
        // Status goes to None before the feature is cleared, so FeatureStatusChanged handlers can
        // still read CurrentFeature.
        setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue());
        setCurrentFeature(null);
    }

}
