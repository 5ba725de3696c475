/*
 * Keeps one process-wide session with a conference service and drives screen-sharing features
 * through it. Login connects through the default PMSystem's player and gets back a playback
 * controller (PBC); every later command, job and status callback goes through that controller.
 * Connection state, control mode, admin flag and feature status are held as ints, and each setter
 * raises its NSSEvent with [old, new] only when the value changes. Player status callbacks update
 * state on the Android main thread, and a caller on another thread blocks until that work
 * finishes. Login must succeed before any feature or admin call, and Logout only acts when
 * connected with no feature active.
 */
package nss.model;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import nss.translator.PMPlayer.BelongingsRecord;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMCommandManager;
import nss.translator.PMPlayer.PMDefs;
import nss.translator.PMPlayer.PMJob;
import nss.translator.PMPlayer.PMPBCGUIDelegate;
import nss.translator.PMPlayer.PMPlaybackController;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.common.NSSDefs;
import nss.utils.Logger;
import nss.utils.MainLooperAssistant;
import nss.utils.PMSyncEvent;
import nss.utils.ParameterHelper;

/**
 * Acts as the controller's GUI delegate, so the player calls back into OnPBCStatusChanged,
 * OnFeatureStatusChanged, CanFeatureStart and BeforeFeatureStart.
 */
public class NSSServer implements PMPBCGUIDelegate{
	
	/**
	 * Values are stored in m_ConnectStatus as ints. Login moves Out to LoginProgress, then to In
	 * or back to Out. Logout moves In to LogoutProgress, then to Out.
	 */
	public enum ConnectionState
	{
	    kNSSServer_In (0),
	    kNSSServer_Out (1),
	    kNSSServer_LoginProgress (2),
	    kNSSServer_LogoutProgress (3);
		
		private final int value;
	    private ConnectionState(int value) {
	        this.value = value;
	    }
		
	    public int getValue() {
	        return value;
	    }
	}
	
	
	/**
	 * Basic lets the local device run its own features. ConferenceControl restricts starting to
	 * the admin and enables the joiner table.
	 */
	public enum ControlMode
	{
	    kNSSServer_Mode_Basic (0),
	    kNSSServer_Mode_ConferenceControl (1);
		private final int value;
	    private ControlMode(int value) {
	        this.value = value;
	    }
		
	    public int getValue() {
	        return value;
	    }
	}
	
	/**
	 * Creates a PMSystem only when no default exists, and records that in m_bOwnPMS so
	 * ReleaseDefaultNSSServer releases only a system this server made. The new instance is not
	 * kept here; later calls reach it through PMSystem.GetDefaultPMSystem().
	 */
	public NSSServer(String LogPath)
	{
	    PMSystem pmSystem = PMSystem.GetDefaultPMSystem();
	    if (pmSystem == null)
	    {
	    	new PMSystem(LogPath);

	        m_bOwnPMS = true;
	    }
	    
	    // The most recently constructed server becomes the static default, even when it was built
	    // directly rather than through GetDefaultNSSServer.
	    g_NSSServer = this;

	    // One shared handler instance, attached to every joiner's FeatureIncoming and re-raised as
	    // JoinerFeatureIncoming; OnRemoveJoiner detaches it by identity.
	    this.m_JoinerFeatureIncomingEventHandler = new NSSEvent.EventHandler()
	    {
	    	public void OnEvent(Object source, Object eventData)
	    	{
	            NSSServer.this.OnJoinersFeatureIncoming(source, eventData); 
	    	}
	    };
	}
	
	public PMSystem GetPMSystem()
	{
	    return PMSystem.GetDefaultPMSystem();
	}
	
	/**
	 * Lazily builds the default server with a null log path on first use; later calls return the
	 * same instance until ReleaseDefaultNSSServer clears it.
	 */
	public static NSSServer GetDefaultNSSServer()
	{
	    if (g_NSSServer != null)
	    {
	        return g_NSSServer;
	    }
	    
	    g_NSSServer = new NSSServer(null);
	    
	    return g_NSSServer;
	}

	/**
	 * Clears the static reference even when the PMSystem is left alone because another party
	 * created it.
	 */
	public static void ReleaseDefaultNSSServer()
	{
	    if ((g_NSSServer != null) && (g_NSSServer.m_bOwnPMS))
	    {
	    	PMSystem.ReleaseDefaultPMSystem();
	    }
	    
	    g_NSSServer = null;
	}
	
	public int ConnectStatus()
	{
	    return m_ConnectStatus;
	}
    
	/**
	 * Raises ConnectStatusChanged only on a real change, with the list [old, new]. For example, a
	 * successful Login from Out raises [1, 2] and then [2, 0].
	 */
	public void setConnectStatus(int value)
	{
	    if (m_ConnectStatus != value)
	    {
	        int oldValue = m_ConnectStatus;
	        
	        m_ConnectStatus = value;

            ArrayList<Integer> args = new ArrayList<Integer>();
            args.add(oldValue);
            args.add(value);

            this.ConnectStatusChanged.Raise(this,args);
	    }
	}
    
	public int FeatureStatus()
	{
	    return m_FeatureStatus;
	}
    
	/**
	 * Same change-only rule as setConnectStatus: setting the current value again raises nothing.
	 */
	public void setFeatureStatus(int value)
	{
	    if (m_FeatureStatus != value)
	    {
	        int oldValue = m_FeatureStatus;
	        
	        m_FeatureStatus = value;

            ArrayList<Integer> args = new ArrayList<Integer>();
            args.add(oldValue);
            args.add(value);
            this.FeatureStatusChanged.Raise(this,args);
	    }
	}
	
	public int CurrentControlMode()
	{
	    return m_CurrentControlMode;
	}
	
	/**
	 * Raises ControlModeChanged with [old, new]; for example, switching to conference control from
	 * basic raises [0, 1].
	 */
	public void setCurrentControlMode(int value)
	{
	    if (m_CurrentControlMode != value)
	    {
	        int oldValue = m_CurrentControlMode;
	        m_CurrentControlMode = value;

            ArrayList<Integer> args = new ArrayList<Integer>();
            args.add(oldValue);
            args.add(value);
            this.ControlModeChanged.Raise(this,args);
	    }
	}
    
	public boolean isAdm()
	{
	    return m_isAdm;
	}
    
	/**
	 * Raises no event, so listeners learn of admin changes only through the control mode events
	 * around them.
	 */
	public void setIsAdm(boolean value)
	{
	    m_isAdm = value;
	}
    
	/**
	 * On servers older than version 1.0 this is written by the CheckAdminExist reply whenever that
	 * reply arrives, so it can change after Login has already picked the mode.
	 */
	public boolean isAdminExist()
	{
	    return m_bWorkingAdmExist;
	}
	
	public NSSFeature CurrentFeature()
	{
	    return m_CurrentFeature;
	}
	
	public void setCurrentFeature(NSSFeature value)
	{
	    m_CurrentFeature = value;
	}
    
	/**
	 * Returns the live table itself, keyed by joiner ID with NSSJoiner values, so callers see
	 * later adds, removes and clears.
	 */
	public HashMap<String, Object> Joiners()
	{
	    return m_Joiners;
	}
	
	public PMPlaybackController PlaybackController()
	{
	    return m_CSPBC;
	}
	
