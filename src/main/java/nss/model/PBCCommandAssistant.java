/*
 * Sends commands and jobs to a PMPlaybackController peer and can block the caller until the reply
 * arrives. Every overload shares m_WorkingResult and m_CMDReturnEvent. A call resets the result,
 * hands the peer a reply handler, and when waiting passes the flag to MainLooperAssistant.Wait.
 * Reply handlers store the reply's ErrorCode (0 when absent, 10 mapped to -10), set the flag, and
 * post to the main looper. CancelWait forces -10 and sets the flag. Because this state belongs to
 * the instance, a second call on the same instance resets the result and flag of any call still
 * waiting.
 */
package nss.model;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMJob;
import nss.translator.PMPlayer.PMJobEventHandler;
import nss.translator.PMPlayer.PMPlaybackController;
import nss.utils.Logger;
import nss.utils.MainLooperAssistant;
import nss.utils.ParameterHelper;

public class PBCCommandAssistant {

    /**
     * Result of the latest call: 0 for success, -10 for a null target, a failed issue, a timeout
     * or a cancel, otherwise the peer's ErrorCode.
     */
    private int m_WorkingResult;
    /**
     * Set true by a reply handler or CancelWait; waiting calls pass it to
     * MainLooperAssistant.Wait, and it is cleared before each command goes out.
     */
    private AtomicBoolean m_CMDReturnEvent = new AtomicBoolean(false);

    /**
     * Returns -10 when Target is null or IssueCommand2Peer reports failure. Without bWait no reply
     * handler is passed, and a successful issue returns 0. With bWait, the reply's ErrorCode
     * becomes the result.
     */
    public int IssueTo(PMPlaybackController Target, String Command, HashMap<String, Object> Argument,
                       int ExchangeID, boolean bWait) {
        int ret = -10;
        if (Target != null) {
            m_WorkingResult = 0;
            PMCommandHandler returnCall = null;
            if (bWait) {
                returnCall = new PMCommandHandler() {
                    @Override
                    public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData) {
                        OnCmdReturn(inData, outData);
                    }

                    @Override
                    public void OnCommandError(String CommandName, int error) {

                    }
                };

                // Cleared before issuing, so a flag left true by an earlier call is not seen by
                // this wait.
                m_CMDReturnEvent.set(false);
            }

            boolean noerr = Target.IssueCommand2Peer(Command, Argument, returnCall, ExchangeID);

            if (!noerr) {
                m_WorkingResult = -10;
            } else {
                if (bWait) {
                    Logger.OutputLog(Logger.LS_INFO, "Issue cmd, " + Command + "and wait for result");
                    // No timeout is given here; the flag is set by OnCmdReturn or by CancelWait.
                    MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
                }
                if (m_WorkingResult != 0) {
                    // Handle the problem reported from peer
                }
            }

            // Example: a reply with ErrorCode 10 yields -10 here, and a reply without ErrorCode
            // yields 0.
            ret = m_WorkingResult;
        }