	/**
	 * Returns 3 and does nothing unless the state is Out. Otherwise it stamps the record with
	 * fixed port and feature values, connects, and returns the player's Connect code; any nonzero
	 * code leaves the state at Out.
	 */
	public int  Login(BelongingsRecord record)
	{
	    if (m_ConnectStatus != ConnectionState.kNSSServer_Out.getValue())
	    {
	        return 3;
	    }
	    PMPlayerAndroid Player = PMSystem.GetDefaultPMSystem().m_PMPlayer;

	    record.setM_bValid(true);
	    record.setM_Port(6618);
	    record.setM_WantedFeature(128);

	    // Entering LoginProgress before connecting makes a second Login during the attempt return
	    // 3 at once. Login never starts as admin, so the mode and flag are reset first.
	    setConnectStatus(ConnectionState.kNSSServer_LoginProgress.getValue());
	    setCurrentControlMode(ControlMode.kNSSServer_Mode_Basic.getValue());
	    setIsAdm(false);
	    
	    ParameterHelper.Out<PMPlaybackController> outPbc = new ParameterHelper.Out<PMPlaybackController>();
	    

	    int  ret = Player.Connect(record, "PBC_ConferenceService", outPbc);
	    if (ret != 0)
	    {
	        setConnectStatus(ConnectionState.kNSSServer_Out.getValue());
	    }
	    else
	    {
	        // Registering as GUI delegate routes this controller's status callbacks here; the
	        // handle is kept so OnPBCStatusChanged can ignore other controllers.
	        m_CSPBC = outPbc.get();
	        m_CSPBC.SetGUIDelegate(this);
	        m_hCSPBC = m_CSPBC.GetHandle();
	        
	        // Both records are set so Relogin can reuse this one after a later Logout.
	        m_CurrentLoginRecord = record;
	        m_LastLoginRecord = record;
	        
	        HashMap<String, Object> InData = new HashMap<String, Object>();
	        
	        m_bWorkingAdmExist = false;
	        
	        PMCommandManager CommandManager = Player.GetCommandManager();

	        // Newer servers expose admin presence as a property; older ones need a command round-trip
	        if (record.IsVersionGreaterThan_EqualTo(1, 0))
	        {
	            ParameterHelper.Out<Object> outExist = new ParameterHelper.Out<Object>();
	            m_CSPBC.GetProperty("IsAdminExist", outExist);
	            if ((Boolean) outExist.get())
	            {
	                m_bWorkingAdmExist = true;
	            }
	        }
	        else
	        {
	            // Reply handler for older servers. An error reply is ignored and leaves
	            // m_bWorkingAdmExist false.
	            PMCommandHandler returnCall = new PMCommandHandler()
            	{
            		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
            		{
            		    NSSServer.this.OnCheckAdminExistReturn(inData, outData);
            		};
            		
            		public void OnCommandError(String CommandName, int error)
            		{
            		}
            	};

            	// The reply arrives through OnCheckAdminExistReturn. An issue failure is only
            	// logged, and Login still completes.
            	int result = m_CommandAssistant.IssueTo(m_CSPBC, "CheckAdminExist", InData, returnCall, 0, true);
            	
            	if (result != 0)
            	{
                    Logger.OutputLog(Logger.LS_INFO, "issue command check admin exist failed!!!");
            	}
	        }
            
	        // Picks the mode from whatever m_bWorkingAdmExist holds now. The admin flag is false
	        // in both branches, because taking the admin role needs EnableConferenceControl.
	        if (m_bWorkingAdmExist)
	        {
	            setCurrentControlMode(ControlMode.kNSSServer_Mode_ConferenceControl.getValue());
	            setIsAdm(false);
	        }
	        else
	        {
	            setCurrentControlMode(ControlMode.kNSSServer_Mode_Basic.getValue());
	            setIsAdm(false);
	        }
	        
	        // The returned handles are nonzero while registered; execSetOutContextInGUIThread uses
	        // them to remove these server-pushed mode switches at teardown.
	        cmdHandleChangeToConfCtrl = CommandManager.AddCommandHandler("ChangeToConfCtrl", new CmdHandlerChange2ConfCtrl(this));
	        
	        cmdHandleChangeToNormal = CommandManager.AddCommandHandler("ChangeToNormal", new CmdHandlerChange2Normal(this));

	        setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue());
	        
	        // Moving to In last means ConnectStatusChanged listeners only hear of the connection
	        // once every handler is in place.
	        setConnectStatus(ConnectionState.kNSSServer_In.getValue());
	    }
	    
	    return ret;
	}
	
	/**
	 * Returns 7 when no login has ever succeeded; otherwise it logs in again with the last record,
	 * which Login stamps again.
	 */
	public int Relogin()
	{
	    if (m_LastLoginRecord == null)
	    {
	        return 7;
	    }
	    
	    return Login(m_LastLoginRecord);
	}
	
	/**
	 * Returns silently unless the state is In and the feature status is None. LogoutProgress is
	 * set before Disconnect so the Stopped callback wakes this waiter rather than tearing down by
	 * itself. The teardown then runs on this caller's thread.
	 */
	public void Logout() throws InterruptedException
	{
	    if ((m_ConnectStatus != ConnectionState.kNSSServer_In.getValue()) ||
	        (m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue()))
	    {
	        return;
	    }
	        
	    setConnectStatus(ConnectionState.kNSSServer_LogoutProgress.getValue());
	    PMPlayerAndroid Player = PMSystem.GetDefaultPMSystem().m_PMPlayer;
	    Player.Disconnect(m_CSPBC);

	    // Signalled from OnPBCStatusChanged once the PBC has stopped
	    m_LogoutCompleteEvent.doWait();
	    
	    execSetOutContextInGUIThread();
	    
	    // Moves the current record into m_LastLoginRecord so Relogin reconnects with it.
	    m_LastLoginRecord = m_CurrentLoginRecord;
	    m_CurrentLoginRecord = null;
	}
	
	public BelongingsRecord GetCurrentLoginRecord()
	{
	    return m_CurrentLoginRecord;
	}

	/**
	 * If the mode is already conference control, returns 0 when admin and -1 otherwise, with no
	 * server call. Otherwise it asks for the admin role and blocks until OnSetAttrReturn stores
	 * the reply. A negative result is returned as-is. On success, a reply of {ErrorCode:0,
	 * FirstAuth:true} yields 1, and that 1 is returned after the joiner list is requested.
	 */
	public int EnableConferenceControl(String UserName, String Pwd)
	{
	    if (m_CurrentControlMode != ControlMode.kNSSServer_Mode_Basic.getValue())
	    {
	        return isAdm()? 0 : -1;
	    }
	    
	    HashMap<String, Object> theData = new HashMap<String, Object>();
	    theData.put("RoleType", NSSDefs.NSSRoleType.kNSSRoleType_Adm.getValue());
	    theData.put("UserName", UserName);
	    theData.put("Password", Pwd);
	    
	    // Both are reset before the command so the wait cannot end on, or read, a previous call's
	    // result.
	    m_WorkingCallError = -1;
	    m_CMDReturnEvent.set(false);

	    // This anonymous handler matches ReturnHandlerSetAttr: an error reply becomes ErrorCode
	    // -1, so the wait below always ends.
	    m_CSPBC.Command("PM_PBC_CMD_Set_Attributes", theData, new PMCommandHandler()
        {
        public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
        {NSSServer.this.OnSetAttrReturn(inData, outData);
        };
        
        public void OnCommandError(String CommandName, int error)
        {
            HashMap<String, Object> inData = new HashMap<String, Object>();
            inData.put("ErrorCode", -1);
            NSSServer.this.OnSetAttrReturn(inData, null);
        }
        });

	    // With an infinite timeout, this returns only after OnSetAttrReturn sets the flag, on
	    // success or error.
	    MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
	    
	    if (m_WorkingCallError < 0)
	    {
	        return m_WorkingCallError;
	    }
	    
	    PMCommandManager CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
	    
	    // The admin-only handlers are registered after the server accepts the role, so joiner
	    // updates are never processed without it.
	    cmdHandleAddJoiner = CommandManager.AddCommandHandler("AddJoiner", new CmdHandlerAddJoiner(this));
	    
	    cmdHandleRemoveJoiner = CommandManager.AddCommandHandler("RemoveJoiner", new CmdHandlerRemoveJoiner(this));
	    
	    cmdHandleUpdateAdmUIPlay = CommandManager.AddCommandHandler("UpdateAdmUIPlay", new CmdHandlerUpdateAdmUIPlay(this));
	    
	    cmdHandleUpdateAdmUIStop = CommandManager.AddCommandHandler("UpdateAdmUIStop", new CmdHandlerUpdateAdmUIStop(this));

	    setIsAdm(true);
	    
	    // The table and m_Self are emptied so OnReturnGetJoinerList rebuilds them from the
	    // server's list.
	    m_Joiners.clear();
	    
	    m_Self = null;
	    
	    HashMap<String, Object> InData = new HashMap<String, Object>();
	    // The list arrives later through ReturnHandlerGetJoinerList; only a failure to issue the
	    // request is handled here.
	    int result = m_CommandAssistant.IssueTo(m_CSPBC, "GetJoinerList", InData, new ReturnHandlerGetJoinerList(this), 0, true);
		
	    // Rolls everything back: reverts the role to basic, waits for that reply, removes the four
	    // admin handlers, and clears the joiner state. It returns -1, or the revert's own negative
	    // error if the revert fails.
	    if (result != 0)
	    {
            Logger.OutputLog(Logger.LS_INFO, "issue command failed!!!");
            
	        // Roll back to the basic role
	        HashMap<String, Object> theData1 = new HashMap<String, Object>();
	        theData1.put("RoleType", NSSDefs.NSSRoleType.kNSSRoleType_Basic.getValue());
	        
	        m_CMDReturnEvent.set(false);
	        m_CSPBC.Command("PM_PBC_CMD_Set_Attributes", theData1, new ReturnHandlerSetAttr(this));

	        MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
	        
	        if (m_WorkingCallError < 0)
	        {
	            return m_WorkingCallError;
	        }
	        
	        CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
	        
	        if (cmdHandleAddJoiner != 0)
	        {
	            CommandManager.RemoveCommandHandler("AddJoiner", cmdHandleAddJoiner);
	            cmdHandleAddJoiner = 0;
	        }
	        
	        if (cmdHandleRemoveJoiner  != 0)
	        {
	            CommandManager.RemoveCommandHandler("RemoveJoiner", cmdHandleRemoveJoiner);
	            cmdHandleRemoveJoiner = 0;
	        }
	        
	        if (cmdHandleUpdateAdmUIPlay  != 0)
	        {
	            CommandManager.RemoveCommandHandler("UpdateAdmUIPlay", cmdHandleUpdateAdmUIPlay);
	            cmdHandleUpdateAdmUIPlay = 0;
	        }
	        
	        if (cmdHandleUpdateAdmUIStop  != 0)
	        {
	            CommandManager.RemoveCommandHandler("UpdateAdmUIStop", cmdHandleUpdateAdmUIStop);
	            cmdHandleUpdateAdmUIStop = 0;
	        }
	        
	        m_Joiners.clear();
	        m_Self = null;
	        
	        setIsAdm(false);
	        
	        return -1;
	    }
	    
	    // Entering conference control only after the joiner request is issued means
	    // ControlModeChanged listeners already see isAdm() true.
	    setCurrentControlMode(ControlMode.kNSSServer_Mode_ConferenceControl.getValue());
	    
	    
	    return m_WorkingCallError;
	}
	/**
	 * Returns -1 unless in conference control. It reverts the role to basic, then on success
	 * unregisters the admin handlers, clears the joiners, drops the admin flag and returns to
	 * basic mode. A negative reply returns early with nothing changed locally.
	 */
	public int DisableConferenceControl()
	{
	    if (m_CurrentControlMode != ControlMode.kNSSServer_Mode_ConferenceControl.getValue())
	    {
	        return -1;
	    }
	    
	    HashMap<String, Object> theData = new HashMap<String, Object>();
	    theData.put("RoleType", NSSDefs.NSSRoleType.kNSSRoleType_Basic.getValue());

	    m_CMDReturnEvent.set(false);
	    m_CSPBC.Command("PM_PBC_CMD_Set_Attributes", theData, new ReturnHandlerSetAttr(this));
	    
	    MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);

	    if (m_WorkingCallError < 0)
	    {
	        return m_WorkingCallError;
	    }
	    
	    PMCommandManager CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
	    
	    if (cmdHandleAddJoiner != 0)
	    {
	        CommandManager.RemoveCommandHandler("AddJoiner", cmdHandleAddJoiner);
	        cmdHandleAddJoiner = 0;
	    }
	    
	    if (cmdHandleRemoveJoiner  != 0)
	    {
	        CommandManager.RemoveCommandHandler("RemoveJoiner", cmdHandleRemoveJoiner);
	        cmdHandleRemoveJoiner = 0;
	    }
	    
	    if (cmdHandleUpdateAdmUIPlay  != 0)
	    {
	        CommandManager.RemoveCommandHandler("UpdateAdmUIPlay", cmdHandleUpdateAdmUIPlay);
	        cmdHandleUpdateAdmUIPlay = 0;
	    }
	    
	    if (cmdHandleUpdateAdmUIStop  != 0)
	    {
	        CommandManager.RemoveCommandHandler("UpdateAdmUIStop", cmdHandleUpdateAdmUIStop);
	        cmdHandleUpdateAdmUIStop = 0;
	    }
	    
	    m_Joiners.clear();
	    m_Self = null;
	    
	    setIsAdm(false);
	    
	    setCurrentControlMode(ControlMode.kNSSServer_Mode_Basic.getValue());
	    
	    return m_WorkingCallError;
	}

	/**
	 * Sends only the new password. Any nonzero result from issuing the command is collapsed to -1.
	 */
	public int ChangeAdminPassword(String oldPassword, String newPassword)
	{
	    int result;
	    
	    HashMap<String, Object> AdmPwdData = new HashMap<String, Object>();
	    AdmPwdData.put("Password", newPassword);
	    
	    result = m_CommandAssistant.IssueTo(m_CSPBC, "PM_PBC_CMD_SetAdminPasswd",
	                                        AdmPwdData, 
	                                        0,
	                                        false);
	    
	    return (result == 0)? 0 : -1;
	    
	}
	/**
	 * Sends an empty dictionary; as with ChangeAdminPassword, a nonzero issue result becomes -1.
	 */
	public int ResetAdminPassword()
	{
	    int result;
	    
	    HashMap<String, Object> AdmPwdData = new HashMap<String, Object>();
	    
	    result = m_CommandAssistant.IssueTo(m_CSPBC, "PM_PBC_CMD_ResetAdminPasswd", 
	                                        AdmPwdData,
	                                        0,
	                                        false);
	    
	    return (result == 0)? 0 : -1;
	}
	
	public int StartFeature(NSSFeature Feature)
	{
	    return StartFeature( Feature, null);
	}
	
	/**
	 * Returns -1 with no controller. In basic mode the local device starts the feature directly;
	 * in conference control only the admin may, and others get -1.
	 */
	public int StartFeature(NSSFeature Feature, 
                                      HashMap<String, Object> Options)
	{
	    if (m_CSPBC ==  null)
	    {
	        return -1;
	    }
	    
	    if (m_CurrentControlMode == ControlMode.kNSSServer_Mode_Basic.getValue())
	    {
	        return StartFeatureSelf( Feature, Options);
	    }

	    if (m_isAdm)
	    {
	        int result;
	        
	        result =  StartFeatureSelf(Feature, Options);
	        
	        return result;
	    }
	    
	    return -1;
	}
	
	/**
	 * Returns 0 without work when there is no controller or no feature is Running or Suspended.
	 * Every remaining path ends in StopFeatureSelf, whatever the mode or admin flag.
	 */
	public int StopFeature(NSSFeature Feature)
	{
	    if ((m_CSPBC ==  null) || 
	        ((m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue()) && 
	         (m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue())))
	    {
	        return 0;
	    }
	    
	    if (m_CurrentControlMode == ControlMode.kNSSServer_Mode_Basic.getValue())
	    {
	        return  StopFeatureSelf(Feature);
	    }

	    if (m_isAdm)
	    {
	        int result;
	        
	        result = StopFeatureSelf(Feature);
	        
	        return result;
	    }
	    
	    return  StopFeatureSelf(Feature);
	}
	
	/**
	 * Compares Feature to the current one by reference and returns -1 on a mismatch. Already
	 * suspended yields 0, and any state other than Running yields -1. Every remaining path calls
	 * SuspendFeatureSelf.
	 */
	public int SuspendFeature(NSSFeature Feature)
	{
	    if (m_CSPBC ==  null)
	    {
	        return 0;
	    }
	    
	    if (CurrentFeature() !=  Feature)
	    {
	        return -1;
	    }
	    
	    if (m_FeatureStatus == NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue())
	    {
	        return 0;
	    }

	    if (m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
	    {
	        return -1;
	    }
	    
	    if (m_CurrentControlMode == ControlMode.kNSSServer_Mode_Basic.getValue())
	    {
	        return SuspendFeatureSelf(Feature);
	    }

	    if (m_isAdm)
	    {
	        int result;
	        
	        result =  SuspendFeatureSelf(Feature);
	        
	        return result;
	    }
	    
	    return  SuspendFeatureSelf(Feature);
	}
	
	/**
	 * Mirror image of SuspendFeature: already Running yields 0, and any state other than Suspend
	 * yields -1.
	 */
	public int ResumeFeature(NSSFeature Feature)
	{
	    if (m_CSPBC ==  null)
	    {
	        return 0;
	    }
	    
	    if (CurrentFeature() !=  Feature)
	    {
	        return -1;
	    }
	    
	    if (m_FeatureStatus == NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
	    {
	        return 0;
	    }

	    if (m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue())
	    {
	        return -1;
	    }
	    
	    if (m_CurrentControlMode == ControlMode.kNSSServer_Mode_Basic.getValue())
	    {
	        return ResumeFeatureSelf(Feature);
	    }

	    if (m_isAdm)
	    {
	        int result;
	        
	        result = ResumeFeatureSelf(Feature);
	        
	        return result;
	    }
	    
	    return ResumeFeatureSelf(Feature);
	}
	
	/**
	 * Requires the given feature to be the current one and Running. The feature is told it is
	 * restarting before the command goes out. The reply goes to OnSetModeReturn, which does
	 * nothing, so 0 only means the command was sent.
	 */
	public int ChangeStreamMode(NSSFeature Feature, 
                                          PMDefs.PMStream_AttributeSet mode)
	{
	    if (m_CSPBC ==  null)
	    {
	        return 0;
	    }
	    
	    if (CurrentFeature() !=  Feature)
	    {
	        return -1;
	    }
	    
	    if (m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
	    {
	        return -1;
	    }
	    
	    CurrentFeature().OnFeatureRestart();
	    
	    HashMap<String, Object> theData = new HashMap<String, Object>();

	    theData.put("Mode", mode.getValue());
	    theData.put("FeatureID", NSSFeature.TranslateFeatureID(Feature.m_FeatureID));
	    
	    boolean noerr = m_CSPBC.Command("PM_PBC_CMD_Set_StreamMode", theData, new ReturnHandlerSetMode(this));
	    
	    if (noerr == false)
	    	return -1;
	    else 
	    	return 0;
	}

	/**
	 * Sends the same stream-mode command as ChangeStreamMode, with the mode fixed to video
	 * dimension and the size added.
	 */
	public int ChangeVideoDimension(NSSFeature Feature, int Width, int Height)
	{
	    if (m_CSPBC ==  null)
	    {
	        return 0;
	    }
	    
	    if (CurrentFeature() !=  Feature)
	    {
	        return -1;
	    }
	    
	    if (m_FeatureStatus != NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
	    {
	        return -1;
	    }

	    CurrentFeature().OnFeatureRestart();
	    
	    HashMap<String, Object> theData = new HashMap<String, Object>();
	    theData.put("Mode", PMDefs.PMStream_AttributeSet.kStreamAS_VideoDimension.getValue());
	    theData.put("FeatureID", NSSFeature.TranslateFeatureID(Feature.m_FeatureID));
	    theData.put("Width", Width);
	    theData.put("Height", Height);
	    
	    boolean noerr = m_CSPBC.Command("PM_PBC_CMD_Set_StreamMode", theData, new ReturnHandlerSetMode(this));
	    
	    if (noerr == false)
	    	return -1;
	    else
	    	return 0;
	}

	public int StartJoinerFeature(NSSJoiner Joiner, 
                                            NSSFeature Feature)
	{
	    return StartJoinerFeature(Joiner, Feature, null);
	}

	/**
	 * Requires a controller, conference control and admin. The joiner is looked up by ID, so the
	 * caller's object need not be the instance in the table. While the call runs, m_WorkingJoiner
	 * routes CancelOperation to that joiner.
	 */
	public int StartJoinerFeature(NSSJoiner Joiner, 
                                   NSSFeature Feature, 
                                   HashMap<String, Object> Options)
	{
	    if ((m_CSPBC ==  null) || 
	        (m_CurrentControlMode != ControlMode.kNSSServer_Mode_ConferenceControl.getValue()) ||
	        !m_isAdm)
	    {
	        return -1;
	    }

	    m_WorkingJoiner = (NSSJoiner) m_Joiners.get(Joiner.JoinerID());
	    if (m_WorkingJoiner != null)
	    {
	        int result = m_WorkingJoiner.StartFeature(Feature, Options);
	        m_WorkingJoiner = null;
	        return result;
	    }
	    
	    
	    return -1;
	}

	/**
	 * Same guards and lookup as StartJoinerFeature, with a separate -1 return for each failed
	 * check.
	 */
	public int StopJoinerFeature(NSSJoiner Joiner, 
                                           NSSFeature Feature)
	{
	    if (m_CSPBC ==  null) 
	    {
	        return -1;
	    }
	    
	    if (m_CurrentControlMode != ControlMode.kNSSServer_Mode_ConferenceControl.getValue())
	    {
	        return -1;
	    }
	    
	    if (!m_isAdm)
	    {
	        return -1;
	    }

	    m_WorkingJoiner = (NSSJoiner) m_Joiners.get(Joiner.JoinerID());
	    if (m_WorkingJoiner == null)
	    {
	        return -1;
	    }
	    
	    int result = m_WorkingJoiner.StopFeature(Feature);
	    m_WorkingJoiner = null;
	    
	    return result;
	}

	/**
	 * During a joiner operation the cancel goes to that joiner. Otherwise it is stored in
	 * m_OperationError, which StartFeatureSelf and StopFeatureSelf check after raising status. For
	 * example, a FeatureStatusChanged listener calling CancelOperation(5) during Preparing makes
	 * StartFeatureSelf return 5 and reset the status to None.
	 */
	public void CancelOperation(int errorCode)
	{
	    if (m_WorkingJoiner !=  null)
	    {
	        m_WorkingJoiner.CancelOperation(errorCode);
	    }
	    else
	    {
	        m_OperationError = errorCode;
	    }
	}
	
	/**
	 * Delegate hook that allows every feature to start.
	 */
	public boolean CanFeatureStart(String FeatureName)
	{
	    return true;
	}
    
	/**
	 * Acts only for the ScreenMirror feature when a current feature is set; other names and a null
	 * feature are ignored.
	 */
	public void BeforeFeatureStart(String FeatureName, 
                           int FeatureHandle)
	{
	    if ((NSSFeature.TranslateFeatureName(FeatureName) ==  NSSFeature.FeatureID.kNSSServer_Feature_ScreenMirror) &&
	        (CurrentFeature() !=  null))
	    {
	        CurrentFeature().OnFeatureStart();
	    }
	}

	/**
	 * Builds the transfer job and sets Preparing. It checks for a cancel, binds the feature and
	 * calls OnFeatureStart, then checks for a cancel again before issuing the job. On success the
	 * status stays Preparing until a Running callback arrives; any nonzero result detaches the
	 * feature and returns the status to None.
	 */
	private int StartFeatureSelf(NSSFeature Feature, HashMap<String, Object> Options)
	{
		Logger.OutputLog(Logger.LS_INFO, "StartFeatureSelf enter!!!");
	    
	    HashMap<String, Object> dicJob = new HashMap<String, Object>();
	    
	    dicJob.put("JobName", "NS_CMD_Transfer");
	    
	    dicJob.put("NextName", PMPlayerAndroid.getDeviceRepresentName());
	    
	    dicJob.put("FeatureID", NSSFeature.TranslateFeatureID(Feature.m_FeatureID));
	    
	    
	    if (Options != null)
	    {
	    	// Options are copied in last, so an option using the key JobName, NextName or
	    	// FeatureID replaces the value set above.
	    	for(Map.Entry<String, Object> item : Options.entrySet())
	    	{
	    		dicJob.put(item.getKey(), item.getValue());
	    	}
	    }
	    
	    m_OperationError = 0;
	    setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Preparing.getValue());

	    // A listener may cancel the operation via CancelOperation while the status changes
	    int result;
	    if (m_OperationError != 0)
	    {
	    	result = m_OperationError;
	    }
	    else
	    {
		    setCurrentFeature(Feature);
		    // Zero means no tracked feature handle, so the next Running callback for any handle is
		    // taken as this feature's start.
		    m_hFeatureDT = 0;
		    m_OperationError = 0;
		    
		    CurrentFeature().m_NSSServer = this;
		    CurrentFeature().OnFeatureStart();
		    
		    if (m_OperationError != 0)
		    {
		    	result = m_OperationError;
		    }

		    else
		    {
		        if (m_pWorkingJob !=  null)
		        {
		            m_pWorkingJob = null;
		        }
		        
		        ParameterHelper.Out<PMJob> outJob = new ParameterHelper.Out<PMJob>();
		        // The job is issued with the trailing arguments true and 20; its result code
		        // decides success.
		        result = m_CommandAssistant.IssueJobTo(m_CSPBC, "NS_CMD_Transfer", dicJob, outJob, true, 20);
		    }
	    }

	    if (result != 0)
	    {
	        if (CurrentFeature() !=  null)
	        {
	            CurrentFeature().m_NSSServer = null;
	        }
	        
	        setCurrentFeature(null);
	        setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue());
	        
	        return result;
	    }
	    
	    return result;
	}
    
	/**
	 * Sends the device's name as both the joiner and the requester. The status is not changed
	 * here; Running comes back through OnFeatureStatusChanged.
	 */
	private int ResumeFeatureSelf(NSSFeature Feature)
	{
	    HashMap<String, Object> dicJob = new HashMap<String, Object>();
	    
	    dicJob.put("JobName", "NSS_CMD_ResumeFeature");
	    dicJob.put("JoinerID", PMPlayerAndroid.getDeviceRepresentName());
	    dicJob.put("Requester", PMPlayerAndroid.getDeviceRepresentName());
	    dicJob.put("FeatureID", NSSFeature.TranslateFeatureID(Feature.m_FeatureID));

	    if (m_pWorkingJob !=  null)
	    {
	        m_pWorkingJob = null;
	    }
        ParameterHelper.Out<PMJob> outJob = new ParameterHelper.Out<PMJob>();

	    int  result = m_CommandAssistant.IssueJobTo(m_CSPBC, "NSS_CMD_ResumeFeature", dicJob, outJob, true);
	    
	    return result;
	}
    
	/**
	 * The status is not changed here; Suspend is set when a Paused callback arrives for the
	 * tracked handle.
	 */
	private int SuspendFeatureSelf(NSSFeature Feature)
	{
	    HashMap<String, Object> dicJob = new HashMap<String, Object>();
	    
	    dicJob.put("JobName", "NSS_CMD_SuspendFeature");
	    dicJob.put("JoinerID", PMPlayerAndroid.getDeviceRepresentName());
	    dicJob.put("Requester", PMPlayerAndroid.getDeviceRepresentName());
	    dicJob.put("FeatureID", NSSFeature.TranslateFeatureID(Feature.m_FeatureID));

	    if (m_pWorkingJob !=  null)
	    {
	        m_pWorkingJob = null;
	    }
        ParameterHelper.Out<PMJob> outJob = new ParameterHelper.Out<PMJob>();

	    int result = m_CommandAssistant.IssueJobTo(m_CSPBC, "NSS_CMD_SuspendFeature", dicJob, outJob, true);
	    
	    return result;
	}

	/**
	 * Relies on m_CurrentFeature being set. The prior status, Running or Suspend, is restored if a
	 * cancel arrives or the job fails to issue. On success the status stays Stopping until the
	 * Stopped callback sets None.
	 */
	private int StopFeatureSelf(NSSFeature Feature)
	{
	    int PreviousFeatureState = m_FeatureStatus;

	    HashMap<String, Object> dicJob = new HashMap<String, Object>();
	    
	    dicJob.put("JobName", "NSS_CMD_StopFeature");

	    dicJob.put("JoinerID", PMPlayerAndroid.getDeviceRepresentName());

	    dicJob.put("Requester", PMPlayerAndroid.getDeviceRepresentName());

	    dicJob.put("FeatureID", NSSFeature.TranslateFeatureID(Feature.m_FeatureID));

	    m_OperationError = 0;
	    setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Stopping.getValue());

	    m_CurrentFeature.OnFeatureStop();

	    int result;
	    if (m_OperationError != 0)
	    {
	    	result = m_OperationError;
	    }
	    else
	    {
	        if (m_pWorkingJob !=  null)
	        {
	            m_pWorkingJob = null;
	        }
	        ParameterHelper.Out<PMJob> outJob = new ParameterHelper.Out<PMJob>();

	        result = m_CommandAssistant.IssueJobTo(m_CSPBC, "NSS_CMD_StopFeature", dicJob, outJob, true);
	    }

	    if (result != 0)
	    {
	        setFeatureStatus(PreviousFeatureState);
	    }
	    
	    return result;
	}

	/**
	 * Expects a Boolean under "AdminExist". If this arrives after Login has chosen the mode, it
	 * changes only isAdminExist().
	 */
	private void OnCheckAdminExistReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	    Logger.OutputLog(Logger.LS_INFO, "Check Admin Exist return");
	    m_bWorkingAdmExist = (Boolean) InData.get("AdminExist");
	}
	
	/**
	 * Server-pushed switch to conference control, always with admin off. A caller on a thread
	 * other than the main one is blocked until the posted runnable has applied the change.
	 */
	private void OnChangeToConfCtrl(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			//GUI Thread
			execSetModeContextInGUIThread(ControlMode.kNSSServer_Mode_ConferenceControl.getValue(), false);
		}else{
			
		    PMSyncEvent CallFinishedEvent = new PMSyncEvent();
	    	int iState = ControlMode.kNSSServer_Mode_ConferenceControl.getValue();

			Handler mainHandler = new Handler(Looper.getMainLooper());
	    	Runnable runnable = new Runnable(){

	        	@Override
	        	public void run() {
					NSSServer.this.execSetModeContextInGUIThread(iState, false);
					CallFinishedEvent.doNotify();
	            }
	        };
	        mainHandler.post(runnable);
			CallFinishedEvent.doWait();
		}

	}
	
	/**
	 * Server-pushed switch back to basic mode with admin off; the threading is the same as
	 * OnChangeToConfCtrl.
	 */
	private void OnChangeToNormal(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			//GUI Thread
			execSetModeContextInGUIThread(ControlMode.kNSSServer_Mode_Basic.getValue(), false);
		}else{
			PMSyncEvent CallFinishedEvent = new PMSyncEvent();
			int iState = ControlMode.kNSSServer_Mode_Basic.getValue();
			
			Handler mainHandler = new Handler(Looper.getMainLooper());
	    	Runnable runnable = new Runnable(){

	        	@Override
	        	public void run() {
					NSSServer.this.execSetModeContextInGUIThread(iState, false);
					CallFinishedEvent.doNotify();
	            }
	        };
	        mainHandler.post(runnable);
			CallFinishedEvent.doWait();			
		}
	}

	/**
	 * The mode is set before the flag, so ControlModeChanged listeners still read the old isAdm()
	 * value.
	 */
	void execSetModeContextInGUIThread(int controlMode, boolean bAdm)
	{
		setCurrentControlMode(controlMode);
		setIsAdm(bAdm);
	}

	/**
	 * Shared teardown for Logout and unexpected controller stops. CancelWait on the command
	 * assistant runs first, then Out is raised, then every registered handler is removed. Each
	 * handle is zeroed after removal, so running this twice removes nothing twice.
	 */
	void execSetOutContextInGUIThread()
	{
		m_CommandAssistant.CancelWait();
		
		setConnectStatus(ConnectionState.kNSSServer_Out.getValue());
		PMCommandManager CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
		
		if (cmdHandleChangeToConfCtrl != 0)
		{
			CommandManager.RemoveCommandHandler("ChangeToConfCtrl", cmdHandleChangeToConfCtrl);
			cmdHandleChangeToConfCtrl = 0;
		}
		
		if (cmdHandleChangeToNormal != 0)
		{
			CommandManager.RemoveCommandHandler("ChangeToNormal", cmdHandleChangeToNormal);
			cmdHandleChangeToNormal = 0;
		}

	    if (cmdHandleAddJoiner  != 0)
	    {
	        CommandManager.RemoveCommandHandler("AddJoiner", cmdHandleAddJoiner);
	        cmdHandleAddJoiner = 0;
	    }
	    
	    if (cmdHandleRemoveJoiner  != 0)
	    {
	        CommandManager.RemoveCommandHandler("RemoveJoiner", cmdHandleRemoveJoiner);
	        cmdHandleRemoveJoiner = 0;
	    }
	    
	    if (cmdHandleUpdateAdmUIPlay  != 0)
	    {
	        CommandManager.RemoveCommandHandler("UpdateAdmUIPlay", cmdHandleUpdateAdmUIPlay);
	        cmdHandleUpdateAdmUIPlay = 0;
	    }
	    
	    if (cmdHandleUpdateAdmUIStop  != 0)
	    {
	        CommandManager.RemoveCommandHandler("UpdateAdmUIStop", cmdHandleUpdateAdmUIStop);
	        cmdHandleUpdateAdmUIStop = 0;
	    }
		
		// Without a controller, the feature and joiner entry points take their early no-controller
		// returns.
		if (m_CSPBC != null)
		{
			m_CSPBC = null;
			m_hCSPBC = 0;
		}
		
		m_Joiners.clear();
	}
	
	/**
	 * Accepts Running only when no handle is tracked or the handle matches; other handles are
	 * ignored. On the first Running with no current feature (a start not made locally), listeners
	 * may supply a feature, else a default is built. For example, handle 42 first sets
	 * m_hFeatureDT to 42 and calls OnFeatureDidStart once; a repeat for 42 only reasserts Running;
	 * a Running for 43 is ignored.
	 */
	private void execSetScreenMirroringContextInGUIThread(String FeatureName, int hFeature, HashMap<String, Object> info)
	{
		if((0 == m_hFeatureDT) || (m_hFeatureDT == hFeature))
		{
			if (0 == m_hFeatureDT)
			{
				if (m_CurrentFeature == null)
				{
					// Let listeners bind their own feature object; fall back to a default one
					ParameterHelper.Out<NSSFeature> outFeature = new ParameterHelper.Out<NSSFeature>();
					ArrayList<Object> args = new ArrayList<Object>();
					args.add(NSSFeature.TranslateFeatureName( FeatureName).getValue());
			    	
			    	args.add(outFeature);

			    	// The payload is [feature ID int, Out<NSSFeature>]; a listener binds its own
			    	// object by filling the Out.
			    	FeatureIncoming.Raise(this,args);
			    	NSSFeature bindingFeature = outFeature.get();
			    	
			    	if (bindingFeature ==  null)
			    	{
			            m_CurrentFeature = new NSSFeature(NSSFeature.TranslateFeatureName(FeatureName));
			            m_CurrentFeature.m_NSSServer = this;
			        }
			        else
			        {			        	
			            m_CurrentFeature = bindingFeature;
			            m_CurrentFeature.m_NSSServer = this;
			        }
			    }
			    
			    m_hFeatureDT = hFeature;
			    
			    m_CurrentFeature.OnFeatureDidStart();
			}
			
			setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue());
		}
	}
	
	
	/**
	 * Reports the stop, forgets the handle, sets None and unbinds the feature, so the next Running
	 * for any handle starts fresh.
	 */
	private void execSetScreenMirrorStoppedContextInGUIThread(String FeatureName, int hFeature)
	{
		if (m_CurrentFeature != null)
		{
		    m_CurrentFeature.OnFeatureDidStop();
		}
		
		m_hFeatureDT = 0;
		
		setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue());
		
		CurrentFeature().m_NSSServer = null;
		setCurrentFeature(null);
	}
	
	private void execSetScreenSuspendContextInGUIThread(String FeatureName, int hFeature)
	{
	    setFeatureStatus(NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue());
	}
	
	/**
	 * Running is passed on for any handle and filtered inside. Stopped and Paused count only for
	 * the tracked handle, and other states are ignored. Work runs inline on the main thread; from
	 * any other thread it is posted there and the caller waits for it.
	 */
	public void OnFeatureStatusChanged(String FeatureName, 
            int FeatureHandle, 
            int State,
            HashMap<String, Object> Info)
	{
		if (State == PMDefs.PMState.kState_Running.getValue())
		{
			if (Looper.getMainLooper().getThread() == Thread.currentThread())
			{
				//GUI thread, no block
				execSetScreenMirroringContextInGUIThread(FeatureName, FeatureHandle, null);
			}
			else
			{
				PMSyncEvent CallFinishedEvent = new PMSyncEvent();
				
				String sName = FeatureName;
				int iFeatureHandle = FeatureHandle;
				
				Handler mainHandler = new Handler(Looper.getMainLooper());
				Runnable runnable = new Runnable(){
					@Override
					public void run(){
						NSSServer.this.execSetScreenMirroringContextInGUIThread(sName, iFeatureHandle, null);

						CallFinishedEvent.doNotify();						
					}
				};

				mainHandler.post(runnable);
				CallFinishedEvent.doWait();		
			}

		}
		else if(m_hFeatureDT == FeatureHandle)
		{
			if (State == PMDefs.PMState.kState_Stopped.getValue())
			{
				if (Looper.getMainLooper().getThread() == Thread.currentThread())
				{
					//GUI	Thread, no block
					execSetScreenMirrorStoppedContextInGUIThread(FeatureName, FeatureHandle);
				}
				else
				{
					//Need to block caller
					PMSyncEvent CallFinishedEvent = new PMSyncEvent();
					
					String sName = FeatureName;
					int iFeatureHandle = FeatureHandle;
					
					Handler mainHandler = new Handler(Looper.getMainLooper());
					Runnable runnable = new Runnable(){
						@Override
						public void run(){
							NSSServer.this.execSetScreenMirrorStoppedContextInGUIThread(sName, iFeatureHandle);
							CallFinishedEvent.doNotify();						
						}
					};
					
					mainHandler.post(runnable);
					CallFinishedEvent.doWait();	
				}
			}
			else if (State == PMDefs.PMState.kState_Paused.getValue())
			{
				if (Looper.getMainLooper().getThread() == Thread.currentThread())
				{
					//GUI	Thread
					execSetScreenSuspendContextInGUIThread(FeatureName, FeatureHandle);
				}
				else
				{
					//Need to block caller
					PMSyncEvent CallFinishedEvent = new PMSyncEvent();
					
					String sName = FeatureName;
					int iFeatureHandle = FeatureHandle;
					
					Handler mainHandler = new Handler(Looper.getMainLooper());
					Runnable runnable = new Runnable(){
						@Override
						public void run(){
							NSSServer.this.execSetScreenSuspendContextInGUIThread(sName, iFeatureHandle);
							CallFinishedEvent.doNotify();						
						}
					};
					
					mainHandler.post(runnable);
					CallFinishedEvent.doWait();
				}
			}
		}
		
	}
	
	/**
	 * Expects an Integer under "ErrorCode". A true FirstAuth overrides it with 1. For example,
	 * {ErrorCode:0} gives 0, {ErrorCode:0, FirstAuth:true} gives 1, and the error path's
	 * {ErrorCode:-1} gives -1. Setting the flag releases the thread blocked in
	 * MainLooperAssistant.Wait.
	 */
	private void OnSetAttrReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	    Logger.OutputLog(Logger.LS_INFO, "Set Attribute return");
	    m_WorkingCallError = (Integer) InData.get("ErrorCode");
	    
	    if (InData.containsKey("FirstAuth") && ((Boolean) InData.get("FirstAuth")))
	    {
	        m_WorkingCallError = 1;
	    }
	    
	    m_CMDReturnEvent.set(true);

		
        // Enqueues a message with no work on the main looper, which only wakes that thread.
        Handler mainHandler = new Handler(Looper.getMainLooper()); 
        mainHandler.post(null);
	}

	/**
	 * Joiner IDs are the reply's values, not its keys. An empty reply leaves the table empty after
	 * EnableConferenceControl cleared it. An ID already present keeps its existing entry. The
	 * device's own ID sets m_Self, which the admin UI handlers skip.
	 */
	private void OnReturnGetJoinerList(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	    if (InData.size() == 0)
	    {
	        return;
	    }
	    
	    for (Map.Entry<String, Object> kvp : InData.entrySet()) 
	    {
	        Logger.OutputLog(Logger.LS_INFO, "Key = " + kvp.getKey() + ", Value = {1}" + kvp.getValue().toString());
	        String joinerID = kvp.getValue().toString();
	        NSSJoiner joiner = new NSSJoiner(joinerID, m_CSPBC);
	        
	        if (!m_Joiners.containsKey(joinerID))
	        {
	            m_Joiners.put(joinerID, joiner);
	        }
	        
	        if (joinerID.equals(PMPlayerAndroid.getDeviceRepresentName()))
	        {
	            m_Self = joiner;
	        }

	        joiner.FeatureIncoming.AddHandler(m_JoinerFeatureIncomingEventHandler);
	    }
	}
	
	NSSEvent.EventHandler m_JoinerFeatureIncomingEventHandler = null;

	/**
	 * Re-raises a joiner's event with the joiner as source, so one listener on this server hears
	 * every joiner.
	 */
	void OnJoinersFeatureIncoming(Object source, Object eventData)
	{
		this.JoinerFeatureIncoming.Raise(source, eventData);
	}
	
	/**
	 * Only the "JoinerID" key counts, so one command adds at most one joiner and replaces any
	 * entry with that ID. Listeners get [0, added], where 0 marks an add here and 1 a removal in
	 * OnRemoveJoiner.
	 */
	private void OnAddJoiner(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	    HashMap<String, Object> addJoiners = new HashMap<String, Object>();
	    
	    for (Map.Entry<String, Object> kvp : InData.entrySet()) 
	    {
	        if (kvp.getKey().equals("JoinerID"))
	        {
	            String joinerID = kvp.getValue().toString();
	            NSSJoiner joiner = new NSSJoiner(joinerID, m_CSPBC);
	            m_Joiners.put(joinerID, joiner);
	            joiner.FeatureIncoming.AddHandler(m_JoinerFeatureIncomingEventHandler);

	            addJoiners.put(joinerID, joiner);
	        }
	    }
	    
	    if (addJoiners.size() > 0)
	    {
	        ArrayList<Object> args = new ArrayList<Object>();
	        args.add(0);
	        args.add(addJoiners);
	        this.JoinersChanged.Raise(this, args);
	    }
	}

	/**
	 * An ID not in the table is still reported, with a null value. Listeners get [1, removed].
	 */
	private void OnRemoveJoiner(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	    HashMap<String, Object> removeJoiners = new HashMap<String, Object>();
	    
	    for (Map.Entry<String, Object> kvp : InData.entrySet()) 
	    {
	        if (kvp.getKey().toString().equals("JoinerID"))
	        {
	        	
	            String JoinerID = kvp.getValue().toString();
	            
	            NSSJoiner joiner = (NSSJoiner) m_Joiners.get(JoinerID);
	            
	            removeJoiners.put(JoinerID, joiner);
	            
	            if (joiner != null)
	            {
	                joiner.FeatureIncoming.RemoveHandler(m_JoinerFeatureIncomingEventHandler);
	            }

	            m_Joiners.remove(JoinerID);
	        }
	    }
	    
	    if (removeJoiners.size() > 0)
	    {
	        ArrayList<Object> args = new ArrayList<Object>();
	        args.add(1);
	        args.add(removeJoiners);
	        this.JoinersChanged.Raise(this, args);
	    }
	}

	/**
	 * Ignores a missing presenter, an unknown presenter and the local device. A missing
	 * FeatureName becomes the empty string. The joiner is told its feature is Running.
	 */
	private void OnUpdateAdmUIPlay(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	    Object oPresenter = InData.get("Presenter");
	    
	    if (oPresenter ==  null)
	    {
	        return;
	    }
	    
	    String PresenterID = oPresenter.toString();

	    NSSJoiner Joiner = (NSSJoiner) m_Joiners.get(PresenterID);
	    
	    if ((Joiner ==  null) || (Joiner ==  m_Self)) // local sharing is not reported through the admin UI
	    {
	        return;
	    }
	    
	    String FeatureName = "";
	    
	    Object oFeatureName = InData.get("FeatureName");
	    
	    if (oFeatureName !=  null)
	    {
	        FeatureName = oFeatureName.toString();
	    }

		Joiner.OnFeatureStatusChanged(FeatureName, NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue());
	}
	
	/**
	 * Same filtering as OnUpdateAdmUIPlay, but it passes the None state to the joiner.
	 */
	private void OnUpdateAdmUIStop(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	    Object oPresenter = InData.get("Presenter");
	    
	    if (oPresenter ==  null)
	    {
	        return;
	    }
	    
	    String PresenterID = oPresenter.toString();

	    if (!m_Joiners.containsKey(PresenterID))
	    {
	        return;
	    }
	    
	    NSSJoiner Joiner = (NSSJoiner) m_Joiners.get(PresenterID);
	    
	    if ((Joiner ==  m_Self)) // local sharing is not reported through the admin UI
	    {
	        return;
	    }
	    
	    String FeatureName = "";
	    
	    Object oFeatureName = InData.get("FeatureName");
	    
	    if (oFeatureName !=  null)
	    {
	        FeatureName = oFeatureName.toString();
	    }

		Joiner.OnFeatureStatusChanged(FeatureName, NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue());
	}

	/**
	 * Stream-mode replies are discarded, so ChangeStreamMode and ChangeVideoDimension report only
	 * whether the command was sent.
	 */
	private void OnSetModeReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		return;
	}
	
	/**
	 * Routes Set_StreamMode replies to OnSetModeReturn; error replies are dropped.
	 */
	private class ReturnHandlerSetMode implements PMCommandHandler {
		NSSServer m_Self = null;
		
		ReturnHandlerSetMode(NSSServer self)
		{
			m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			m_Self.OnSetModeReturn(inData, outData);
		}
		
		public void OnCommandError(String CommandName, int error)
		{
		}
		};
		
	/**
	 * Only the controller opened by Login is watched. A stop during LogoutProgress wakes the
	 * waiting Logout. Any other stop tears the session down on the main thread, inline when
	 * reported there, else blocking this caller until that is done.
	 */
	public void OnPBCStatusChanged(int PBCHandle,
	        int State,
	        HashMap<String, Object> Info)
	{
		if (m_hCSPBC == PBCHandle)
		{
		    if (State == PMDefs.PMState.kState_Stopped.getValue())
		    {
		        // During Logout only the waiter is woken; Logout then runs the teardown itself, so
		        // this branch must not run it too.
		        if (m_ConnectStatus ==  ConnectionState.kNSSServer_LogoutProgress.getValue())
		        {
		            m_LogoutCompleteEvent.doNotify();
		        }
		        else if (Looper.getMainLooper().getThread() == Thread.currentThread())
		        {
		            //GUI Thread, no block
		            execSetOutContextInGUIThread();
		        }
		        else
		        {
		            PMSyncEvent CallFinishedEvent = new PMSyncEvent();
		            
					Handler mainHandler = new Handler(Looper.getMainLooper());
		    		Runnable runnable = new Runnable(){

		        	@Override
		        	public void run() {
		        		NSSServer.this.execSetOutContextInGUIThread();
		        		CallFinishedEvent.doNotify();
		            }};
		        mainHandler.post(runnable);
		        CallFinishedEvent.doWait();
		        }
		    }
		}
	}
	
	/**
	 * Requirement changes from the player are accepted and ignored.
	 */
	public void OnFeatureRequirementChanged(String FeatureName, 
	                                      int OrgRequirement, 
	                                      int NewRequirement)
	{
	}

	/**
	 * Used for the role reverts in EnableConferenceControl's rollback and in
	 * DisableConferenceControl; every reply or error ends the caller's wait.
	 */
	private class ReturnHandlerSetAttr implements PMCommandHandler {
		NSSServer m_Self = null;
		
		
		ReturnHandlerSetAttr( NSSServer self)
		{
			m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			m_Self.OnSetAttrReturn(inData, outData);
		}
		
		public void OnCommandError(String CommandName, int error)
		{
			// A failed command ends the caller's wait as a failure.
			HashMap<String, Object> inData = new HashMap<String, Object>();
			inData.put("ErrorCode", -1);
			m_Self.OnSetAttrReturn(inData, null);
		}
		};
	
	/**
	 * Holds joiners only during a conference-control admin session. It is cleared on enable,
	 * disable, rollback and teardown.
	 */
	HashMap<String, Object> m_Joiners = new HashMap<String, Object>();
	
	/**
	 * An error reply is dropped, leaving the joiner table empty.
	 */
	private class ReturnHandlerGetJoinerList implements PMCommandHandler {
		NSSServer m_Self = null;
		
		ReturnHandlerGetJoinerList(NSSServer self)
		{
			m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			m_Self.OnReturnGetJoinerList(inData, outData);
		}
		
		public void OnCommandError(String CommandName, int error)
		{
		}
		};
	
	/**
	 * Registered by EnableConferenceControl and removed by DisableConferenceControl, its rollback,
	 * or teardown; the same holds for the next three handlers.
	 */
	private class CmdHandlerAddJoiner implements PMCommandHandler {
		
		
		NSSServer m_Self = null;
		
		
		CmdHandlerAddJoiner(NSSServer self)
		{
			m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			m_Self.OnAddJoiner(inData, outData);
		}
		
		public void OnCommandError(String CommandName, int error)
		{
		}
		};
	private class CmdHandlerRemoveJoiner implements PMCommandHandler {
		NSSServer m_Self = null;
		
		
		CmdHandlerRemoveJoiner(NSSServer self)
		{
			m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			m_Self.OnRemoveJoiner(inData, outData);
		}
		
		public void OnCommandError(String CommandName, int error)
		{
		}
		};
	private class CmdHandlerUpdateAdmUIPlay implements PMCommandHandler {
		NSSServer m_Self = null;
		
		CmdHandlerUpdateAdmUIPlay(NSSServer self)
		{
			m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			m_Self.OnUpdateAdmUIPlay(inData, outData);
		}
		
		public void OnCommandError(String CommandName, int error)
		{
		}
		};
	
	private class CmdHandlerUpdateAdmUIStop implements PMCommandHandler {
		NSSServer m_Self = null;
		
		
		CmdHandlerUpdateAdmUIStop(NSSServer self)
		{
			m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			m_Self.OnUpdateAdmUIStop(inData, outData);
		}
		
		public void OnCommandError(String CommandName, int error)
		{
		}
		};
		
	/**
	 * Registered for the whole login session and removed only at teardown, as is
	 * CmdHandlerChange2Normal.
	 */
	private class CmdHandlerChange2ConfCtrl implements PMCommandHandler {
		NSSServer m_Self = null;
		
		CmdHandlerChange2ConfCtrl(NSSServer self)
		{
			m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			m_Self.OnChangeToConfCtrl(inData, outData);
		}
		
		public void OnCommandError(String CommandName, int error)
		{
		}
		};		
		
	private class CmdHandlerChange2Normal implements PMCommandHandler {
			NSSServer m_Self = null;
			
			
			CmdHandlerChange2Normal(NSSServer self)
			{
				m_Self = self;
			}

			public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
			{
				m_Self.OnChangeToNormal(inData, outData);
			}
			
			public void OnCommandError(String CommandName, int error)
			{
			}
			};
					

		
	/**
	 * Process-wide default set by every constructor and cleared by ReleaseDefaultNSSServer.
	 */
	static NSSServer g_NSSServer = null;
	
	private int m_ConnectStatus = ConnectionState.kNSSServer_Out.getValue();
	
	private int m_FeatureStatus = NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue();
	private int m_CurrentControlMode = ControlMode.kNSSServer_Mode_Basic.getValue();
	
	private boolean m_isAdm = false;
	
	private NSSFeature m_CurrentFeature = null;

	PMPlaybackController m_CSPBC = null;
	/**
	 * Compared in OnPBCStatusChanged so stops from other controllers are ignored.
	 */
	int m_hCSPBC = 0;
	/**
	 * Zero means no feature handle is tracked; status callbacks for Stopped and Paused count only
	 * when they match this.
	 */
	int m_hFeatureDT = 0;
	
	/**
	 * Each handle is nonzero while its command handler is registered and reset to 0 when removed.
	 */
	int cmdHandleChangeToConfCtrl = 0;
	int cmdHandleChangeToNormal = 0;
	int cmdHandleAddJoiner = 0;
	int cmdHandleRemoveJoiner = 0;
	int cmdHandleUpdateAdmUIPlay = 0;
	int cmdHandleUpdateAdmUIStop = 0;
    
    /**
     * Logout waits on this, and OnPBCStatusChanged signals it when the controller stops during
     * LogoutProgress.
     */
    PMSyncEvent m_LogoutCompleteEvent = new PMSyncEvent();
    
    /**
     * Set by a reply callback and read by the blocked caller, hence atomic. Only one blocking
     * Set_Attributes call can use it at a time.
     */
    AtomicBoolean m_CMDReturnEvent = new AtomicBoolean(false);

    PMJob m_pWorkingJob = null;
    /**
     * Result slot for the current Set_Attributes call, written by OnSetAttrReturn and read after
     * the wait.
     */
    int m_WorkingCallError = 0;
    
    boolean m_bOwnPMS = false;
    
    BelongingsRecord m_CurrentLoginRecord = null;
    BelongingsRecord m_LastLoginRecord = null;
    boolean m_bWorkingAdmExist = false;
    
    /**
     * The table entry for this device, skipped by the admin UI handlers; null outside a
     * conference-control admin session.
     */
    NSSJoiner m_Self = null;

    /**
     * Payload is the [old, new] int pair from setConnectStatus; the next two events use the same
     * form.
     */
    public NSSEvent ConnectStatusChanged = new NSSEvent();
    
    public NSSEvent FeatureStatusChanged = new NSSEvent();
    
    public NSSEvent ControlModeChanged = new NSSEvent();
    
    /**
     * Raised when a feature starts without a local StartFeature; payload is [feature ID,
     * Out<NSSFeature>].
     */
    public NSSEvent FeatureIncoming = new NSSEvent();
    
    public NSSEvent JoinerFeatureIncoming = new NSSEvent();

    /**
     * Payload is [0 or 1, map of joiner ID to joiner], where 0 means added and 1 means removed.
     */
    public NSSEvent JoinersChanged = new NSSEvent();
    
    PBCCommandAssistant m_CommandAssistant = new PBCCommandAssistant();
    /**
     * Cleared before each local start or stop and set by CancelOperation from listeners or feature
     * callbacks; nonzero aborts the operation.
     */
    int m_OperationError = 0;
    /**
     * Non-null only during StartJoinerFeature or StopJoinerFeature, so CancelOperation reaches
     * that joiner.
     */
    NSSJoiner m_WorkingJoiner = null;

}