        return ret;
    }

    /**
     * Unlike the first overload, a reply handler is always passed and forwards the reply to
     * Callback. When bWait is set, the result also comes from the reply's ErrorCode; otherwise it
     * stays 0 after a successful issue.
     */
    public int IssueTo(PMPlaybackController Target, String Command, HashMap<String, Object> Argument,
                       PMCommandHandler Callback, int ExchangeID, boolean bWait) {
        int ret;

        if (Target == null) {
            ret = -10;
        } else {
            m_WorkingResult = 0;

            // Copied into locals so the anonymous handler can capture them.
            boolean WaitOp = bWait;
            PMCommandHandler userCallback = Callback;
            String userCommand = Command;

            PMCommandHandler returnCall = new PMCommandHandler() {
                @Override
                public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData) {
                    if (WaitOp) {
                        OnCmdReturn_NotifyTarget_Signal(inData, outData, userCommand, userCallback);
                    } else {
                        OnCmdReturn_NotifyTarget(inData, outData, userCommand, userCallback);
                    }
                }

                @Override
                public void OnCommandError(String CommandName, int error) {

                }
            };

            // Cleared here even when the caller does not wait.
            m_CMDReturnEvent.set(false);

            boolean noerr = Target.IssueCommand2Peer(Command, Argument, returnCall, ExchangeID);

            if (!noerr) {
                m_WorkingResult = -10;
            } else {
                if (bWait) {
                    Logger.OutputLog(Logger.LS_INFO, "Issue cmd, " + Command + "and wait for result");
                    MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
                }
                if (m_WorkingResult != 0) {
                    // Handle the problem reported from peer
                }
            }

            ret = m_WorkingResult;
        }

        return ret;
    }

    // Issues a job to Target; on success the job is handed back through outJob.
    public int IssueJobTo(PMPlaybackController Target, String JobName, HashMap<String, Object> Argument,
                          ParameterHelper.Out<PMJob> outJob, boolean bWait) {
        // Returns -10 for a null Target or a null job from IssueJob2Peer; outJob is filled only
        // when the result is 0.
        int ret = -10;
        if (Target != null) {
            m_WorkingResult = 0;

            PMJobEventHandler returnCall = null;

            if (bWait) {
                returnCall = new PMJobEventHandler() {
                    @Override
                    public void OnJobEvent(String JobName, HashMap<String, Object> InData, HashMap<String, Object> OutData) {
                        PBCCommandAssistant.this.OnJobEvent(InData, OutData);
                    }
                };
                m_CMDReturnEvent.set(false);
            }

            // The job handle comes back at once; with bWait its error code arrives later through
            // OnJobEvent.
            PMJob Job = Target.IssueJob2Peer(JobName, Argument, returnCall);

            if (Job == null) {
                m_WorkingResult = -10;
            } else {
                if (bWait) {
                    Logger.OutputLog(Logger.LS_INFO, "IssueJobTo, " + JobName + "and wait for result");
                    MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
                }

                // outJob stays untouched on a nonzero result, so callers must check the return
                // value before reading it.
                if (m_WorkingResult == 0) {
                    outJob.set(Job);
                }
            }

            ret = m_WorkingResult;
        }

        return ret;
    }

    /**
     * Same as the previous overload, but the wait is bounded by TimeOutSec seconds (5 becomes 5000
     * ms). A timeout gives -10 and leaves outJob unset.
     */
    public int IssueJobTo(PMPlaybackController Target, String JobName, HashMap<String, Object> Argument,
                          ParameterHelper.Out<PMJob> outJob, boolean bWait, int TimeOutSec) {
        int ret = -10;
        if (Target != null) {
            m_WorkingResult = 0;

            PMJobEventHandler returnCall = null;

            if (bWait) {
                returnCall = new PMJobEventHandler() {
                    @Override
                    public void OnJobEvent(String JobName, HashMap<String, Object> InData, HashMap<String, Object> OutData) {
                        PBCCommandAssistant.this.OnJobEvent(InData, OutData);
                    }
                };
                m_CMDReturnEvent.set(false);
            }

            PMJob Job = Target.IssueJob2Peer(JobName, Argument, returnCall);

            if (Job == null) {
                m_WorkingResult = -10;
            } else {
                if (bWait) {
                    Logger.OutputLog(Logger.LS_INFO, "IssueJobTo, " + JobName + "and wait for result");
                    // A false return from Wait is treated as failure and overrides any result.
                    if (!MainLooperAssistant.Wait(m_CMDReturnEvent, TimeOutSec * 1000)) {
                        m_WorkingResult = -10;
                    }
                }

                if (m_WorkingResult == 0) {
                    outJob.set(Job);
                }
            }

            ret = m_WorkingResult;
        }
        return ret;
    }

    /**
     * Ends a pending wait by storing -10 and setting the flag. On the main thread this happens
     * directly; from any other thread the same steps are posted to the main looper, so the writes
     * happen on the main thread either way.
     */
    public void CancelWait() {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            m_WorkingResult = -10;
            m_CMDReturnEvent.set(true);
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(null);
        } else {
            Handler mainHandler = new Handler(Looper.getMainLooper());

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    PBCCommandAssistant.this.m_WorkingResult = -10;
                    m_CMDReturnEvent.set(true);
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.post(null);
                }
            };
            mainHandler.post(runnable);
        }
    }

    /**
     * Reads ErrorCode from InData and stores 0 when it is absent. The result is written before the
     * flag is set, so the waiting caller reads the final value.
     */
    private void OnCmdReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData) {
        Logger.OutputLog(Logger.LS_INFO, "OnCmdReturn");
        Integer ret = (Integer) InData.get("ErrorCode");
        if (ret != null) {
            m_WorkingResult = ret;
        } else {
            m_WorkingResult = 0;
        }

        // Example: a peer code of 10 is reported to the caller as -10; other codes pass through
        // unchanged.
        if (10 == m_WorkingResult) {
            m_WorkingResult = -10;
        }

        m_CMDReturnEvent.set(true);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(null);

        return;
    }

    /**
     * Job counterpart of OnCmdReturn, with the same ErrorCode rules and the same flag handling.
     */
    private void OnJobEvent(HashMap<String, Object> InData, HashMap<String, Object> OutData) {
        Integer ret = (Integer) InData.get("ErrorCode");
        if (ret != null) {
            m_WorkingResult = ret;
        } else {
            m_WorkingResult = 0;
        }


        if (10 == m_WorkingResult) {
            m_WorkingResult = -10;
        }
        m_CMDReturnEvent.set(true);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(null);
        return;
    }

    /**
     * Callback must be non-null; it runs before the flag is set, so the user callback is invoked
     * before the waiting IssueTo reads the result.
     */
    private void OnCmdReturn_NotifyTarget_Signal(HashMap<String, Object> InData, HashMap<String, Object> OutData,
                                                 String CommandName, PMCommandHandler Callback) {
        Integer ret = (Integer) InData.get("ErrorCode");
        if (ret != null) {
            m_WorkingResult = ret;
        } else {
            m_WorkingResult = 0;
        }

        if (10 == m_WorkingResult) {
            m_WorkingResult = -10;
        }

        Callback.OnCommand(CommandName, InData, OutData);
        m_CMDReturnEvent.set(true);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(null);

        return;
    }

    /**
     * Non-waiting path: forwards the reply to Callback without touching m_WorkingResult or the
     * flag.
     */
    private void OnCmdReturn_NotifyTarget(HashMap<String, Object> InData, HashMap<String, Object> OutData,
                                          String CommandName, PMCommandHandler Callback) {
        Callback.OnCommand(CommandName, InData, OutData);
        return;
    }
}
