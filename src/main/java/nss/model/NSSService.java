/*
 * Coordinates a conference sharing server on the device. It builds one process-wide instance that
 * configures the player system through notifications, registers named command handlers and job
 * names, and reacts as joiners enter, leave or change role. Mirror and media requests from the
 * local side (StartMirror, StopMirror, PlayMedia, the RTSP operations) and from remote jobs
 * (OnNewJob) all go through a single NSSOfferJob slot, m_pOfferJob, which only OnJobFinish clears,
 * so one transfer, stop, suspend or resume job runs at a time. Callbacks from other threads post
 * Runnables to the main Looper and block on a PMSyncEvent, while wall-manager commands report back
 * through m_CMDReturnEvent and m_WorkingCallError. Init must run before any other instance method,
 * because it fills m_Setting, m_InformWallManager and m_JobRunner.
 */
package nss.model;

import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;

import com.altavo.nss.multiview.MainActivity;
import com.altavo.nss.multiview.nssApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import nss.translator.InformWall.IInformWall;
import nss.translator.InformWall.NSInformView;
import nss.translator.InformWall.NSInformWallManager;
import nss.translator.PMPlayer.BelongingsRecord;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMCommandManager;
import nss.translator.PMPlayer.PMConferenceHost;
import nss.translator.PMPlayer.PMConferenceObserver;
import nss.translator.PMPlayer.PMDisplayViewManager;
import nss.translator.PMPlayer.PMGUIDisplayViewController;
import nss.translator.PMPlayer.PMJob;
import nss.translator.PMPlayer.PMJobDelegate;
import nss.translator.PMPlayer.PMJobRunner;
import nss.translator.PMPlayer.PMPlaybackController;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.common.NSSDefs;
import nss.translator.common.NotificationManager;
import nss.translator.common.PMNotification;
import nss.translator.common.PMOperation;
import nss.translator.common.PMOperationExecutor;
import nss.translator.common.PMOperationManager;
import nss.utils.Converter;
import nss.utils.IntPtr;
import nss.utils.Logger;
import nss.utils.MainLooperAssistant;
import nss.utils.PMSyncEvent;
import nss.utils.ParameterHelper;

/**
 * <h1>NSSService</h1>
 * <p> NSSService is a service of Network Share Server. It will setup and manage all modules that are related to NSS including admin, screen mirroring, conference handling and projector display.
*/
public class NSSService implements PMConferenceObserver, PMGUIDisplayViewController, PMJobDelegate, PMOperationExecutor, PMNotification
{
	/**
	 * Raised only when setConferenceControlMode sees a different value; the event data is an
	 * ArrayList<Integer> with the old mode at index 0 and the new mode at index 1.
	 */
	public NSSEvent ConferenceControlModeChanged;
	/**
	 * Raised from execJoinerNew on the main thread, with a one-element list holding the new
	 * NSSHostJoiner after it has been stored and bound to its playback controller.
	 */
	public NSSEvent JoinersEntered; //raise when one or more entering conference
	/**
	 * Raised from execJoinerLeave with a one-element list holding the JoinerID string, after the
	 * joiner has been removed from m_Joiners and any admin handling is done.
	 */
	public NSSEvent JoinerLeaving;  //raise when one  leaving conference.

	/**
	* getConferenceControlMode 
	*
	* @return int-value. Conference metadata
	*/
	public int ConferenceControlMode()
	{
		// Reads the field directly, so no lock is taken; within this class it is only ever set to
		// 0, 1 or 2.
		return this.m_ConferenceControlMode;
	}

	/**
	* setConferenceControlMode
	*
	* @param value Conference metadata
	*/
	public void setConferenceControlMode(int value)
	{
		// Setting the current mode again raises nothing; for example 1 then 1 is silent, while 0
		// then 1 raises the event with [0, 1].
		if (this.m_ConferenceControlMode != value)
		{
			// The old value has to be captured before the assignment, or listeners would receive
			// the new mode twice instead of the transition.
			int oldValue = this.m_ConferenceControlMode;
			this.m_ConferenceControlMode = value;
			ArrayList<Integer> args = new ArrayList<Integer>();
			args.add(oldValue);
			args.add(value);
			this.ConferenceControlModeChanged.Raise(this, args);
		}
	}

	/**
	* getJoiners 
	*
	* @return The Joiners of current conference
	*/
	public LinkedHashMap<String, java.lang.Object> Joiners()
	{
		// Returns the live map, keyed by JoinerID in join order, rather than a copy; callers that
		// iterate it do so without m_csJoiner.
		return this.m_Joiners;
	}
	
	/**Device ID and PMOperation entry*/
	public HashMap<Integer, java.lang.Object> HIDOperations()
	{
		// Live map from binding ID to PMOperation, filled by SetOperation and emptied by
		// RemoveOperation.
		return this.m_HIDOperations;
	}

	/**
	 * getPMSystem()
	 *
	 * @return The default PMSystem
	 */
	public PMSystem GetPMSystem()
	{
		// Uses no instance state, so every NSSService sees the same default system.
		return PMSystem.GetDefaultPMSystem();
	}	
	
	/**Service.*/
	public NSSService()
	{
		// The events exist from construction on, so listeners can be attached before Init runs.
		ConferenceControlModeChanged = new NSSEvent();
		JoinersEntered = new NSSEvent();
		JoinerLeaving = new NSSEvent();

		// Both flags start false; the wall-command reply callbacks set m_CMDReturnEvent and
		// OnStopJobFinish sets m_StopMirrorFinishEvent to release waiting callers.
		this.m_CMDReturnEvent = new AtomicBoolean(false);
		this.m_StopMirrorFinishEvent = new AtomicBoolean(false);
	}

	/**
	 * Process-wide instance, read and written by the two factory methods,
	 * ReleaseDefaultNSSService, and the end of Init.
	 */
	static NSSService g_NSSService = null;

	/**
	 * CreateDefaultNSSService()
	 *
	 * @param logPath The path of Log
	 * @return NSSService Object
	 */
	static public NSSService CreateDefaultNSSService(String logPath)
	{
		NSSService service;
		// An existing instance is returned unchanged, so logPath only has an effect on the first
		// call that creates the service.
		if (g_NSSService != null)
		{
			service = g_NSSService;
		}
		else
		{
			// The instance is stored before Init runs, so a GetDefaultNSSService call reached
			// during Init gets this same object instead of building another.
			g_NSSService = new NSSService();
			g_NSSService.Init(logPath);
			service = g_NSSService;
		}
		return service;
	}

	/**
	 * GetDefaultNSSService()
	 *
	 * @return NSSService Object
	 */
	static public NSSService GetDefaultNSSService()
	{
		NSSService service;
		if (g_NSSService != null)
		{
			service = g_NSSService;
		}
		else
		{
			g_NSSService = new NSSService();
			// Init(null) supplies no log path; that only matters when no default PMSystem exists
			// yet and Init has to construct one.
			g_NSSService.Init(null);
			service = g_NSSService;
		}
		return service;
	}

	/**Release the Service*/
	static public void ReleaseDefaultNSSService()
	{
		// The PMSystem is stopped and released only when this service created it in Init; a system
		// created elsewhere is left running.
		if (g_NSSService != null && g_NSSService.m_bOwnPMS)
		{
			PMSystem.GetDefaultPMSystem().m_PMPlayer.StopService();
			PMSystem.ReleaseDefaultPMSystem();
		}
		// The reference is dropped in every case, so the next GetDefaultNSSService builds and
		// initialises a fresh instance.
		g_NSSService = null;
	}

	/**
	 * Set only by Init, and only when no default PMSystem existed and this instance constructed
	 * one.
	 */
	boolean m_bOwnPMS = false;

	/**
	 * Init()
	 *
	 * @param logPath The path of Log
	 * @return The result whether Init succeeded. true: success; false: failed
	 */
	public boolean Init(String logPath)
	{
		// Starts true, and each later step overwrites it, so the return value is the result of the
		// last step reached: job runner Init, wall-manager lookup, EnableAutoChangeLayout, or
		// Start.
		boolean noerr = true;
		// Settings are loaded first because the host name, SetPreference, the login code and the
		// presenter limits used later all read m_Setting.
		m_Setting = AppSetting.GetDefaultSetting();
		if (m_Setting.HostName() != null)
		{
			PMSystem.SetHostName(m_Setting.HostName());
		}
		PMSystem pmSystem = PMSystem.GetDefaultPMSystem();
		if (pmSystem == null)
		{
			pmSystem = new PMSystem(logPath);
			m_bOwnPMS = true;
		}

		// SetPreference also configures the video pipeline; it runs before the login code and the
		// admin password are pushed.
		SetPreference();
		// CodeSwitch 0 posts an empty login code; any other value posts the stored LoginCode.
		if (m_Setting.CodeSwitch() == 0)
		{
			SetupLoginCode("");
		}
		else
		{
			SetupLoginCode(m_Setting.LoginCode());
		}
		SetupAdminPassword();

		PMConferenceHost ConferenceHost = PMConferenceHost.defaultConferenceHost();
		// The handle from AddObserver is kept in m_ConferenceHostObsHandle; from here on,
		// OnStatusChange receives joiner join, leave and attribute events.
		m_ConferenceHostObsHandle = ConferenceHost.AddObserver(this);
		ConferenceHost.SetRxControlBackChannel(true);

		PMDisplayViewManager DisplayViewManager = PMDisplayViewManager.defaultDisplayViewManager();
		DisplayViewManager.SetDisplayMode(-1);
		// Registering this object as the controller sends the manager's view requests to
		// AcquireDisplayView, ChangeAppearance, ChangeDisplayMode and ReleaseDisplayView.
		DisplayViewManager.SetDisplayViewController(this);

		PMCommandManager CommandManager = PMSystem.GetDefaultPMSystem().m_PMPlayer.GetCommandManager();
		// Each registered handler is a small inner class that passes InData and OutData on to the
		// matching private On... method of this service.
		CommandManager.AddCommandHandler("GetResolution", new CmdHandlerGetResolution(this));
		CommandManager.AddCommandHandler("SetResolution", new CmdHandlerSetResolution(this));
		CommandManager.AddCommandHandler("GetJoinerList", new CmdHandlerGetJoinerList(this));
		CommandManager.AddCommandHandler("CheckAdminExist", new CmdHandlerCheckAdmExist(this));
		CommandManager.AddCommandHandler("PM_PBC_CMD_SetAdminPasswd", new CmdHandlerSetAdmPassword(this));
		CommandManager.AddCommandHandler("PM_PBC_CMD_ResetAdminPasswd", new CmdHandlerResetAdmPassword(this));
		CommandManager.AddCommandHandler("AddJoinerStatusObserver", new CmdHandlerAddJoinerStatusObserver(this));
		CommandManager.AddCommandHandler("RemoveJoinerStatusObserver", new CmdHandlerRemoveJoinerStatusObserver(this));

		// The share-session notifications are relayed, on the main thread, to the playback
		// controllers of the joiners listed in the request.
		CommandManager.AddCommandHandler("NotifyDS_ShareSessionStarted", new CmdHandlerNotify_DS_ShareSessionStarted(this));
		CommandManager.AddCommandHandler("NotifyDS_ShareSessionStopped", new CmdHandlerNotify_DS_ShareSessionStopped(this));

		CommandManager.AddCommandHandler("GetAudioMute", new CmdHandlerGetAudioMute(this));
		CommandManager.AddCommandHandler("SetAudioMute", new CmdHandlerSetAudioMute(this));
		CommandManager.AddCommandHandler("GetPlayerAttributes", new CmdHandlerGetPlayerAttributes(this));
		CommandManager.AddCommandHandler("GetAudioVolume", new CmdHandlerGetAudioVolume(this));
		CommandManager.AddCommandHandler("SetAudioVolume", new CmdHandlerSetAudioVolume(this));
		// The job runner shares the player's command manager; if its Init fails, none of the job
		// names, the player service, the operation executors or the inform wall below are set up.
		m_JobRunner = new PMJobRunner();
		noerr = m_JobRunner.Init(CommandManager);
		if (noerr)
		{
			// These four names are the only ones OnNewJob acts on; any other job name reaching
			// OnNewJob is accepted with no NSSOfferJob attached.
			m_JobRunner.AddNewJob("NS_CMD_Transfer");
			m_JobRunner.AddNewJob("NSS_CMD_StopFeature");
			m_JobRunner.AddNewJob("NSS_CMD_SuspendFeature");
			m_JobRunner.AddNewJob("NSS_CMD_ResumeFeature");
			// The delegate is set after the job names are added and before the player service is
			// started.
			m_JobRunner.SetJobDelegate(this);
			PMSystem.GetDefaultPMSystem().m_PMPlayer.StartService();

			final NSSService service = this;
			// One handler instance is shared: execJoinerNew adds it to every joiner's
			// FeatureStatusChanged and execJoinerLeave removes the same instance, which is why it
			// is kept in a field.
			this.m_FeatureStatusChangedHandler = new NSSEvent.EventHandler() {
			    @Override
			    public void OnEvent(Object source, Object eventData)
			    {
			    	service.MirrorStatusChanged(source, eventData);
			    }
			};
			PMOperationManager OperationManager = PMOperationManager.defaultOperationManager();
			// All three executor names resolve to this object; ExecSelfOperation dispatches on the
			// operation name, not on the executor name.
			OperationManager.RegisterExecutor("GUIHIDExecutor", this);
			OperationManager.RegisterExecutor("GUIPlayMediaExecutor", this);
			OperationManager.RegisterExecutor("GUIPlayRtspExecutor", this);
			// A missing wall manager makes Init return false, but the player service and the
			// operation executors stay registered.
			m_InformWallManager = NSInformWallManager.defaultInformWallManager();
			if (m_InformWallManager == null)
			{
				noerr = false;
			}
			else
			{
				noerr = m_InformWallManager.EnableAutoChangeLayout(true);
				if (noerr == true)
				{
					noerr = m_InformWallManager.Start();

					// isShowFps is forced to true, so statistics are enabled whenever
					// EnableAutoChangeLayout succeeded, whatever Start returned.
					isShowFps = true;
					if(isShowFps)
					{
						// -1 marks real, avg, max and min as unset; OnNotified treats a negative
						// min or max as "no sample yet" and replaces it with the first reading.
						m_fpsReal = -1;
						m_fpsAvg = -1;
						m_fpsMax = -1;
						m_fpsMin = -1;
						m_fpsTotal = 0;
						m_fpsTotalTimeElapsed = 0;
						// Passing this makes OnNotified the receiver of frame-count statistics.
						m_InformWallManager.EnableStatistics(isShowFps, this);
					}
				}
			}
		}
		// Any instance that runs Init becomes the default, replacing whatever the factories had
		// stored.
		NSSService.g_NSSService = this;
		return noerr;
	}

	/**
	 * Returned by IInformWallWindow.GetState; execReleaseDisplayView polls it until the wall
	 * window reports kInactive after switching back to standby.
	 */
	public enum WindowState
	{
		kInactive(0), kActive(1);

		private final int value;

		private WindowState(int value)
		{
			this.value = value;
		}

		public int getValue()
		{
			return value;
		}
	}

	/**
	 * Implemented by the standby screen; execShowInformWall and execAcquireDisplayViewToCache call
	 * SwitchTo with m_InformWallWindowClass, and the audio handlers cast the registered instance
	 * to MainActivity.
	 */
	public interface IStandbyWindow
	{
		/**
		 * GetContext()
		 *
		 * @return The Context of IStandbyWindow
		 */
		Context GetContext();
		
		/**
		 * GetClass()
		 *
		 * @return The class of IStandbyWindow
		 */
		Class<?> GetClass();

		/**
		 * SwitchTo()
		 *
		 * @return The result whether switched to WantType page
		 */
		boolean SwitchTo(Class<?> WantType);
		
	}
	/**
	 * Supplies the IInformWall that SetInformWallWindow hands to the wall manager; while no wall
	 * window is set, ShowInformWall and the acquire path switch the standby window to the wall
	 * class.
	 */
	public interface IInformWallWindow
	{
		/**
		 * GetState()
		 *
		 * @return The WindowState of IInformWallWindow
		 */
		WindowState GetState();

		/**
		 * GetContext()
		 *
		 * @return The Context of IInformWallWindow
		 */
		Context GetContext();
		
		/**
		 * GetClass()
		 *
		 * @return The class of IInformWallWindow
		 */
		Class<?> GetClass();

		/**
		 * GetIInformWall()
		 *
		 * @return The IInformWall of IInformWallWindow
		 */
		IInformWall GetIInformWall();

		/**
		 * SwitchTo()
		 *
		 * @return The result whether switched to WantType page
		 */
		boolean SwitchTo(Class<?> WantType);
	}

	/**
	 * Same contract shape as IStandbyWindow: a Context, a Class and a SwitchTo navigation call.
	 */
	public interface IConferenceWindow
	{
		/**
		 * GetContext()
		 *
		 * @return The Context of IConferenceWindow
		 */
		Context GetContext();

		/**
		 * GetClass()
		 *
		 * @return The class of IConferenceWindow
		 */
		Class<?> GetClass();

		/**
		 * SwitchTo()
		 *
		 * @return The result whether switched to WantType page
		 */
		boolean SwitchTo(Class<?> WantType);
	}

	/**
	 * SetStandbyWindow()
	 *
	 * @param win IStandbyWindow win
	 * @param cls class
	 * @return The result whether set StandbyWindow succeeded. true:success; false:failed
	 */
	public boolean SetStandbyWindow(IStandbyWindow win, Class<?> cls)
	{
		// Stored without checks; m_StandbyWindow must be set before the wall is first shown, and
		// m_StandbyWindowClass is the target execReleaseDisplayView switches back to.
		m_StandbyWindow = win;
		m_StandbyWindowClass = cls;
		return true;
	}

	// inform view fps statistics
	public NSInformWallManager m_InformWallManager = null;
	/**
	 * Rate of the latest sample, in frames per second.
	 */
	float m_fpsReal ;
	float m_fpsAvg ;
	float m_fpsMax ;
	float m_fpsMin ;
	/**
	 * Running sums since Init, in frames and milliseconds; as an int, the time total reaches
	 * Integer.MAX_VALUE after 2,147,483,647 ms, about 24.8 days of accumulated samples.
	 */
	int m_fpsTotal;
	int m_fpsTotalTimeElapsed;
	/**
	 * Only Init assigns it, and it assigns true.
	 */
	boolean isShowFps = false;

	/**
	 * Created in Init on the player's command manager; OnNewJob is its delegate.
	 */
	PMJobRunner m_JobRunner = null;

	// below variables are prepare for joiner list management
	private Object m_csJoiner = new Object();
	/**
	 * Every joiner in the conference keyed by JoinerID, with NSSHostJoiner values in join order,
	 * which gives GetJoinerList its Item1, Item2 numbering. Inserts and removes happen only in
	 * execJoinerNew and execJoinerLeave, on the main thread and under m_csJoiner.
	 */
	LinkedHashMap<String, Object> m_Joiners = new LinkedHashMap<String, Object>();
	/**
	 * Joiners whose feature is running, kept by MirrorStatusChanged; it decides whose audio is
	 * suspended or resumed and which presenters are asked for key frames.
	 */
	LinkedHashMap<String, Object> m_Presenters = new LinkedHashMap<String, Object>();

	/**
	 * While it is non-null, every new start or stop request is refused with the in-progress error;
	 * only OnJobFinish disposes it and sets it back to null.
	 */
	NSSOfferJob m_pOfferJob = null; // the job that is currently running

	/**
	 * JoinerID of the admin joiner, set in execJoinerAttributeChanged and used by SendCMD2Admin to
	 * find the admin's controller; execJoinerLeave does not clear it when the admin leaves.
	 */
	String m_AdminName = "";
	/**
	 * Mode 2 is entered only through SetConferenceControlMode; mode 1 is entered there or when a
	 * joiner takes the admin role.
	 */
	int m_ConferenceControlMode = 0; // 0:normal 1: ConferenceControl 2:Admin
	/**
	 * Null means no wall window is attached; the show and acquire paths then switch the standby
	 * window to m_InformWallWindowClass.
	 */
	IInformWallWindow m_InformWallWindow = null;
	IStandbyWindow m_StandbyWindow = null;
	Class<?> m_StandbyWindowClass = null;
	Class<?> m_InformWallWindowClass = null;

	NSSEvent.EventHandler m_FeatureStatusChangedHandler = null;

	// below is AppSetting
	AppSetting m_Setting = null;

	/**
	 * 0 means the standby activity is current; execShowInformWall switches windows only when it is
	 * 0, and in this class it is only ever set to 0.
	 */
	int m_CurrentActivity = 0;
	/**
	 * Handle returned when Init added this service as a conference-host observer.
	 */
	int m_ConferenceHostObsHandle = 0;

	/**
	 * Carries a join event's DetailInfo to the main thread; it signals m_DoneEvent after
	 * execJoinerNew returns, which releases OnStatusChange.
	 */
	class GUIRunJoinerNew implements Runnable
	{
		private HashMap<String, Object> m_DetailInfo;
		private PMSyncEvent m_DoneEvent;

		GUIRunJoinerNew(HashMap<String, Object> DetailInfo, PMSyncEvent DoneEvent)
		{
			this.m_DetailInfo = DetailInfo;
			this.m_DoneEvent = DoneEvent;
		}

		@Override
		public void run()
		{
			NSSService.this.execJoinerNew(m_DetailInfo);
			this.m_DoneEvent.doNotify();
		}
	}

	/**
	 * Carries a leave event to the main thread and signals m_DoneEvent once execJoinerLeave has
	 * returned.
	 */
	class GUIRunJoinerLeave implements Runnable
	{
		private String m_JoinerID;
		private int m_RoleType;
		private PMSyncEvent m_DoneEvent;

		GUIRunJoinerLeave(String JoinerID, int RoleType, PMSyncEvent DoneEvent)
		{
			this.m_JoinerID = JoinerID;
			this.m_RoleType = RoleType;
			this.m_DoneEvent = DoneEvent;
		}

		@Override
		public void run()
		{
			NSSService.this.execJoinerLeave(m_JoinerID, m_RoleType);
			this.m_DoneEvent.doNotify();
		}
	}

	/**
	 * Carries a role or attribute change to the main thread and signals m_DoneEvent once
	 * execJoinerAttributeChanged has returned.
	 */
	class GUIRunJoinerAttributeChanged implements Runnable
	{
		private String m_JoinerID;
		private int m_RoleType;
		private PMSyncEvent m_DoneEvent;

		GUIRunJoinerAttributeChanged(String JoinerID, int RoleType, PMSyncEvent DoneEvent)
		{
			this.m_JoinerID = JoinerID;
			this.m_RoleType = RoleType;
			this.m_DoneEvent = DoneEvent;
		}

		@Override
		public void run()
		{
			NSSService.this.execJoinerAttributeChanged(m_JoinerID, m_RoleType);
			this.m_DoneEvent.doNotify();
		}
	}

	/**
	 * Pairs an acquired view with the handle the wall manager filled in, held until the display
	 * view manager claims it.
	 */
	private class DisplayViewData
	{
		public NSInformView InformView = null;
		public IntPtr ViewHandle = null;
	}

	/**
	 * Views acquired on the GUI side but not yet claimed, keyed by view ID; AcquireDisplayView
	 * removes an entry when the manager takes it, and Release_AcquiredDisplayView removes one when
	 * a connect fails.
	 */
	HashMap<Integer, DisplayViewData> m_DisplayViewCache = new HashMap<Integer, DisplayViewData>();
	/**
	 * Result of the last wall-manager command: callers reset it to -1 before issuing a command,
	 * and the reply callbacks store the reply's ErrorCode, so a negative value after the wait
	 * means failure.
	 */
	private int m_WorkingCallError = 0;
	/**
	 * Set false before each wall command and true by its reply callback; every wall command uses
	 * this one flag, so only one of them can be outstanding at a time.
	 */
	AtomicBoolean m_CMDReturnEvent = new AtomicBoolean(false); // synchronize event for command returns

	/**
	 * StartMirror()
	 *
	 * @param joiner The joiner to start mirroring
	 * @return The error-code. 0:success; -6:The joiner is already on a display; -7:There is one working job already; -8:The max concurrent video streams is reached
	 */
	public int StartMirror(NSSHostJoiner joiner)
	{
		// Checks run in order: already on a display, then a job in progress, then the presenter
		// limit, so a joiner already on screen gets FeatureExist even while another job is
		// running.
		int result = 0;
		if (joiner.DisplayID >= 0)
		{
			result = NSSDefs.NSS_ErrorCode_FeatureExist;
		}
		else if (m_pOfferJob != null)
		{
			result = NSSDefs.NSS_ErrorCode_OtherTaskInprogress;
		}
		else
		{
			ArrayList<NSSHostJoiner> presenters = GetCurrentPresenters();
			// At the limit, for example MaxConcurrentPresenter 2 with two running, overwrite mode
			// stops the earliest presenter and waits for the stop; without overwrite the request
			// is refused with PresenterExist.
			if (presenters.size() >= m_Setting.MaxConcurrentPresenter())
			{
				if (m_Setting.OverwriteEnable())
				{
					NSSHostJoiner candidate = GetLongestPresenter(presenters);
					if (candidate != null)
					{
						// Blocks until OnStopJobFinish sets m_StopMirrorFinishEvent; the return
						// code of this stop is not consulted before the transfer is offered.
						StopMirror(candidate, true);
					}
				}
				else
				{
					return NSSDefs.NSS_ErrorCode_PresenterExist;
				}
			}
			// NextName names the joiner that receives the transfer, and FeatureID 1 is stored as a
			// short; FeatureID2Name maps 1 to PM_Feature_Desktop, and OnTransferJobFinish reads
			// NextName back.
			HashMap<String, Object> dicArgs = new HashMap<String, Object>();
			dicArgs.put("NextName", joiner.JoinerID);
			dicArgs.put("FeatureID", (short) 1);
			NSSOfferJob offerJob = new NSSOfferJob();
			offerJob.Init("NS_CMD_Transfer", null, this);
			// The job is stored before DoJob, so if it finishes inside DoJob, OnJobFinish still
			// finds it in m_pOfferJob to dispose.
			m_pOfferJob = offerJob;
			m_pOfferJob.DoJob(dicArgs);
		}
		// 0 only means the job was started; its outcome arrives later through OnJobFinish.
		return result;
	}

	/**
	 * StopMirror()
	 *
	 * @param joiner NSSHostJoiner joiner
	 * @return int. 0:success; -7:There is one working job already
	 */
	public int StopMirror(NSSHostJoiner joiner)
	{
		// Unlike the two-argument form, this issues the stop even for a joiner with no display and
		// does not reset m_StopMirrorFinishEvent, so it never waits.
		int result = 0;
		if (m_pOfferJob != null)
		{
			result = NSSDefs.NSS_ErrorCode_OtherTaskInprogress;
		}
		else
		{
			HashMap<String, Object> dicArgs = new HashMap<String, Object>();
			dicArgs.put("JoinerID", joiner.JoinerID);
			dicArgs.put("FeatureID", (short) 1);
			NSSOfferJob offerJob = new NSSOfferJob();
			offerJob.Init("NSS_CMD_StopFeature", null, this);
			m_pOfferJob = offerJob;
			m_pOfferJob.DoJob(dicArgs);
		}
		return result;
	}

	/**
	 * StopMirror()
	 *
	 * @param joiner NSSHostJoiner joiner
	 * @param bWait Wait until the stop job is finished
	 * @return int. 0:success; -7:There is one working job already
	 */
	public int StopMirror(NSSHostJoiner joiner, boolean bWait)
	{
		int result = 0;
		if (m_pOfferJob != null)
		{
			result = NSSDefs.NSS_ErrorCode_OtherTaskInprogress;
		}
		else
		{
			// A joiner that is not on a display returns 0 with no job started, so StopAllMirror
			// passes over idle joiners.
			if (joiner.DisplayID >= 0)
			{
				HashMap<String, Object> dicArgs = new HashMap<String, Object>();
				dicArgs.put("JoinerID", joiner.JoinerID);
				dicArgs.put("FeatureID", (short) 1);
				NSSOfferJob offerJob = new NSSOfferJob();
				offerJob.Init("NSS_CMD_StopFeature", null, this);
				m_pOfferJob = offerJob;
				// The flag must be cleared before DoJob; OnStopJobFinish sets it true, and
				// clearing it afterwards could erase a completion that had already happened.
				m_StopMirrorFinishEvent.set(false);
				m_pOfferJob.DoJob(dicArgs);
				if(bWait)
				{
					// With bWait the caller blocks without a timeout until OnStopJobFinish runs,
					// whether the stop succeeded or failed.
					MainLooperAssistant.Wait(m_StopMirrorFinishEvent, MainLooperAssistant.InfiniteTimeout);
				}
			}
		}
		return result;
	}

	/**
	 * StopMirror()
	 *
	 * @param DisplayID int DisplayID
	 * @return int. 0:success; -3:The desired joiner is not found ; -7:There is one working job already
	 */
	public int StopMirror(int DisplayID)
	{
		int result = 0;
		if (m_pOfferJob != null)
		{
			result = NSSDefs.NSS_ErrorCode_OtherTaskInprogress;
		}
		else
		{
			NSSHostJoiner targetJoiner = null;
			// Stops the first joiner found on that display; passing -1 would match the first
			// joiner that is not on any display.
			Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
			while (it.hasNext())
			{
				Entry<String, Object> entry = it.next();
				NSSHostJoiner checkJoiner = (NSSHostJoiner) entry.getValue();
				if (checkJoiner.DisplayID == DisplayID)
				{
					targetJoiner = checkJoiner;
					break;
				}
			}
			if (targetJoiner == null)
			{
				result = NSSDefs.NSS_ErrorCode_JoinerNotExist;
			}
			else
			{
				HashMap<String, Object> dicArgs = new HashMap<String, Object>();
				dicArgs.put("JoinerID", targetJoiner.JoinerID);
				dicArgs.put("FeatureID", (short) 1);
				NSSOfferJob offerJob = new NSSOfferJob();
				offerJob.Init("NSS_CMD_StopFeature", null, this);
				m_pOfferJob = offerJob;
				m_pOfferJob.DoJob(dicArgs);
			}
		}
		return result;
	}

	/**
	 * StopAllMirror()
	 *
	 * @param None
	 * @return int. 0:success; -7:There is one working job already
	 */
	public int StopAllMirror()
	{
		int ret = 0;
		if (m_pOfferJob != null)
		{
			ret = NSSDefs.NSS_ErrorCode_OtherTaskInprogress;
		}
		else
		{
			// Stops joiners one at a time in join order, each with a blocking wait; the first
			// non-zero result, for example -7 while a job is still held, ends the loop and is
			// returned.
			Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
			while (it.hasNext())
			{
				Entry<String, Object> entry = it.next();
				NSSHostJoiner targetJoiner = (NSSHostJoiner) entry.getValue();
				ret = StopMirror(targetJoiner, true);
				if (ret != 0)
					break;
			}
		}
		return ret;
	}

	/**
	 * ResumeSound()
	 *
	 * @param joiner NSSHostJoiner joiner
	 * @return int. 0:success; -1:Resume failed
	 */
	public int ResumeSound(NSSHostJoiner joiner)
	{
		Logger.OutputLog(Logger.LS_INFO, "ResumeSound - joiner id:" + joiner.JoinerID);

		// The command goes through the conference host with FeatureID 1 and the joiner's ID, and
		// no reply handler is given.
		HashMap<String, Object> outDic = new HashMap<String, Object>();
		outDic.put("FeatureID", (short) 1);
		outDic.put("JoinerID", joiner.JoinerID);
		boolean noerr = PMConferenceHost.defaultConferenceHost().Command("PM_PBC_CMD_ResumeFeatureAudio", outDic,
				null);

		Logger.OutputLog(Logger.LS_INFO, "Issue resume feature audio command to peer");
		// -1 only means the host did not issue the command; the method returns without waiting for
		// the peer.
		if (noerr == false)
		{
			return -1;
		}
		return 0;
	}

	/**
	 * SuspendSound()
	 *
	 * @param joiner NSSHostJoiner joiner
	 * @return int. 0:success; -1:Suspend failed
	 */
	public int SuspendSound(NSSHostJoiner joiner)
	{
		Logger.OutputLog(Logger.LS_INFO, "SuspendSound - joiner id:" + joiner.JoinerID);
		HashMap<String, Object> outDic = new HashMap<String, Object>();
		outDic.put("FeatureID", (short) 1);
		outDic.put("JoinerID", joiner.JoinerID);
		// Mirror of ResumeSound using the suspend command; MirrorStatusChanged calls it when a
		// second presenter starts.
		boolean noerr = PMConferenceHost.defaultConferenceHost().Command("PM_PBC_CMD_SuspendFeatureAudio", outDic,
				null);

		Logger.OutputLog(Logger.LS_INFO, "Issue suspend feature audio command to peer");
		if (noerr == false)
		{
			return -1;
		}
		return 0;
	}

	/**
	 * PresentersSendVideoKeyFrame()
	 *
	 * @param exceptJoinerID String exceptJoinerID
	 * @return int. 0:success
	 */
	public int PresentersSendVideoKeyFrame(String exceptJoinerID)
	{
		// Asks every presenter except exceptJoinerID for a key frame; Objects.equals also accepts
		// null, in which case every presenter is asked. The result is always 0.
		Iterator<Entry<String, Object>> it = m_Presenters.entrySet().iterator();
		while (it.hasNext())
		{
			Entry<String, Object> entry = it.next();
			String joinerID = entry.getKey();
			NSSHostJoiner joiner = (NSSHostJoiner) entry.getValue();
			if (!Objects.equals(joinerID, exceptJoinerID))
			{
				joiner.SendVideoKeyFrame();
			}

		}
		return 0;
	}

	/**
	 * PlayMedia()
	 *
	 * @param ControllerName String ControllerName
	 * @param FeatureID int FeatureID
	 * @return int. 0:success; 11:The max concurrent video streams is reached; 13:There is one working job already; 14:Get new display view failed
	 */
	public int PlayMedia(String ControllerName, int FeatureID)
	{
		// Returns the plain codes 11, 13 and 14 where the mirror methods return NSSDefs codes;
		// ExecSelfOperation passes whichever value comes back in ErrorCode.
		int hr = 0;
		if (this.m_pOfferJob != null)
		{
			hr = 13;
		}
		else
		{
			// The presenter limit applies only in mode 0; in other modes control falls through to
			// the mode check below, which returns 14.
			ArrayList<NSSHostJoiner> presenters = GetCurrentPresenters();
			// Normal mode only
			if (ConferenceControlMode() == 0 && presenters.size() >= m_Setting.MaxConcurrentPresenter())
			{
				if (m_Setting.OverwriteEnable())
				{
					// bReplacePresenter is always true, so overwrite mode always stops the
					// earliest presenter before going on.
					boolean bReplacePresenter = true;
					if (bReplacePresenter)
					{
						NSSHostJoiner candidate = GetLongestPresenter(presenters);
						if (candidate != null)
						{
							StopMirror(candidate, true);
						}
					}
					else
					{
						return 11;
					}
				}
				else
				{
					return 11;
				}
			}

			// Playing media needs mode 0; in conference-control or admin mode no view is acquired.
			if (ConferenceControlMode() != 0)
			{
				hr = 14;
			}
			else
			{
				int DisplayMode = 0;
				int DisplayID = 0;
				boolean bNeedToRestoreWallLayout = false;
				// The Ref wraps a copy of the boolean; GetNewView sets it to true when it had to
				// advance to the next wall layout.
				ParameterHelper.Ref<Boolean> refNeedToRestoreWallLayout = new ParameterHelper.Ref<Boolean>(bNeedToRestoreWallLayout);
				// DisplayMode 0 turns on auto layout and picks a free view; the view is also
				// cached so the display view manager can claim it through AcquireDisplayView.
				NSInformView informView = Get_AcquireNewDisplayView(DisplayMode, DisplayID, refNeedToRestoreWallLayout);
				
				if (informView == null)
				{
					hr = 14;
				}
				else
				{
					// DisplayID is replaced with the real view ID, which is packed into
					// FeatureOptions and used to release the view if the connect fails.
					DisplayID = informView.ID();
					Rect rect = informView.getRect();
					informView.Format();
					Logger.OutputLog(
							Logger.LS_INFO,
							"Get available inform view, viewID:" + informView.ID() + ", width:"
									+ informView.getRect().width() + ", height:" + informView.getRect().height()
									+ ", format:" + informView.Format());

					BelongingsRecord record = new BelongingsRecord();
					record.setM_bValid(true);
					record.setM_Port(6618);
					record.setM_WantedFeature(FeatureID);
					record.setM_DiscoveringState(2);

					// Keeps 0xFFFF in the low 16 bits, ORs 0 into bit 16, and places the view ID
					// from bit 20 upward; for example, view 3 gives 0xFFFF | 0x300000 = 0x30FFFF.
					int FeatureOptions = 0xFFFF;
					FeatureOptions |= (0 << 16);
					FeatureOptions |= DisplayID << 20;
					record.setM_FeatureOptions(FeatureOptions);

					// The stream size requested is the size of the view's rectangle.
					record.setVideoWidth(rect.width());
					record.setVideoHeight(rect.height());
					PMPlayerAndroid Player = PMSystem.GetDefaultPMSystem().m_PMPlayer;
					ParameterHelper.Out<PMPlaybackController> outPbc = new ParameterHelper.Out<PMPlaybackController>();
					// Connect fills outPbc; a non-zero hr releases the cached view so that no
					// unclaimed view is left on the wall.
					hr = Player.Connect(record, ControllerName, outPbc);
					if (hr != 0)
					{
						m_WorkingCallError = -1;
						m_CMDReturnEvent.set(false);
						
						Release_AcquiredDisplayView(DisplayID);
					}
					// With joint rendering on, wall rendering is restarted after every connect
					// that got a view, successful or not, and this call blocks until the wall
					// manager replies.
					if (m_InformWallManager != null && m_Setting.InformViewJointRenderingFlow() == 1)
					{
						StartWallRendering();
					}
				}
			}
		}
		return hr;
	}
	
	/**
	 * Issues the stop and waits on m_CMDReturnEvent until OnStopWallRenderingReturn stores the
	 * reply code; returns false if the manager refused the command or the reply code is negative.
	 */
	private boolean StopWallRendering()
	{
		NSInformWallManager WallManager = m_InformWallManager;
		final NSSService service = this;
		m_WorkingCallError = -1;
		m_CMDReturnEvent.set(false);
		boolean noerr = WallManager.StopWallRendering(
		new PMCommandHandler()
		{
			public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
			{
				service.OnStopWallRenderingReturn(inData, outData);
			}

			public void OnCommandError(String CommandName, int error)
			{
			}
		});
		if (noerr)
		{
			// The wait happens only when the manager accepted the command; a refused command
			// returns false at once.
			MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);

			if (m_WorkingCallError < 0)
			{
				Logger.OutputLog(Logger.LS_ERROR, "StopWallRendering failed!!!");
				noerr = false;
			}			
		}
		return noerr;
	}
	
	/**
	 * Same sequence as StopWallRendering, for the start command and its reply callback.
	 */
	private boolean StartWallRendering()
	{
		NSInformWallManager WallManager = m_InformWallManager;
		final NSSService service = this;
		m_WorkingCallError = -1;
		m_CMDReturnEvent.set(false);
		boolean noerr = WallManager.StartWallRendering(
		new PMCommandHandler()
		{
			public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
			{
				service.OnStartWallRenderingReturn(inData, outData);
			}

			public void OnCommandError(String CommandName, int error)
			{
			}
		});
		if (noerr)
		{
			MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
			if (m_WorkingCallError < 0)
			{
				Logger.OutputLog(Logger.LS_ERROR, "StartWallRendering failed!!!");
				noerr = false;
			}			
		}
		return noerr;
	}
	
	/**
	 * Stores the error code before setting the flag, so a waiter that sees the flag true also sees
	 * the final code.
	 */
	private void OnStopWallRenderingReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnStopWallRenderingReturn");
		// ErrorCode has to be present as an Integer; a missing key makes the unboxing throw.
		int error = (Integer) InData.get("ErrorCode");
		m_WorkingCallError = error;
		m_CMDReturnEvent.set(true);
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable()
			{
				public void run()
				{

				}
			};
		// The posted Runnable has an empty body; its only effect is that a message reaches the
		// main looper after the flag is set.
		mainHandler.post(runnable);
	}
	
	private void OnStartWallRenderingReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnStartWallRenderingReturn");
		int error = (Integer) InData.get("ErrorCode");
		m_WorkingCallError = error;
		m_CMDReturnEvent.set(true);
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable()
			{
				public void run()
				{

				}
			};
		mainHandler.post(runnable);
	}
	
	/**
	 * OpenRtsp()
	 *
	 * @param ControllerName String ControllerName
	 * @param FeatureID int FeatureID
	 * @return int. 0:success; 13:There is one working job already
	 */
	public int OpenRtsp(String ControllerName, int FeatureID)
	{
		// Unlike PlayMedia, this checks neither the mode nor the presenter limit and acquires no
		// wall view.
		int hr = 0;
		if (this.m_pOfferJob != null)
		{
			hr = 13;
		}
		else
		{
			int DisplayID = -1;
			boolean bNeedToRestoreWallLayout = false;

			{
				BelongingsRecord record = new BelongingsRecord();
				record.setM_bValid(true);	
				record.setM_Port(6618);
				record.setM_WantedFeature(FeatureID);
				record.setM_DiscoveringState(2);

				// 0 shifted by 20 adds nothing, so FeatureOptions stays 0xFFFF with no display ID
				// in the upper bits.
				int FeatureOptions = 0xFFFF;
				FeatureOptions |= (0 << 20);
				record.setM_FeatureOptions(FeatureOptions);

				PMPlayerAndroid Player = PMSystem.GetDefaultPMSystem().m_PMPlayer;
				ParameterHelper.Out<PMPlaybackController> outPbc = new ParameterHelper.Out<PMPlaybackController>();
				hr = Player.Connect(record, ControllerName, outPbc);
				if (hr != 0)
				{
					if (bNeedToRestoreWallLayout)
					{
						m_WorkingCallError = -1;
						m_CMDReturnEvent.set(false);

						Release_AcquiredDisplayView(DisplayID);
					}
				}
			}
		}
		return hr;
	}

	/**
	 * StartRtspMirror()
	 *
	 * @param DeviceID String DeviceID
	 * @param FeatureID int FeatureID
	 * @return int. 0:success; 11:The max concurrent video streams is reached; -7:There is one working job already
	 */
	public int StartRtspMirror(String DeviceID, int FeatureID)
	{
		// result starts at 11 so that the early returns at the presenter limit report 11; it
		// becomes 0 only after the transfer job is started.
		int result = 11;
		if (m_pOfferJob != null)
		{
			result = NSSDefs.NSS_ErrorCode_OtherTaskInprogress;
		}
		else
		{
			ArrayList<NSSHostJoiner> presenters = GetCurrentPresenters();
			if (presenters.size() >= m_Setting.MaxConcurrentPresenter())
			{
				if (m_Setting.OverwriteEnable())
				{
					boolean bReplacePresenter = true;
					
					if (bReplacePresenter)
					{
						NSSHostJoiner candidate = GetLongestPresenter(presenters);
						if (candidate != null)
						{
							StopMirror(candidate, true);
						}
					}
					else
					{
						return result;
					}
				}
				else
				{
					return result;
				}
			}
			HashMap<String, Object> dicArgs = new HashMap<String, Object>();
			dicArgs.put("NextName", DeviceID);
			// FeatureID is boxed as an Integer here, whereas StartMirror stores a short;
			// OnTransferJobFinish reads either through Converter.intValueOf.
			dicArgs.put("FeatureID", FeatureID);
			NSSOfferJob offerJob = new NSSOfferJob();
			offerJob.Init("NS_CMD_Transfer", null, this);
			m_pOfferJob = offerJob;
			m_pOfferJob.DoJob(dicArgs);
			result = 0;
		}
		return result;
	}

	/**
	 * StopRtspMirror()
	 *
	 * @param DeviceID String DeviceID
	 * @param FeatureID int FeatureID
	 * @return int. 0:success; -7:There is one working job already
	 */
	public int StopRtspMirror(String DeviceID, int FeatureID)
	{
		int result = 0;
		if (m_pOfferJob != null)
		{
			result = NSSDefs.NSS_ErrorCode_OtherTaskInprogress;
		}
		else
		{
			HashMap<String, Object> dicArgs = new HashMap<String, Object>();
			// DeviceID is used as the JoinerID, and no display or presenter check is made before
			// the stop is issued.
			dicArgs.put("JoinerID", DeviceID);
			dicArgs.put("FeatureID", FeatureID);
			NSSOfferJob offerJob = new NSSOfferJob();
			offerJob.Init("NSS_CMD_StopFeature", null, this);
			m_pOfferJob = offerJob;
			m_pOfferJob.DoJob(dicArgs);
			result = 0;
		}
		return result;
	}

	/**
	 * Get_AcquireNewDisplayView()
	 *
	 * @param DisplayMode int DisplayMode
	 * @param DisplayID int DisplayID
	 * @param bNewLayout bool bNewLayout
	 * @return NSInformView Object
	 */
	public NSInformView Get_AcquireNewDisplayView(int DisplayMode, int DisplayID, ParameterHelper.Ref<Boolean> bNewLayout)
	{
		Logger.OutputLog(Logger.LS_INFO, "Get_AcquireNewDisplayView");
		// GetNewView switches auto layout on or off, shows the wall, and picks a free view only
		// for DisplayMode 0; with any other mode it returns null, and so does this method.
		NSInformView informView = GetNewView(DisplayMode, DisplayID, bNewLayout);
		if (informView == null)
		{
			return null;
		}

		IntPtr pHandle = new IntPtr();
		// The view is returned even when caching fails; in that case there is no cache entry, and
		// the manager's later AcquireDisplayView for this ID returns false.
		AcquireDisplayViewToCache(informView, pHandle);

		return informView;
	}

	/**
	 * Release_AcquiredDisplayView()
	 *
	 * @param ViewID int ViewID
	 * @return void
	 */
	public void Release_AcquiredDisplayView(int ViewID)
	{
		// Acts only on views that are still cached, that is, acquired but not yet claimed; a view
		// already claimed through AcquireDisplayView is left alone.
		DisplayViewData cacheData = m_DisplayViewCache.get(ViewID);
		if (cacheData != null)
		{
			
			// The wall release runs before the cache entry is removed; ReleaseDisplayView moves to
			// the main thread and waits for the manager's reply.
			ReleaseDisplayView(ViewID);
			
			m_DisplayViewCache.remove(ViewID);
		}	
	}

	/**
	 * Variant that returns an error code and reports view ID, rect and format through the
	 * parameters; with a DisplayMode other than 0 those parameters are left untouched and the
	 * result is 0.
	 */
	private int GetNewView(ParameterHelper.Ref<Integer> DisplayMode, 
			ParameterHelper.Ref<Integer> DisplayID,
			ParameterHelper.Ref<Integer> Format, 
			ParameterHelper.Out<Rect> rect,
			ParameterHelper.Ref<Boolean> bNewLayout)
	{
		int result = 0;
		// Mode 0 turns auto layout on and any other mode turns it off; if the switch fails,
		// ChangeDisplayModeFailed is returned before the wall is shown.
		if (DisplayMode.get() == 0)
		{
			if (m_InformWallManager.EnableAutoChangeLayout(true) == false)
			{
				Logger.OutputLog(Logger.LS_ERROR, "Enable auto layout failed!!!");
				return NSSDefs.NSSError.kNSS_ErrorCode_ChangeDisplayModeFailed;
			}
		}
		else
		{
			if (m_InformWallManager.EnableAutoChangeLayout(false) == false)
			{
				Logger.OutputLog(Logger.LS_ERROR, "Disable auto layout failed!!!");
				return NSSDefs.NSSError.kNSS_ErrorCode_ChangeDisplayModeFailed;
			}
		}

		// Brings up the wall window if none is attached; its return value is not used here.
		ShowInformWall();
		if (DisplayMode.get() == 0)
		{
			ParameterHelper.Out<NSInformView> outView = new ParameterHelper.Out<NSInformView>();
			// With no free view, the layout is advanced to the next one, this thread waits for the
			// reply, and the free-view query is repeated; bNewLayout tells the caller the layout
			// changed.
			if (m_InformWallManager.GetAvailableView(outView) == false)
			{
				ReturnHandlerSetWallLayout returnHandlerSetWallLayout = new ReturnHandlerSetWallLayout(this);
				m_WorkingCallError = -1;
				m_CMDReturnEvent.set(false);
				int wallresult = m_InformWallManager.SetWallLayout(NSInformWallManager.NSIWWallLayoutType.kIWWL_Next.getValue(),
						returnHandlerSetWallLayout);
				MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
				if (wallresult < 0 || m_WorkingCallError < 0)
				{
					Logger.OutputLog(Logger.LS_ERROR, "Change wall layout failed!!!");
					return NSSDefs.NSSError.kNSS_ErrorCode_AcquireDisplayViewFailed;
				}
				bNewLayout.set(true);
				m_InformWallManager.GetAvailableView(outView);
			}
			NSInformView informView = outView.get();
			DisplayID.set(informView.ID());
			rect.set(informView.getRect());
			Format.set(informView.Format());
			Logger.OutputLog(
					Logger.LS_INFO,
					"Get available inform view, viewID:" + informView.ID() + ", width:"
							+ informView.getRect().width() + ", height:" + informView.getRect().height()
							+ ", format:" + informView.Format());
		}
		return result;
	}
	
	/**
	 * Same steps as the code-returning overload, but every failure is reported as a null view.
	 */
	private NSInformView GetNewView(int DisplayMode, 
			int DisplayID,
			ParameterHelper.Ref<Boolean> bNewLayout)
	{
		NSInformView view = null; 
		
		NSInformView informView = null;
		if (DisplayMode == 0)
		{
			if (m_InformWallManager.EnableAutoChangeLayout(true) == false)
			{
				Logger.OutputLog(Logger.LS_ERROR, "Enable auto layout failed!!!");
				return view;
			}
		}
		else
		{
			if (m_InformWallManager.EnableAutoChangeLayout(false) == false)
			{
				Logger.OutputLog(Logger.LS_ERROR, "Disable auto layout failed!!!");
				return view;
			}
		}

		ShowInformWall();
		if (DisplayMode == 0)
		{
			ParameterHelper.Out<NSInformView> outView = new ParameterHelper.Out<NSInformView>();
			if (m_InformWallManager.GetAvailableView(outView) == false)
			{
				ReturnHandlerSetWallLayout returnHandlerSetWallLayout = new ReturnHandlerSetWallLayout(this);
				m_WorkingCallError = -1;
				m_CMDReturnEvent.set(false);
				int result = m_InformWallManager.SetWallLayout(
						NSInformWallManager.NSIWWallLayoutType.kIWWL_Next.getValue(), returnHandlerSetWallLayout);
				MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
				if (result < 0 || m_WorkingCallError < 0)
				{
					Logger.OutputLog(Logger.LS_ERROR, "Change wall layout failed!!!");
					return view;
				}
				
				bNewLayout.set(true);
				m_InformWallManager.GetAvailableView(outView);
			}
			informView = outView.get();
			Logger.OutputLog(
					Logger.LS_INFO,
					"Get available inform view, viewID:" + informView.ID() + ", width:"
							+ informView.getRect().width() + ", height:" + informView.getRect().height() + ", format:"
							+ informView.Format());
		}
		view = informView;

		return view;
	}
	
	/**
	 * The acquire must run on the main thread; from another thread it is posted there and this
	 * thread blocks until it finishes. Both paths cache the view only on success, keyed by view
	 * ID, so acquiring an ID again replaces the earlier entry.
	 */
	private boolean AcquireDisplayViewToCache(NSInformView informView, IntPtr handlePtr)
	{
		boolean noerr = true;
		if (Thread.currentThread() == Looper.getMainLooper().getThread())
		{
			// The Out starts true, but execAcquireDisplayViewToCache always overwrites it with its
			// own result.
			ParameterHelper.Out<Boolean> outError = new ParameterHelper.Out<Boolean>(true);
			execAcquireDisplayViewToCache(informView.ID(), outError, handlePtr);
			noerr = outError.get();
			if (noerr)
			{
				DisplayViewData cacheData = new DisplayViewData();
				cacheData.InformView = informView;
				cacheData.ViewHandle = handlePtr;
				m_DisplayViewCache.put(informView.ID(), cacheData);
			}
		}
		else
		{
			// Waiting here releases only after the posted Runnable calls doNotify; caching then
			// happens on this calling thread.
			PMSyncEvent CallFinishedEvent = new PMSyncEvent();
			final int iView = informView.ID();
			final ParameterHelper.Out<Boolean> outError = new ParameterHelper.Out<Boolean>(true);
			final IntPtr outHandle = handlePtr;
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable runnable = new Runnable()
				{
					public void run()
					{
						execAcquireDisplayViewToCache(iView, outError, outHandle);
						CallFinishedEvent.doNotify();
					}
				};
			mainHandler.post(runnable);
			CallFinishedEvent.doWait();
			noerr = outError.get();
			if (noerr)
			{
				DisplayViewData cacheData = new DisplayViewData();
				cacheData.InformView = informView;
				cacheData.ViewHandle = handlePtr;
				m_DisplayViewCache.put(informView.ID(), cacheData);
			}
			
		}
		return noerr;
	}

	/**
	 * Static, so the flag is shared by all instances and can be read through GetProjectionState;
	 * showing the wall sets it false and releasing a view sets it true.
	 */
	private static boolean ProjectionState = false;

	/**
	 * When no wall window is attached and the standby activity is current, the standby window is
	 * switched to the wall class first; the SwitchTo result is not used here, unlike in
	 * execShowInformWall.
	 */
	private void execAcquireDisplayViewToCache(int ViewID, ParameterHelper.Out<Boolean> bSuccess, IntPtr ViewHandle)
	{
		Logger.OutputLog(Logger.LS_INFO, "execAcquireDisplayView enter");
		boolean noerr = true;
		if (this.m_InformWallWindow == null)
		{
			SetProjectionState(false);
			if (this.m_CurrentActivity == 0)
			{
				this.m_StandbyWindow.SwitchTo(m_InformWallWindowClass);
			}
		}

		if (noerr)
		{
			bSuccess.set(this.m_InformWallManager.AcquireDisplayView(ViewID, ViewHandle));
		}
		else
		{
			bSuccess.set(false);
		}
	}

	/**
	 * Sends the wall manager's layout reply to OnSetWallLayoutReturn; OnCommandError has an empty
	 * body, so only OnCommand sets the flag that GetNewView waits on.
	 */
	private class ReturnHandlerSetWallLayout implements PMCommandHandler
	{
		NSSService m_Self = null;

		ReturnHandlerSetWallLayout(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			this.m_Self.OnSetWallLayoutReturn(inData, outData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Same reply pattern as the other wall callbacks: the error code is stored first, then the
	 * flag is set and an empty Runnable is posted to the main looper.
	 */
	private void OnSetWallLayoutReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnSetWallLayoutReturn");
		int error = (Integer) InData.get("ErrorCode");
		m_WorkingCallError = error;
		m_CMDReturnEvent.set(true);
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable()
			{
				public void run()
				{

				}
			};
		mainHandler.post(runnable);
	}

	/**
	 * SendEnterFullViewModeCMD2Admin()
	 *
	 * @param displayID  int displayID
	 * @return void
	 */
	public void SendEnterFullViewModeCMD2Admin(int displayID)
	{
		// The admin is told only in mode 1; the presenter on displayID is found by scanning
		// joiners, and nothing is sent if no joiner is on that display.
		if (ConferenceControlMode() == 1)
		{
			NSSHostJoiner targetJoiner = null;
			{
				Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
				while (it.hasNext())
				{
					Entry<String, Object> kvp = it.next();
					NSSHostJoiner checkJoiner = (NSSHostJoiner) kvp.getValue();
					if (checkJoiner.DisplayID == displayID)
					{
						targetJoiner = checkJoiner;
						break;
					}
				}
			}
			if (targetJoiner != null)
			{
				String cmd = "UpdateAdmUIFullScreen";
				HashMap<String, Object> outDic = new HashMap<String, Object>();
				outDic.put("Presenter", targetJoiner.JoinerID);
				// Enter sends Status 1 with the presenter's JoinerID;
				// SendLeaveFullViewModeCMD2Admin sends Status 0.
				outDic.put("Status", 1);
				this.SendCMD2Admin(cmd, outDic);
			}
		}
	}

	/**
	 * SendLeaveFullViewModeCMD2Admin()
	 *
	 * @return void
	 */
	public void SendLeaveFullViewModeCMD2Admin()
	{
		if (ConferenceControlMode() == 1)
		{
			String cmd = "UpdateAdmUIFullScreen";
			HashMap<String, Object> outDic = new HashMap<String, Object>();
			// Leaving full view sends Presenter as the integer 0, not as a JoinerID string.
			outDic.put("Presenter", 0);
			outDic.put("Status", 0);
			this.SendCMD2Admin(cmd, outDic);
		}
	}

	// PMGUIDisplayViewController
	/**
	 * AcquireDisplayView()
	 *
	 * @param ViewID int ViewID
	 * @param handlePtr IntPtr handlePtr
	 * @return The result whether the function succeeded. true: success; false: failed
	 */
	public boolean AcquireDisplayView(int ViewID, IntPtr handlePtr)
	{
		// Called by the display view manager: it hands over the handle cached for the view and
		// removes the entry, so each cached view can be claimed once; an unknown or
		// already-claimed ID returns false.
		boolean result;
		DisplayViewData cacheData = m_DisplayViewCache.get(ViewID);
		if (cacheData == null)
		{
			result = false;
		}
		else
		{
			// Copies the value held by the cached IntPtr into the caller's IntPtr.
			handlePtr.Set(cacheData.ViewHandle.Get());
			m_DisplayViewCache.remove(ViewID);
			result = true;
		}
		return result;
	}

	/**
	 * ChangeAppearance()
	 *
	 * @param ViewID int ViewID
	 * @param Setting HashMap<String, Object> Settings
	 * @return The result whether change appearance succeeded. true:success; false:failed
	 */
	public boolean ChangeAppearance(int ViewID, HashMap<String, Object> Setting)
	{
		boolean result;
		// On the main thread the manager is called directly; otherwise the call is posted and this
		// thread blocks until the main thread has stored the result.
		if (Thread.currentThread() == Looper.getMainLooper().getThread())
		{
			result = m_InformWallManager.ChangeAppearance(ViewID, Setting);
		}
		else
		{
			
			final PMSyncEvent CallFinishedEvent = new PMSyncEvent();
			final ParameterHelper.Out<Boolean> outError = new ParameterHelper.Out<Boolean>(true);
			final int iView = ViewID;
			final HashMap<String, Object> inSetting = Setting; 
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable runnable = new Runnable()
				{
					public void run()
					{
						boolean noerr = NSSService.this.m_InformWallManager.ChangeAppearance(iView, inSetting);
						outError.set(noerr);
						CallFinishedEvent.doNotify();
					}
				};
			mainHandler.post(runnable);
			CallFinishedEvent.doWait();
			result = outError.get();
		}
		return result;
	}

	/**
	 * ChangeDisplayMode()
	 *
	 * @param NewModeID int NewModeID
	 * @return The result whether change display mode succeeded. true:success; false:failed
	 */
	public boolean ChangeDisplayMode(int NewModeID)
	{
		boolean result = true;
		// The main-thread path issues the mode change and waits on m_CMDReturnEvent where it is;
		// the other path runs the same steps in a posted Runnable and blocks on CallFinishedEvent
		// until that wait ends.
		if (Thread.currentThread() == Looper.getMainLooper().getThread())
		{
			m_WorkingCallError = -1;
			m_CMDReturnEvent.set(false);
			boolean noerr = m_InformWallManager.ChangeDisplayMode(NewModeID, new ReturnHandlerChangeDisplayMode(this));
			MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
			// Fails when the manager refused the command or when the reply code is negative.
			if (!noerr || m_WorkingCallError < 0)
			{
				Logger.OutputLog(Logger.LS_ERROR, "Change display mode failed!!!");
				result = false;
			}
		}
		else
		{
			
			final PMSyncEvent CallFinishedEvent = new PMSyncEvent();
			final ParameterHelper.Out<Boolean> outError = new ParameterHelper.Out<Boolean>(true);
			final int iModeID = NewModeID;
			Handler mainHandler = new Handler(Looper.getMainLooper());
			final NSSService service = this;
			Runnable runnable = new Runnable()
				{
					public void run()
					{
						// The reset runs inside the Runnable, on the same thread and just before
						// the command is issued.
						NSSService.this.m_WorkingCallError = -1;
						NSSService.this.m_CMDReturnEvent.set(false);
						boolean noerr = NSSService.this.m_InformWallManager.ChangeDisplayMode(iModeID,
								new ReturnHandlerChangeDisplayMode(service));
						MainLooperAssistant.Wait(NSSService.this.m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
						if (!noerr || NSSService.this.m_WorkingCallError < 0)
						{
							Logger.OutputLog(Logger.LS_ERROR, "Change display mode failed!!!");
							noerr = false;
						}
						outError.set(noerr);
						CallFinishedEvent.doNotify();
					}
				};
			mainHandler.post(runnable);
			CallFinishedEvent.doWait();
			result = outError.get();
		}
		return result;
	}

	/**
	 * Sends the wall manager's mode-change reply to OnChangeDisplayModeReturn; OnCommandError has
	 * an empty body.
	 */
	private class ReturnHandlerChangeDisplayMode implements PMCommandHandler
	{
		NSSService m_Self = null;

		ReturnHandlerChangeDisplayMode(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			this.m_Self.OnChangeDisplayModeReturn(inData, outData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Stores the reply's ErrorCode before setting m_CMDReturnEvent, which releases
	 * ChangeDisplayMode.
	 */
	private void OnChangeDisplayModeReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnChangeDisplayModeReturn");
		int error = (Integer) InData.get("ErrorCode");
		m_WorkingCallError = error;
		m_CMDReturnEvent.set(true);
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable()
			{
				public void run()
				{

				}
			};
		mainHandler.post(runnable);
	}

	/**
	 * ReleaseDisplayView()
	 *
	 * @param ViewID int ViewID
	 * @return void
	 */
	public void ReleaseDisplayView(int ViewID)
	{
		// Called by the display view manager and by Release_AcquiredDisplayView; the release
		// itself always runs on the main thread.
		if (Thread.currentThread() == Looper.getMainLooper().getThread())
		{
			execReleaseDisplayView(ViewID);
		}
		else
		{
			
			final PMSyncEvent CallFinishedEvent = new PMSyncEvent();
			final int iViewID = ViewID;
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable runnable = new Runnable()
				{
					public void run()
					{
						execReleaseDisplayView(iViewID);
						CallFinishedEvent.doNotify();
					}
				};
			mainHandler.post(runnable);
			CallFinishedEvent.doWait();
		}
	}

	private void execReleaseDisplayView(int ViewID)
	{
		Logger.OutputLog(Logger.LS_INFO, "execReleaseDisplayView enter");
		// Projection state becomes true at the start of every release, before the wall command is
		// issued.
		this.SetProjectionState(true);

		m_WorkingCallError = -1;
		m_CMDReturnEvent.set(false);
		this.m_InformWallManager.ReleaseDisplayView(ViewID, new ReturnHandlerReleaseDisplayView(this));
		MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
		// A failed release is only logged; the view-count check below runs anyway.
		if (m_WorkingCallError < 0)
		{
			Logger.OutputLog(Logger.LS_ERROR, "ReleaseDisplayView failed!!!");
		}
		int ViewCount = this.m_InformWallManager.GetInformViewCount();
		// When the last view is gone, the wall window switches back to standby and this thread
		// loops on Wait with timeout 3 on a flag that is never set, until the window reports
		// kInactive; the loop has no upper bound.
		if (ViewCount <= 0)
		{
			IInformWallWindow window = m_InformWallWindow;
			m_InformWallWindow.SwitchTo(m_StandbyWindowClass);
			AtomicBoolean testEvent = new AtomicBoolean(false);
			while (window.GetState() != WindowState.kInactive)
			{
				MainLooperAssistant.Wait(testEvent, 3);
			}
			Logger.OutputLog(Logger.LS_INFO, "After wait...");
			m_CurrentActivity = 0;
		}
	}

	/**
	 * GetDisplayMode()
	 *
	 * @return The display mode. 0: auto-change; others: current layout
	 */
	public int GetDisplayMode()
	{
		// 0 stands for auto layout; otherwise the manager's current layout number is returned.
		return m_InformWallManager.IsAutoChangeLayout() ? 0 : m_InformWallManager.GetCurrentLayout();
	}

	/**
	 * getProjectionState()
	 *
	 * @return The result whether in Projection. true: in Projection; false: not in Projection
	 */
	public static boolean GetProjectionState()
	{
		return ProjectionState;
	}

	private void SetProjectionState(boolean state)
	{
		ProjectionState = state;
	}

	/**
	 * SetInformWallWindow()
	 *
	 * @param informWallWindow IInformWallWindow informWallWindow
	 * @param cls class
	 * @return The result whether set InformWallWindow succeeded. true:success; false:failed
	 */
	public boolean SetInformWallWindow(IInformWallWindow informWallWindow, Class<?> cls)
	{
		// Switching to a different window first detaches the wall from the manager; if that fails,
		// false is returned and nothing else changes, including the stored class.
		if (informWallWindow != m_InformWallWindow)
		{
			if (m_InformWallManager.SetInformWall(null) == false)
			{
				Logger.OutputLog(Logger.LS_ERROR, "Set InformWall Window null failed!!!");
				return false;
			}
			m_InformWallWindow = null;
		}
		// The class is stored even for a null window, so SetInformWallWindow(null, cls) detaches
		// the wall and records the class that execShowInformWall later switches to.
		m_InformWallWindowClass = cls;
		boolean noerr = true;
		// Passing the window that is already set skips the detach and hands the same IInformWall
		// to the manager again.
		if (informWallWindow != null)
		{
			IInformWall informWall = informWallWindow.GetIInformWall();
			noerr = m_InformWallManager.SetInformWall(informWall);
			if (noerr)
			{
				m_InformWallWindow = informWallWindow;
			}
		}
		return noerr;
	}

	/**
	 * ShowInformWall()
	 *
	 * @return The result whether show InformWall successed. true:success; false:failed
	 */
	public boolean ShowInformWall()
	{
		boolean noerr = true;
		// Returns true without doing anything when a wall window is already attached.
		if (this.m_InformWallWindow == null)
		{			
			if (Thread.currentThread() == Looper.getMainLooper().getThread())
			{
				ParameterHelper.Out<Boolean> outError = new ParameterHelper.Out<Boolean>(true);
				execShowInformWall(outError);
				noerr = outError.get();
			}
			else
			{
				
				final PMSyncEvent CallFinishedEvent = new PMSyncEvent();
				final ParameterHelper.Out<Boolean> outError = new ParameterHelper.Out<Boolean>(true);
				Handler mainHandler = new Handler(Looper.getMainLooper());
				Runnable runnable = new Runnable()
					{
						public void run()
						{
							execShowInformWall(outError);
							CallFinishedEvent.doNotify();
						}
					};
				mainHandler.post(runnable);
				
				CallFinishedEvent.doWait();
				noerr = outError.get();
			}
		}
		
		return noerr;
	}

	//out parameter
	public void execShowInformWall(ParameterHelper.Out<Boolean> outError)
	{
		// Sets the projection state to false and switches the standby window to the wall class;
		// the out value is SwitchTo's result, or true when no switch was needed.
		boolean noerr = true;
		if (this.m_InformWallWindow == null)
		{
			SetProjectionState(false);
			if (this.m_CurrentActivity == 0)
			{
				noerr = this.m_StandbyWindow.SwitchTo(m_InformWallWindowClass);
			}
		}
		outError.set(noerr);
	}	
	
	/**
	 * Sends the wall manager's release reply to OnReleaseDisplayViewReturn; OnCommandError has an
	 * empty body.
	 */
	private class ReturnHandlerReleaseDisplayView implements PMCommandHandler
	{
		NSSService m_Self = null;

		ReturnHandlerReleaseDisplayView(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> inData, HashMap<String, Object> outData)
		{
			this.m_Self.OnReleaseDisplayViewReturn(inData, outData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Stores the reply's ErrorCode, then sets m_CMDReturnEvent, which releases
	 * execReleaseDisplayView.
	 */
	private void OnReleaseDisplayViewReturn(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnReleaseDisplayViewReturn");
		int error = (Integer) InData.get("ErrorCode");
		m_WorkingCallError = error;
		m_CMDReturnEvent.set(true);
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable()
			{
				public void run()
				{

				}
			};
		mainHandler.post(runnable);
	}

	/**
	 * Conference-host callback: each known status is posted to the main thread, and the caller
	 * blocks until the Runnable signals, so handling is finished before the callback returns.
	 */
	public void OnStatusChange(int Status, HashMap<String, Object> DetailInfo)
	{
		String UserName = "";
		if (DetailInfo.get("UserName") != null)
		{
			UserName = (String) DetailInfo.get("UserName");
		}

		String JoinerID = "";
		if (DetailInfo.get("JoinerID") != null)
		{
			JoinerID = (String) DetailInfo.get("JoinerID");
		}

		// RoleType and DefaultFeature default to 0 when absent; present values must be Integers or
		// the cast throws.
		int RoleType = 0;
		if (DetailInfo.get("RoleType") != null)
		{
			RoleType = (Integer) DetailInfo.get("RoleType");
		}

		int DefaultFeature = 0;
		if (DetailInfo.get("DefaultFeature") != null)
		{
			DefaultFeature = (Integer) DetailInfo.get("DefaultFeature");
		}
		// Statuses other than join, leave and attribute change do nothing.
		switch (Status)
		{
		case NSSDefs.PMCONFERENCE_STATUS_JOINER_NEW:{//join
				Logger.OutputLog(Logger.LS_INFO,
						"Joiner:" + JoinerID + ", RoleType:" + RoleType + ", DefaultFeature:" + DefaultFeature
								+ " join!!!");

				PMSyncEvent CallFinishedEvent = new PMSyncEvent();
				Handler mainHandler = new Handler(Looper.getMainLooper());
				// The whole DetailInfo map is passed on; execJoinerNew reads the fields again on
				// the main thread.
				NSSService.GUIRunJoinerNew runnable = new NSSService.GUIRunJoinerNew(
						DetailInfo, CallFinishedEvent);
				mainHandler.post(runnable);
				
				CallFinishedEvent.doWait();

				break;
			}
			case NSSDefs.PMCONFERENCE_STATUS_JOINER_LEAVE:{//leave
				Logger.OutputLog(Logger.LS_INFO, "Joiner:" + JoinerID + ", RoleType:" + RoleType
						+ " leave!!!");

				PMSyncEvent CallFinishedEvent = new PMSyncEvent();
				Handler mainHandler = new Handler(Looper.getMainLooper());
				NSSService.GUIRunJoinerLeave runnable = new NSSService.GUIRunJoinerLeave(
						JoinerID, RoleType, CallFinishedEvent);
				mainHandler.post(runnable);
				CallFinishedEvent.doWait();

				break;
			}
			case NSSDefs.PMCONFERENCE_STATUS_JOINER_CHANGEATTRIBUTE:{//ChangeAttribute
				Logger.OutputLog(Logger.LS_INFO, "Joiner:" + JoinerID + ", RoleType:" + RoleType
						+ " ChangeAttribute!!!");
	
				PMSyncEvent CallFinishedEvent = new PMSyncEvent();
				Handler mainHandler = new Handler(Looper.getMainLooper());
				NSSService.GUIRunJoinerAttributeChanged runnable = new NSSService.GUIRunJoinerAttributeChanged(
						JoinerID, RoleType, CallFinishedEvent);
				mainHandler.post(runnable);
	
				CallFinishedEvent.doWait();
				break;
			}
		}
	}

	/**
	 * Runs on the main thread: builds the joiner record, stores it, tells the admin in mode 1,
	 * binds the joiner's playback controller, and finally raises JoinersEntered.
	 */
	private void execJoinerNew(HashMap<String, Object> InfoData)
	{
		Logger.OutputLog(Logger.LS_INFO, "Pc2TvServer::execOnJoinerNew");

		String UserName = "";
		if (InfoData.get("UserName") != null)
		{
			UserName = (String) InfoData.get("UserName");
		}
		String JoinerID = "";
		if (InfoData.get("JoinerID") != null)
		{
			JoinerID = (String) InfoData.get("JoinerID");
		}

		int RoleType = 0;
		if (InfoData.get("RoleType") != null)
		{
			RoleType = (Integer) InfoData.get("RoleType");
		}
		int DefaultFeature = 0;
		if (InfoData.get("DefaultFeature") != null)
		{
			DefaultFeature = (Integer) InfoData.get("DefaultFeature");
		}

		// Every joiner gets the shared feature-status handler, so its starts and stops reach
		// MirrorStatusChanged.
		NSSHostJoiner info = new NSSHostJoiner(this);

		info.JoinerID = JoinerID;
		info.RoleType = RoleType;
		info.UserName = UserName;
		info.DefaultFeature = DefaultFeature;
		info.FeatureStatusChanged.AddHandler(m_FeatureStatusChangedHandler);
		// Only the insert is locked; a second join with the same JoinerID replaces the earlier
		// record without detaching the handler from it.
		synchronized (m_csJoiner)
		{
			m_Joiners.put(JoinerID, info);
		}
		// In mode 1 the admin is told about the new joiner before the joiner's controller is
		// bound.
		if (m_ConferenceControlMode == 1)
		{
			{
				String cmd = "AddJoiner";
				HashMap<String, Object> outDic = new HashMap<String, Object>();
				outDic.put("JoinerID", JoinerID);
				this.SendCMD2Admin(cmd, outDic);
			}
		}

		Logger.OutputLog(Logger.LS_INFO, "Pc2TvServer::execOnJoinerNew - joiner name:" + JoinerID + ", type:"
				+ RoleType + ", user name:" + UserName);
		// The joiner becomes the GUI delegate of its own playback controller, and the controller
		// is kept in JoinerPBC so execJoinerLeave can detach it.
		PMPlaybackController joinerPBC = PMConferenceHost.defaultConferenceHost().GetJoinerPBC(JoinerID);
		joinerPBC.SetGUIDelegate(info);
		info.JoinerPBC = joinerPBC;
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(info);
		// Listeners are notified last, once the joiner is in m_Joiners and bound to its
		// controller.
		this.JoinersEntered.Raise(this, args);
	}

	private void execJoinerLeave(String JoinerID, int RoleType)
	{
		Logger.OutputLog(Logger.LS_INFO, "Pc2TvServer::execJoinerLeave");
		// The handler and GUI delegate are detached under the lock before the entry is removed,
		// undoing what execJoinerNew set up.
		synchronized (m_csJoiner)
		{
			NSSHostJoiner info = (NSSHostJoiner) m_Joiners.get(JoinerID);
			info.FeatureStatusChanged.RemoveHandler(this.m_FeatureStatusChangedHandler);
			info.JoinerPBC.SetGUIDelegate(null);
			m_Joiners.remove(JoinerID);
		}
		if (m_ConferenceControlMode == 1)
		{
			// If the admin leaves, all mirrors are stopped, the mode returns to 0 and every
			// remaining joiner is sent ChangeToNormal; any other joiner leaving in mode 1 is
			// reported to the admin with RemoveJoiner.
			if (m_AdminName.equals(JoinerID))
			{
				StopAllMirror();

				// Raises ConferenceControlModeChanged with [1, 0].
				setConferenceControlMode(0);
				HashMap<String, Object> outDic = new HashMap<String, Object>();
				Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
				while (it.hasNext())
				{
					Entry<String, Object> info = it.next();
					this.SendCMD2Joiner(info.getKey(), "ChangeToNormal", outDic);
				}
			}
			else
			{
				String cmd = "RemoveJoiner";
				HashMap<String, Object> outDic = new HashMap<String, Object>();
				outDic.put("JoinerID", JoinerID);
				this.SendCMD2Admin(cmd, outDic);
			}
		}
		else if (m_ConferenceControlMode == 2)
		{

		}
		ArrayList<Object> args = new ArrayList<Object>();
		args.add(JoinerID);
		// JoinerLeaving is raised after the joiner is gone from m_Joiners.
		this.JoinerLeaving.Raise(this, args);
	}

	private void execJoinerAttributeChanged(String JoinerID, int RoleType)
	{
		Logger.OutputLog(Logger.LS_INFO, "Pc2TvServer::execOnJoinerAttributeChange");

		// An admin role switches to mode 1: the joiner becomes m_AdminName, mirrors are stopped,
		// and every other joiner is sent ChangeToConfCtrl. Any other role stops mirrors, sets mode
		// 0 and sends ChangeToNormal to every joiner, even when the mode was already 0.
		if (RoleType == NSSDefs.PMCONFERENCE_JOINER_ROLETYPE_ADMIN)
		{
			m_AdminName = JoinerID;
			StopAllMirror();

			setConferenceControlMode(1);

			HashMap<String, Object> outDic = new HashMap<String, Object>();
			Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
			while (it.hasNext())
			{
				Entry<String, Object> info = it.next();
				if (info.getKey().equals(JoinerID))
				{
					continue;
				}
				this.SendCMD2Joiner(info.getKey(), "ChangeToConfCtrl", outDic);
			}
		}
		else
		{
			StopAllMirror();
			setConferenceControlMode(0);
			HashMap<String, Object> outDic = new HashMap<String, Object>();
			Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
			while (it.hasNext())
			{
				Entry<String, Object> info = it.next();
				this.SendCMD2Joiner(info.getKey(), "ChangeToNormal", outDic);
			}
		}
	}

	private void OnGetJoinerList(final HashMap<String, Object> InData, final HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "Command - GetJoinerList");
		PMSyncEvent CallFinishedEvent = new PMSyncEvent();
		final HashMap<String, Object> gOutData = OutData;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable()
			{
				public void run()
				{
					String key_pattern = "Item";
					int i = 1;
					Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
					while (it.hasNext())
					{
						String key = key_pattern + i;
						Entry<String, Object> info = it.next();
						gOutData.put(key, info.getKey());
						i++;
					}
					CallFinishedEvent.doNotify();
				}
			};
		mainHandler.post(runnable);
		CallFinishedEvent.doWait();
	}

	private void OnCheckAdmExist(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "Command - OnCheckAdmExist");
		// AdminExist is true in both mode 1 and mode 2, that is, whenever the mode is above 0.
		if (m_ConferenceControlMode > 0)
		{
			OutData.put("AdminExist", true);
		}
		else
		{
			OutData.put("AdminExist", false);
		}
	}

	private void OnSetAdmPassword(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "Command - OnSetAdmPassword");
		// The Password value is passed on as given; SetupAdminPassword sends it to the conference
		// host together with the admin role type.
		SetupAdminPassword((String) InData.get("Password"));
	}

	private void OnResetAdmPassword(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "Command - OnResetAdmPassword");
		// Reset returns to the AdminPassword value that MainActivity.parseXmlFile reads from the
		// functions configuration.
		SetupAdminPassword();
	}

	private void OnAddJoinerStatusObserver(final HashMap<String, Object> InData,
			final HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "Command - AddJoinerStatusObserver");
		PMSyncEvent CallFinishedEvent = new PMSyncEvent();
		final HashMap<String, Object> gInData = InData;
		final HashMap<String, Object> gOutData = OutData;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable() {
			public void run() {
				// An unknown ObserverID leaves OutData empty; a known one is switched to observing
				// joiner status and then receives the same ItemN joiner list as GetJoinerList.
				String observerID = (String) gInData.get("ObserverID");
				
				synchronized (m_csJoiner)
				{
					if (m_Joiners.containsKey(observerID) == false)
					{
						// Every exit from this Runnable must call doNotify, or the command thread
						// waiting below never resumes.
						CallFinishedEvent.doNotify();
						return;
					}
					NSSHostJoiner info = (NSSHostJoiner) m_Joiners.get(observerID);
					info.ObserveJoinerStatus(true);
				}
				String key_pattern = "Item";
				int i = 1;
				// The list is built after the lock is released, still on the main thread.
				Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
				while (it.hasNext()) {
					String key = key_pattern + i;
					Entry<String, Object> info = it.next();
					gOutData.put(key, info.getKey());
					i++;
				}
				CallFinishedEvent.doNotify();
			}
		};
		mainHandler.post(runnable);
		CallFinishedEvent.doWait();
	}

	private void OnRemoveJoinerStatusObserver(final HashMap<String, Object> InData,
			final HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "Command - RemoveJoinerStatusObserver");

		PMSyncEvent CallFinishedEvent = new PMSyncEvent();
		final HashMap<String, Object> gInData = InData;
		Handler mainHandler = new Handler(Looper.getMainLooper());
		Runnable runnable = new Runnable()
		{
			public void run()
			{
				// Unknown observer IDs are ignored, and nothing is written to OutData in either
				// case.
				String observerID = (String) gInData.get("ObserverID");
				
				synchronized (m_csJoiner)
				{
					if (m_Joiners.get(observerID) == null)
					{
						CallFinishedEvent.doNotify();
						return;
					}
					NSSHostJoiner info = (NSSHostJoiner) m_Joiners.get(observerID);
					info.ObserveJoinerStatus(false);
				}
				CallFinishedEvent.doNotify();
			}
		};
		mainHandler.post(runnable);
		
		CallFinishedEvent.doWait();
	}

	/**
	 * isJoinerExist()
	 *
	 * @param JoinerID String joinerID.
	 * @return The result whether the JoinerID exists. true: exist; false: not exist
	 */
	public boolean isJoinerExist(String JoinerID)
	{
		boolean bFound = false;
		
		// get() is used as a presence test; this works because only non-null NSSHostJoiner values
		// are ever stored.
		synchronized (m_csJoiner)
		{
			if (m_Joiners.get(JoinerID) != null)
			{
				bFound = true;
			}
		}
		
		return bFound;
	}

	/**
	 * GetJoinerDefaultFeature()
	 *
	 * @param JoinerID String joinerID.
	 * @return Get Joiner's DefaultFeature
	 */
	public int GetJoinerDefaultFeature(String JoinerID)
	{
		// An unknown joiner yields 0, the same as a joiner whose DefaultFeature is 0.
		int FeatureID = 0;
		
		synchronized (m_csJoiner)
		{
			if (m_Joiners.containsKey(JoinerID))
			{
				NSSHostJoiner info = (NSSHostJoiner) m_Joiners.get(JoinerID);
				FeatureID = info.DefaultFeature;
			}
		}
		
		return FeatureID;
	}

	/**
	 * Shared handler for every joiner's FeatureStatusChanged, with [old, new] feature state as the
	 * data. For example, if A is presenting alone and B starts, A's audio is suspended; when B
	 * stops, A is the only presenter left and its audio is resumed.
	 */
	void MirrorStatusChanged(Object Sender, Object eventData)
	{
		NSSHostJoiner joiner = (NSSHostJoiner) Sender;
		@SuppressWarnings("unchecked")
		ArrayList<Integer> values = (ArrayList<Integer>) eventData;
		int oldValue = values.get(0);
		int newValue = values.get(1);

		if (newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_None.getValue())
		{
			if (m_ConferenceControlMode == 1)
			{
				String cmd = "UpdateAdmUIStop";
				HashMap<String, Object> outDic = new HashMap<String, Object>();
				outDic.put("Presenter", joiner.JoinerID);
				outDic.put("FeatureName", this.FeatureID2Name(joiner.CurrentFeatureID));
				this.SendCMD2Admin(cmd, outDic);
			}
			m_Presenters.remove(joiner.JoinerID);
			if (m_Presenters.size() == 1)
			{
				// With exactly one presenter left after the removal, that presenter's audio is
				// resumed; with two or more left, nothing is resumed.
				Entry<String, Object> entry = m_Presenters.entrySet().iterator().next();
				NSSHostJoiner speakingJoiner = (NSSHostJoiner) entry.getValue();
				ResumeSound(speakingJoiner);
			}
		}
		else if (oldValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue()
				&& newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
		{
		}
		else if (newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
		{
			// Reached only for a fresh start, because a Suspend-to-Running change is caught by the
			// empty branch above and neither re-adds the presenter nor updates the admin UI.
			if (m_ConferenceControlMode == 1)
			{
				String cmd = "UpdateAdmUIPlay";
				HashMap<String, Object> outDic = new HashMap<String, Object>();
				outDic.put("Presenter", joiner.JoinerID);
				outDic.put("FeatureName", this.FeatureID2Name(joiner.CurrentFeatureID));
				this.SendCMD2Admin(cmd, outDic);
			}
			NSSHostJoiner speakingJoiner = null;
			if (m_Presenters.size() == 1)
			{
				Entry<String, Object> entry = m_Presenters.entrySet().iterator().next();
				speakingJoiner = (NSSHostJoiner) entry.getValue();
			}
			// Putting an existing key keeps the map's size and order, so a repeated Running report
			// for the same joiner is not counted twice.
			m_Presenters.put(joiner.JoinerID, joiner);
			if (m_Presenters.size() > 1 && speakingJoiner != null)
			{
				SuspendSound(speakingJoiner);
			}
		}
		else if (newValue == NSSFeature.FeatureState.kNSSServer_FeatureState_Suspend.getValue())
		{
		}
	}

	/**
	 * SetConferenceControlMode()
	 *
	 * @param mode int mode. 0:normal mode. 1:conference control mode(a joiner be set as admin). 2:same Admin role with the host.
	 * @return The result whether sucessfully set the conference controller mode. true: setted; false: setted failed.
	 */
	public boolean SetConferenceControlMode(int mode)
	{
		// Transitions: 0 from 0 is true; 0 from 1 is false; 0 from 2 clears host admin and sends
		// ChangeToNormal; 1 from 0 stops mirrors and sets mode 1; 1 from 1 or 2 is false; 2 from 0
		// makes the host admin and sends ChangeToConfCtrl; 2 from 1 is false; 2 from 2 is true.
		// Any other requested mode returns false.
		boolean result = false;
		if (mode == 0)
		{
			switch (m_ConferenceControlMode)
			{
			case 0:
				result = true;
				break;
			case 1:
				break;
			case 2:
			{
				// Mirrors are stopped before the host role changes; if SetHostAsAdmin then fails,
				// the mode stays 2 with the mirrors already stopped.
				StopAllMirror();

				PMConferenceHost host = PMConferenceHost.defaultConferenceHost();
				boolean noerr = host.SetHostAsAdmin(false);
				if (noerr == true)
				{
					setConferenceControlMode(0);
					HashMap<String, Object> outDic = new HashMap<String, Object>();
					Iterator<java.util.Map.Entry<String, Object>> it = m_Joiners.entrySet().iterator();
					while (it.hasNext())
					{
						Entry<String, Object> info = it.next();
						this.SendCMD2Joiner(info.getKey(), "ChangeToNormal", outDic);
					}
					result = true;
				}
				else
				{
					return false;
				}
				break;
			}
			}
		}
		else if (mode == 1)
		{
			switch (m_ConferenceControlMode)
			{
			case 0:
			{
				StopAllMirror();
				// Entering mode 1 this way sends no commands to joiners and leaves m_AdminName as
				// it was.
				setConferenceControlMode(1);
				result = true;

				break;
			}

			case 1:
				break;
			case 2:
			{
				break;
			}
			}
		}
		else if (mode == 2)
		{
			switch (m_ConferenceControlMode)
			{
			case 0:
			{
				StopAllMirror();

				PMConferenceHost host = PMConferenceHost.defaultConferenceHost();
				boolean noerr = host.SetHostAsAdmin(true);
				if (noerr == true)
				{
					setConferenceControlMode(2);
					HashMap<String, Object> outDic = new HashMap<String, Object>();
					Iterator<java.util.Map.Entry<String, Object>> it = m_Joiners.entrySet().iterator();
					while (it.hasNext())
					{
						Entry<String, Object> info = it.next();
						this.SendCMD2Joiner(info.getKey(), "ChangeToConfCtrl", outDic);
					}
				}
				else
				{
					return false;
				}
				result = true;
				break;
			}
			case 1:
				result = false;
				break;
			case 2:
			{
				result = true;
				break;
			}
			}
		}
		return result;
	}

	private void OnNotify_DS_ShareSessionStarted(final HashMap<String, Object> InData,
			final HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnNotify_DS_ShareSessionStarted");
		// A missing JoinerCount, or a count of 0 or less, drops the notification.
		if (InData.containsKey("JoinerCount"))
		{
			int joinerCount = (Integer) InData.get("JoinerCount");
			if (joinerCount > 0)
			{
				PMSyncEvent CallFinishedEvent = new PMSyncEvent();
				final HashMap<String, Object> gInData = InData;
				Handler mainHandler = new Handler(Looper.getMainLooper());
				Runnable runnable = new Runnable()
					{
						public void run()
						{
							HashMap<String, Object> dicArgs = new HashMap<String, Object>();
							int i = 0;
							// Builds a payload of File0 through File(n-1) plus FileCount,
							// SessionID and FromJoinerID; for example, FileCount 2 copies File0
							// and File1. A missing FileCount makes the unboxing throw.
							int fileCount = (Integer) gInData.get("FileCount");
							for (i = 0; i < fileCount; i++)
							{
								String fileIndex = "File" + i;
								dicArgs.put(fileIndex, gInData.get(fileIndex));
							}

							dicArgs.put("FileCount", fileCount);
							// The (int) cast on an Object casts to Integer and unboxes, so
							// SessionID must arrive as an Integer.
							dicArgs.put("SessionID", (int) gInData.get("SessionID"));
							String fromJoiner = (String) gInData.get("FromJoinerID");
							dicArgs.put("FromJoinerID", fromJoiner);
							// Targets are Joiner0 through Joiner(count-1) from InData; a joiner
							// with no playback controller is skipped, and no peer reply is
							// awaited.
							for (i = 0; i < joinerCount; i++)
							{
								String joinerIndex = "Joiner" + i;
								String joinerID = (String) gInData.get(joinerIndex);
								PMPlaybackController pbc = PMConferenceHost.defaultConferenceHost()
										.GetJoinerPBC(joinerID);
								if (pbc != null)
								{
									pbc.IssueCommand2Peer("NotifyDS_ShareSessionStarted", dicArgs, null, 0);
								}
							}
							CallFinishedEvent.doNotify();
						}
					};
				mainHandler.post(runnable);
				CallFinishedEvent.doWait();
			}
		}
	}

	private void OnNotify_DS_ShareSessionStopped(final HashMap<String, Object> InData,
			final HashMap<String, Object> OutData)
	{
		// Deliver to other client peer side.
		Logger.OutputLog(Logger.LS_INFO, "OnNotify_DS_ShareSessionStopped");
		// Same relay as the started case, but the payload carries only SessionID and FromJoinerID,
		// with no files.
		if (InData.containsKey("JoinerCount"))
		{
			int joinerCount = (Integer) InData.get("JoinerCount");
			if (joinerCount > 0)
			{
				PMSyncEvent CallFinishedEvent = new PMSyncEvent();
				final HashMap<String, Object> gInData = InData;
				Handler mainHandler = new Handler(Looper.getMainLooper());
				Runnable runnable = new Runnable()
					{
						public void run()
						{
							HashMap<String, Object> dicArgs = new HashMap<String, Object>();
							dicArgs.put("SessionID", (int) gInData.get("SessionID"));
							String fromJoiner = (String) gInData.get("FromJoinerID");
							dicArgs.put("FromJoinerID", fromJoiner);

							for (int i = 0; i < joinerCount; i++)
							{
								String joinerIndex = "Joiner" + i;
								String joinerID = (String) gInData.get(joinerIndex);
								PMPlaybackController pbc = PMConferenceHost.defaultConferenceHost()
										.GetJoinerPBC(joinerID);
								if (pbc != null)
								{
									pbc.IssueCommand2Peer("NotifyDS_ShareSessionStopped", dicArgs, null, 0);
								}
							}
							CallFinishedEvent.doNotify();
						}
					};
				mainHandler.post(runnable);
				CallFinishedEvent.doWait();
			}
		}
	}

	private void SetPreference()
	{
		NotificationManager notificationManager = NotificationManager.defaultNotificationManager();
		HashMap<String, Object> theData = new HashMap<String, Object>();

		// The video pipeline is configured first; then a fixed desktop option value and the enable
		// and attribute maps built from m_Setting are posted. theData is cleared before each post
		// because the same map is reused.
		this.ConfigVideoPipeline();

		final int DTOptions = 3894;
		theData.clear();
		theData.put("VALUE", DTOptions);
		notificationManager.PostNotification("PM_Desktop_SupportOptions", theData);

		theData.clear();
		if (m_Setting.AllowAirplay())
		{
			theData.put("VALUE", true);
		}
		else
		{
			theData.put("VALUE", false);
		}
		notificationManager.PostNotification("AirplayService_Enable", theData);

		theData.clear();
		// Screen size is posted as 1920x1080 and both addresses as the literal "auto"; the
		// optional flags are added only when enabled, so when they are off the keys are missing
		// rather than false.
		theData.put("DeviceName", PMPlayerAndroid.getDeviceRepresentName());
		theData.put("MacAddress", "auto");
		theData.put("IPAddress", "auto");
		theData.put("ScreenWidth", 1920);
		theData.put("ScreenHeight", 1080);
		if (m_Setting.AllowAirplayPasscode())
		{
			theData.put("EnablePassCode", true);
		}
		if (m_Setting.AllowAirplayYoutube())
		{
			theData.put("EnableYoutube", true);
		}
		notificationManager.PostNotification("AirplayService_Attributes", theData);

		theData.clear();
		if (m_Setting.AllowRTSP())
		{
			theData.put("VALUE", true);
		}
		else
		{
			theData.put("VALUE", false);
		}
		notificationManager.PostNotification("RTSPService_Enable", theData);
		
		String version = nssApplication.getVersionNumber();
		theData.clear();
		theData.put("DeviceName", PMPlayerAndroid.getDeviceRepresentName());
		theData.put("Verson", version);
		theData.put("Company", m_Setting.Company());
		theData.put("Product", m_Setting.Product());
		notificationManager.PostNotification("RTSPService_Attributes", theData);
	}

	private void SetupLoginCode(String LoginCode)
	{
		NotificationManager notificationManager = NotificationManager.defaultNotificationManager();
		HashMap<String, Object> theData = new HashMap<String, Object>();

		// Posts the given code as the VALUE of PM_Desktop_Password; Init is the only caller.
		theData.put("VALUE", LoginCode);
		notificationManager.PostNotification("PM_Desktop_Password", theData);
	}

	private void SetupAdminPassword()
	{
		SetupAdminPassword(MainActivity.parseXmlFile("functions", "Functions", "AdminPassword"));
	}

	private void SetupAdminPassword(String Password)
	{
		HashMap<String, Object> theData = new HashMap<String, Object>();
		// The role type and the password go out in one RoleInfo command with no reply handler, so
		// this method does not learn whether it succeeded.
		theData.put("PM_PBC_CMD_Set_Host_RoleType", NSSDefs.PMCONFERENCE_JOINER_ROLETYPE_ADMIN);
		theData.put("PM_PBC_CMD_Set_Host_Password", Password);
		PMConferenceHost.defaultConferenceHost().Command("PM_PBC_CMD_Set_Host_RoleInfo", theData, null);
	}

	private void ConfigVideoPipeline()
	{
		HashMap<String, Object> data = new HashMap<String, Object>();
		NotificationManager notificationManager = NotificationManager.defaultNotificationManager();
		// HardwareDecode selects one of two fixed name sets for video render, video decoder, audio
		// decoder and audio render; the hardware set leaves both decoder names empty, and both
		// sets post the same audio receiver and push audio mode.
		if (m_Setting.HardwareDecode())
		{
			data.put("VALUE", "VS_Video_PacketRender");
			notificationManager.PostNotification("PM_VSC_VSVideoRender_Name", data);

			data.clear();
			data.put("VALUE", "");
			notificationManager.PostNotification("PM_VSC_VSVideoDecoder_Name", data);

			data.clear();
			data.put("VALUE", "VS_Audio_Receiver_Active");
			notificationManager.PostNotification("PM_VSC_VSAudioReceiver_Name", data);

			data.clear();
			data.put("VALUE", "");
			notificationManager.PostNotification("PM_VSC_VSAudioDecoder_Name", data);

			data.clear();
			data.put("VALUE", "PM_VS_AV_Using_Single");
			notificationManager.PostNotification("PM_VSC_VSAudioRender_Name", data);

			data.clear();
			data.put("VALUE", "PM_VS_Mode_Push");
			notificationManager.PostNotification("PM_VS_Audio_Mode", data);
		}
		else
		{
			data.clear();
			data.put("VALUE", "Default");
			notificationManager.PostNotification("PM_VSC_VSVideoRender_Name", data);

			data.clear();
			data.put("VALUE", "Default");
			notificationManager.PostNotification("PM_VSC_VSVideoDecoder_Name", data);

			data.clear();
			data.put("VALUE", "VS_Audio_Receiver_Active");
			notificationManager.PostNotification("PM_VSC_VSAudioReceiver_Name", data);

			data.clear();
			data.put("VALUE", "Decoder_AAC");
			notificationManager.PostNotification("PM_VSC_VSAudioDecoder_Name", data);

			data.clear();
			data.put("VALUE", "Default");
			notificationManager.PostNotification("PM_VSC_VSAudioRender_Name", data);

			data.clear();
			data.put("VALUE", "PM_VS_Mode_Push");
			notificationManager.PostNotification("PM_VS_Audio_Mode", data);
		}
	}

	/**
	 * GetCurrentPresenters()
	 *
	 * @param None
	 * @return ArrayList<NSSHostJoiner> presenters.
	 */
	ArrayList<NSSHostJoiner> GetCurrentPresenters()
	{
		// Built from each joiner's live FeatureStatus rather than from m_Presenters, so it lists
		// exactly the joiners Running at call time, in join order.
		ArrayList<NSSHostJoiner> presenters = new ArrayList<NSSHostJoiner>();
		Iterator<Entry<String, Object>> it = m_Joiners.entrySet().iterator();
		while (it.hasNext())
		{
			Entry<String, Object> kvp = it.next();
			NSSHostJoiner checkJoiner = (NSSHostJoiner) kvp.getValue();
			if (checkJoiner.FeatureStatus() == NSSFeature.FeatureState.kNSSServer_FeatureState_Running.getValue())
			{
				presenters.add(checkJoiner);
			}
		}
		return presenters;
	}

	/**
	 * GetLongestPresenter()
	 *
	 * @param presenters  ArrayList<NSSHostJoiner> presenters.
	 * @return NSSHostJoiner.
	 */
	NSSHostJoiner GetLongestPresenter(ArrayList<NSSHostJoiner> presenters)
	{
		// Picks the smallest LastPresentTime, the presenter that has been on longest; on a tie the
		// earlier one in the list wins, and an empty list gives null. For example, times 500, 200,
		// 200 select the first 200.
		NSSHostJoiner targetJoiner = null;
		Iterator<NSSHostJoiner> it = presenters.iterator();
		while (it.hasNext())
		{
			NSSHostJoiner joiner = it.next();
			if (targetJoiner == null)
			{
				targetJoiner = joiner;
			}
			else
			{
				if (joiner.LastPresentTime < targetJoiner.LastPresentTime)
				{
					targetJoiner = joiner;
				}
			}
		}
		return targetJoiner;
	}

	/**
	 * Cleared by StopMirror(joiner, bWait) before the stop is issued, and set by OnStopJobFinish
	 * whatever the stop's result.
	 */
	private AtomicBoolean m_StopMirrorFinishEvent;
	// PMJobDelegate
	/**
	 * OnNewJob()
	 *
	 * @param JobName String JobName
	 * @param Job PMJob Job
	 * @return The result whether the new job is accepted. true:accepted; false:cancelled
	 */
	public boolean OnNewJob(String JobName, PMJob Job)
	{
		// Job-runner callback: the decision runs on the main thread while this thread blocks. A
		// true result accepts the job with an NSSOfferJob attached as its implementation; false
		// means an EventDone carrying an error code has already been raised on the job.
		PMSyncEvent CallFinishedEvent = new PMSyncEvent();
		final String sJobName = JobName;
		final PMJob gJob = Job;
		final ParameterHelper.Out<Boolean> outCancel = new ParameterHelper.Out<Boolean>(false);
		Handler mainHandler = new Handler(Looper.getMainLooper());
		final NSSService service = this;
		Runnable runnable = new Runnable()
			{
				public void run() {
					Logger.OutputLog(Logger.LS_INFO, "IPMJobDelegate.OnNewJob - JobName:" + sJobName);
					if (sJobName.equals("NS_CMD_Transfer")) {
						// A job already held in m_pOfferJob rejects the new one with
						// OtherTaskInprogress.
						if (m_pOfferJob != null) {
							HashMap<String, Object> outDic = new HashMap<String, Object>();
							outDic.put("EventName", "EventDone");
							outDic.put("ErrorCode", NSSDefs.NSSError.kNSS_ErrorCode_OtherTaskInprogress);
							gJob.RaiseEvent(outDic);
							outCancel.set(true);
						} else {
							ArrayList<NSSHostJoiner> presenters = GetCurrentPresenters();
							if (presenters.size() >= m_Setting.MaxConcurrentPresenter()) {
								if (m_Setting.OverwriteEnable()) {
									boolean bReplacePresenter = false;
									HashMap<String, Object> jobParameter = gJob.GetJobParameters();
									// Force may be an Integer or a Boolean: an Integer triggers
									// replacement only when it is 1 (for example, Force=2 does
									// not), and any other type is cast to Boolean.
									if (jobParameter.containsKey("Force")) {
										if (jobParameter.get("Force").getClass() == Integer.class) {
											if (Integer.toString((Integer) jobParameter.get("Force"))
													.equals("1"))
												bReplacePresenter = true;
										} else {
											bReplacePresenter = (Boolean) jobParameter.get("Force");
										}
									}
									if (bReplacePresenter) {
										NSSHostJoiner candidate = GetLongestPresenter(presenters);
										if (candidate != null) {
											// The blocking stop runs inside this Runnable on the
											// main thread, so the job-runner thread stays blocked
											// until the replaced presenter has stopped.
											StopMirror(candidate, true);
										}
									} else {
										HashMap<String, Object> outDic = new HashMap<String, Object>();
										outDic.put("EventName", "EventDone");
										outDic.put("ErrorCode", NSSDefs.NSSError.kNSS_ErrorCode_PresenterExist);
										gJob.RaiseEvent(outDic);
										outCancel.set(true);
										// Early returns have to call doNotify themselves, or the
										// caller's doWait never ends.
										CallFinishedEvent.doNotify();
										return;
									}
								} else {
									HashMap<String, Object> outDic = new HashMap<String, Object>();
									outDic.put("EventName", "EventDone");
									outDic.put("ErrorCode", NSSDefs.NSSError.kNSS_ErrorCode_PresenterExist);
									gJob.RaiseEvent(outDic);
									outCancel.set(true);
									CallFinishedEvent.doNotify();
									return;
								}
							}
							Logger.OutputLog(Logger.LS_INFO,
									"IPMJobDelegate.OnNewJob - Setup transfer job");
							NSSOfferJob offerJob = new NSSOfferJob();
							offerJob.Init("NS_CMD_Transfer", gJob, service);
							// The offer job becomes both the runner job's implementation and the
							// current job, so new local requests are refused until OnJobFinish
							// clears it.
							gJob.SetJobImpl(offerJob);
							m_pOfferJob = offerJob;
						}
					} else if (sJobName.equals("NSS_CMD_StopFeature")) {
						if (m_pOfferJob != null) {
							HashMap<String, Object> outDic = new HashMap<String, Object>();
							outDic.put("EventName", "EventDone");
							outDic.put("ErrorCode", NSSDefs.NSSError.kNSS_ErrorCode_OtherTaskInprogress);
							gJob.RaiseEvent(outDic);
							outCancel.set(true);
						} else {
							Logger.OutputLog(Logger.LS_INFO,
									"IPMJobDelegate.OnNewJob - Setup stop job");
							NSSOfferJob offerJob = new NSSOfferJob();
							offerJob.Init("NSS_CMD_StopFeature", gJob, service);
							gJob.SetJobImpl(offerJob);
							m_pOfferJob = offerJob;
						}
					} else if (sJobName.equals("NSS_CMD_SuspendFeature")) {
						if (m_pOfferJob != null) {
							HashMap<String, Object> outDic = new HashMap<String, Object>();
							outDic.put("EventName", "EventDone");
							outDic.put("ErrorCode", NSSDefs.NSSError.kNSS_ErrorCode_OtherTaskInprogress);
							gJob.RaiseEvent(outDic);
							outCancel.set(true);
						} else {
							Logger.OutputLog(Logger.LS_INFO,
									"IPMJobDelegate.OnNewJob - Setup suspend job");
							NSSOfferJob offerJob = new NSSOfferJob();
							offerJob.Init("NSS_CMD_SuspendFeature", gJob, service);
							gJob.SetJobImpl(offerJob);
							m_pOfferJob = offerJob;
						}
					} else if (sJobName.equals("NSS_CMD_ResumeFeature")) {
						if (m_pOfferJob != null) {
							HashMap<String, Object> outDic = new HashMap<String, Object>();
							outDic.put("EventName", "EventDone");
							outDic.put("ErrorCode", NSSDefs.NSSError.kNSS_ErrorCode_OtherTaskInprogress);
							gJob.RaiseEvent(outDic);
							outCancel.set(true);
						} else {
							Logger.OutputLog(Logger.LS_INFO,
									"PMJobDelegate.OnNewJob - Setup resume job");
							NSSOfferJob offerJob = new NSSOfferJob();
							offerJob.Init("NSS_CMD_ResumeFeature", gJob, service);
							gJob.SetJobImpl(offerJob);
							m_pOfferJob = offerJob;
						}
					}
					CallFinishedEvent.doNotify();
				}
			};
		mainHandler.post(runnable);
		CallFinishedEvent.doWait();
		return !outCancel.get();
	}

	/**
	 * OnJobFinish()
	 *
	 * @param Job Transfer Job 
	 * @param Result int Result
	 * @param ResultDic HashMap<String, Object> ResultDic
	 * @param JobName String JobName
	 * @return void
	 */
	public void OnJobFinish(NSSOfferJob Job, int Result, HashMap<String, Object> ResultDic, String JobName)
	{
		// Dispatches by job name, then always disposes and clears m_pOfferJob, which frees the
		// single job slot; suspend and resume results get no further handling here.
		Logger.OutputLog(Logger.LS_INFO, "OnJobFinish - " + JobName + " is finished");
		if (JobName.equals("NS_CMD_Transfer"))
		{
			OnTransferJobFinish(Job, Result, ResultDic);
		}
		else if (JobName.equals("NSS_CMD_StopFeature"))
		{
			OnStopJobFinish(Job, Result, ResultDic);
		}
		else if (JobName.equals("NSS_CMD_SuspendFeature"))
		{
		}
		else if (JobName.equals("NSS_CMD_ResumeFeature"))
		{
		}
		// Disposes the job held in m_pOfferJob rather than the Job argument, and needs that field
		// to be non-null at this point.
		m_pOfferJob.Dispose();
		m_pOfferJob = null;
	}

	private String FeatureID2Name(int id)
	{
		String name = "";
		// IDs 1 and 2 have names; 0 and every other ID map to an empty string.
		switch (id)
		{
		case 0:
			name = "";
			break;
		case 1:
			name = "PM_Feature_Desktop";
			break;
		case 2:
			name = "PM_Feature_Cam";
			break;
		default:
			name = "";
		}
		return name;
	}

	private boolean SendCMD2Admin(String cmd, HashMap<String, Object> InData)
	{
		// Looks up the controller for m_AdminName and returns false when the host has none for
		// that name.
		PMPlaybackController pbc = PMConferenceHost.defaultConferenceHost().GetJoinerPBC(m_AdminName);
		if (pbc != null)
		{
			return pbc.IssueCommand2Peer(cmd, InData, null, 0);
		}
		return false;
	}

	private boolean SendCMD2Joiner(String JoinerID, String cmd, HashMap<String, Object> InData)
	{
		// Same as SendCMD2Admin but for the given JoinerID; the peer's reply is not awaited.
		PMPlaybackController pbc = PMConferenceHost.defaultConferenceHost().GetJoinerPBC(JoinerID);
		if (pbc != null)
		{
			return pbc.IssueCommand2Peer(cmd, InData, null, 0);
		}
		return false;
	}

	private void OnTransferJobFinish(NSSOfferJob Job, int Result, HashMap<String, Object> ResultDic)
	{
		if (Result == 0)
		{
			// A successful transfer that reports a display records it on the target joiner
			// together with the current time, which GetLongestPresenter then orders by.
			if (Job.m_DisplayID != -1)
			{
				HashMap<String, Object> parameters = Job.GetJobParameters();
				String TransferToName = "";
				if (parameters.containsKey("NextName"))
				{
					TransferToName = (String) parameters.get("NextName");
				}
				if (!"".equals(TransferToName))
				{
					NSSHostJoiner joiner = (NSSHostJoiner) m_Joiners.get(TransferToName);
					joiner.DisplayID = Job.m_DisplayID;
					joiner.LastPresentTime = System.currentTimeMillis();
				}
			}
		}
		else
		{
			// On failure in mode 1 the admin UI is told the presenter stopped; FeatureID may be a
			// short or an Integer, so it is read through Converter.intValueOf.
			if (m_ConferenceControlMode == 1)
			{
				String FeatureName = "";
				HashMap<String, Object> parameters = Job.GetJobParameters();
				if (parameters.containsKey("FeatureID"))
				{
					FeatureName = this.FeatureID2Name(Converter.intValueOf(parameters.get("FeatureID")));
				}
				String TransferToName = "";
				if (parameters.containsKey("NextName"))
				{
					TransferToName = (String) parameters.get("NextName");
				}
				String cmd = "UpdateAdmUIStop";
				HashMap<String, Object> outDic = new HashMap<String, Object>();
				outDic.put("Presenter", TransferToName);
				outDic.put("FeatureName", FeatureName);
				this.SendCMD2Admin(cmd, outDic);
			}
			Logger.OutputLog(Logger.LS_ERROR, "Transfer failed! error:" + Result);
		}
	}

	private void OnStopJobFinish(NSSOfferJob Job, int Result, HashMap<String, Object> ResultDic)
	{
		if (Result == 0)
		{
			HashMap<String, Object> parameters = Job.GetJobParameters();
			String requester = "";
			if (parameters.containsKey("Requester"))
			{
				requester = (String) parameters.get("Requester");
			}
		}
		else
		{
			Logger.OutputLog(Logger.LS_ERROR, "Stop failed! error:" + Result);
		}
		
		// Set after both success and failure, so a StopMirror(joiner, true) caller is released in
		// either case.
		m_StopMirrorFinishEvent.set(true);
	}

	/**
	 * Passes GetResolution requests to OnGetResolution, which writes nothing into OutData;
	 * OnCommandError has an empty body.
	 */
	private class CmdHandlerGetResolution implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerGetResolution(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnGetResolution(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes SetResolution requests to OnSetResolution, which has an empty body.
	 */
	private class CmdHandlerSetResolution implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerSetResolution(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnSetResolution(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * OnGetResolution()
	 *
	 * @param InData(no use)  HashMap<String, Object> InData
	 * @param OutData  HashMap<String, Object> OutData
	 * @return void
	 */
	public void OnGetResolution(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	}

	/**
	 * OnSetResolution()
	 *
	 * @param InData (no use) HashMap<String, Object> InData
	 * @param OutData  HashMap<String, Object> OutData
	 * @return void
	 */
	public void OnSetResolution(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
	}

	/**
	 * Passes GetJoinerList requests to OnGetJoinerList, which fills OutData on the main thread.
	 */
	private class CmdHandlerGetJoinerList implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerGetJoinerList(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnGetJoinerList(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes CheckAdminExist requests to OnCheckAdmExist.
	 */
	private class CmdHandlerCheckAdmExist implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerCheckAdmExist(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnCheckAdmExist(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes the set-password command to OnSetAdmPassword, which reads Password from InData.
	 */
	private class CmdHandlerSetAdmPassword implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerSetAdmPassword(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnSetAdmPassword(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes the reset-password command to OnResetAdmPassword.
	 */
	private class CmdHandlerResetAdmPassword implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerResetAdmPassword(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnResetAdmPassword(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes AddJoinerStatusObserver requests to OnAddJoinerStatusObserver.
	 */
	private class CmdHandlerAddJoinerStatusObserver implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerAddJoinerStatusObserver(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnAddJoinerStatusObserver(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes RemoveJoinerStatusObserver requests to OnRemoveJoinerStatusObserver.
	 */
	private class CmdHandlerRemoveJoinerStatusObserver implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerRemoveJoinerStatusObserver(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnRemoveJoinerStatusObserver(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes the session-started notification to OnNotify_DS_ShareSessionStarted for relay to the
	 * listed joiners.
	 */
	private class CmdHandlerNotify_DS_ShareSessionStarted implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerNotify_DS_ShareSessionStarted(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnNotify_DS_ShareSessionStarted(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes the session-stopped notification to OnNotify_DS_ShareSessionStopped for relay to the
	 * listed joiners.
	 */
	private class CmdHandlerNotify_DS_ShareSessionStopped implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerNotify_DS_ShareSessionStopped(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnNotify_DS_ShareSessionStopped(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes GetAudioMute requests to OnGetAudioMute.
	 */
	private class CmdHandlerGetAudioMute implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerGetAudioMute(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnGetAudioMute(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes SetAudioMute requests to OnSetAudioMute.
	 */
	private class CmdHandlerSetAudioMute implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerSetAudioMute(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnSetAudioMute(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * OnGetAudioMute()
	 *
	 * @param InData  HashMap<String, Object> InData
	 * @param OutData  HashMap<String, Object> OutData
	 * @return void
	 */
	public void OnGetAudioMute(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		// The first audio command binds SoundUtils to the standby window cast to MainActivity, so
		// that window must be a MainActivity or the cast throws.
		if (SoundUtils.main == null)
		{
			SoundUtils.main = (MainActivity)m_StandbyWindow;
		}
		// Mute is inferred from the music stream volume being 0, not from a mute flag.
		boolean bMute = SoundUtils.GetMute();
		if (bMute)
		{
			OutData.put("Mute", 1);
		}
		else
		{
			OutData.put("Mute", 0);
		}
	}

	/**
	 * OnSetAudioMute()
	 *
	 * @param InData  HashMap<String, Object> InData
	 * @param OutData  HashMap<String, Object> OutData
	 * @return void
	 */
	public void OnSetAudioMute(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{		
		int index = (Integer) InData.get("Index");
		// Any non-zero Index mutes and 0 unmutes; for example, Index 2 mutes.
		boolean bMute = (index != 0);
		if (SoundUtils.main == null)
		{
			SoundUtils.main = (MainActivity)m_StandbyWindow;
		}
		SoundUtils.setMute(bMute);
	}

	/**
	 * Passes GetAudioVolume requests to OnGetAudioVolume.
	 */
	private class CmdHandlerGetAudioVolume implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerGetAudioVolume(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnGetAudioVolume(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * Passes SetAudioVolume requests to OnSetAudioVolume.
	 */
	private class CmdHandlerSetAudioVolume implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerSetAudioVolume(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnSetAudioVolume(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * OnGetAudioVolume()
	 *
	 * @param InData  HashMap<String, Object> InData
	 * @param OutData  HashMap<String, Object> OutData
	 * @return void
	 */
	public void OnGetAudioVolume(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		//get audio volume
		if (SoundUtils.main == null)
		{
			SoundUtils.main = (MainActivity)m_StandbyWindow;
		}
		// Reported on a 0..30 float scale; for example, stream volume 5 of a maximum 15 gives
		// 0.333 × 30, about 10.
		float volume = SoundUtils.GetVolume();
		OutData.put("Volume", volume * 30);
	}

	/**
	 * OnSetAudioVolume()
	 *
	 * @param InData  HashMap<String, Object> InData
	 * @param OutData  HashMap<String, Object> OutData
	 * @return void
	 */
	public void OnSetAudioVolume(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		int index = (Integer) InData.get("Index");
		if (SoundUtils.main == null)
		{
			SoundUtils.main = (MainActivity)m_StandbyWindow;
		}
		// index is on a 0..30 scale
		float volume = (float) index / 30;
		// SetVolume truncates toward zero; for example, Index 7 with a stream maximum of 15 gives
		// 0.2333 × 15 = 3.5, stored as 3.
		SoundUtils.SetVolume(volume);		
	}

	/**
	 * Passes GetPlayerAttributes requests to OnGetPlayerAttributes.
	 */
	private class CmdHandlerGetPlayerAttributes implements PMCommandHandler
	{
		NSSService m_Self = null;

		CmdHandlerGetPlayerAttributes(NSSService self)
		{
			this.m_Self = self;
		}

		public void OnCommand(String CommandName, HashMap<String, Object> InData, HashMap<String, Object> OutData)
		{
			this.m_Self.OnGetPlayerAttributes(InData, OutData);
		}

		public void OnCommandError(String CommandName, int error)
		{

		}
	};

	/**
	 * OnGetPlayerAttributes()
	 *
	 * @param InData  HashMap<String, Object> InData
	 * @param OutData  HashMap<String, Object> OutData
	 * @return void
	 */
	public void OnGetPlayerAttributes(HashMap<String, Object> InData, HashMap<String, Object> OutData)
	{
		if (SoundUtils.main == null)
		{
			SoundUtils.main = (MainActivity)m_StandbyWindow;
		}
		// Uses the same mute inference as OnGetAudioMute, and RadioBand is always 0.
		boolean bMute = SoundUtils.GetMute();
		if (bMute)
		{
			OutData.put("Mute", 1);
		}
		else
		{
			OutData.put("Mute", 0);
		}
		OutData.put("RadioBand", 0);//set RadioBand default
	}

	/**
	 * Static helpers over the bound activity's audioManager, all acting on STREAM_MUSIC; main must
	 * already be set, which the audio command handlers do before calling.
	 */
	public static class SoundUtils
	{
		static MainActivity main = null;

		public static void setMute(boolean bMute)
		{
			// setMute is the only helper that checks audioManager for null; the others use it
			// directly.
			if (main.audioManager != null)
			{
				if (bMute)
				{
					main.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
				}
				else
				{
					main.audioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
				}
			}
		}

		public static boolean GetMute()
		{
			boolean mute = false;
			int musicVolume = main.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			if (musicVolume == 0)
			{
				mute = true;
			}
			return mute;
		}

		public static float GetVolume()
		{
			int musicVolume = main.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			int musicMaxVolume = main.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The int volumes are divided as floats: 5 of 15 gives 0.333; a maximum of 0 would
			// give NaN or infinity.
			return (float) musicVolume / musicMaxVolume;
		}

		public static void SetVolume(float volume)
		{
			int musicMaxVolume = main.audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// FLAG_PLAY_SOUND asks the platform to play its feedback sound when the volume
			// changes.
			int musicVolume = (int) (musicMaxVolume * volume);
			main.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, musicVolume, AudioManager.FLAG_PLAY_SOUND);
		}
	}

	/**
	 * Has an empty body; the operations this service performs arrive through ExecSelfOperation.
	 */
	public void ExecOperation(PMOperation Operation, boolean bWait)
	{
	}

	HashMap<Integer, java.lang.Object> m_HIDOperations = new HashMap<Integer, java.lang.Object>();
			
	public boolean ExecSelfOperation(String OperationName, HashMap<String, Object> InData,
			HashMap<String, Object> OutData)
	{
		boolean result;
		// On the main thread the operation runs directly; otherwise the same dispatch is posted
		// and the caller blocks, so PlayMedia and the RTSP calls always run on the main thread.
		// Unknown names return true and leave OutData untouched.
		if (Looper.getMainLooper().getThread() == Thread.currentThread())
		{
			result = true;
			if (OperationName.equals("PM_OP_PlayMedia"))
			{
				String ControllerName = (String) InData.get("ControllerName");
				// FeatureID has to be an Integer in InData; a missing entry makes the unboxing
				// throw.
				int FeatureID = (Integer) InData.get("FeatureID");

				final int ret = this.PlayMedia(ControllerName, FeatureID);
				if (ret != 0)
					result = false;
				OutData.put("ErrorCode", ret);
			}
			else if (OperationName.equals("PM_OP_PlayRtsp_Open"))
			{
				String ControllerName = (String) InData.get("ControllerName");
				int FeatureID = (Integer) InData.get("FeatureID");

				final int ret = this.OpenRtsp(ControllerName, FeatureID);
				if (ret != 0)
					result = false;
				OutData.put("ErrorCode", ret);
			}
			else if (OperationName.equals("PM_OP_PlayRtsp_Start"))
			{
				String DeviceID = (String) InData.get("DeviceID");
				int FeatureID = (Integer) InData.get("FeatureID");

				final int ret = this.StartRtspMirror(DeviceID, FeatureID);
				if (ret != 0)
					result = false;
				OutData.put("ErrorCode", ret);
			}
			else if (OperationName.equals("PM_OP_PlayRtsp_Stop"))
			{
				String DeviceID = (String) InData.get("DeviceID");
				int FeatureID = (Integer) InData.get("FeatureID");

				final int ret = this.StopRtspMirror(DeviceID, FeatureID);
				if (ret != 0)
					result = false;
				OutData.put("ErrorCode", ret);
			}
		}
		else
		{
			PMSyncEvent CallFinishedEvent = new PMSyncEvent();
			final HashMap<String, Object> gInData = InData;
			final HashMap<String, Object> gOutData = OutData;
			final ParameterHelper.Out<Boolean> outRet = new ParameterHelper.Out<Boolean>(true);
			final String sOperationName = OperationName;
			Handler mainHandler = new Handler(Looper.getMainLooper());
			Runnable runnable = new Runnable()
				{
					public void run() {
						boolean noerr = true;
						if (sOperationName.equals("PM_OP_PlayMedia")) {
							String ControllerName = (String) gInData.get("ControllerName");
							int FeatureID = (Integer) gInData.get("FeatureID");

							final int ret = NSSService.this.PlayMedia(ControllerName, FeatureID);
							if (ret != 0)
								noerr = false;
							gOutData.put("ErrorCode", ret);
						} else if (sOperationName.equals("PM_OP_PlayRtsp_Open")) {
							String ControllerName = (String) gInData.get("ControllerName");
							int FeatureID = (Integer) gInData.get("FeatureID");

							final int ret = NSSService.this.OpenRtsp(ControllerName, FeatureID);
							if (ret != 0)
								noerr = false;
							gOutData.put("ErrorCode", ret);
						} else if (sOperationName.equals("PM_OP_PlayRtsp_Start")) {
							String DeviceID = (String) gInData.get("DeviceID");
							int FeatureID = (Integer) gInData.get("FeatureID");

							final int ret = NSSService.this.StartRtspMirror(DeviceID, FeatureID);
							if (ret != 0)
								noerr = false;
							gOutData.put("ErrorCode", ret);
						} else if (sOperationName.equals("PM_OP_PlayRtsp_Stop")) {
							String DeviceID = (String) gInData.get("DeviceID");
							int FeatureID = (Integer) gInData.get("FeatureID");

							final int ret = NSSService.this.StopRtspMirror(DeviceID, FeatureID);
							if (ret != 0)
								noerr = false;
							gOutData.put("ErrorCode", ret);
						}
						outRet.set(noerr);
						CallFinishedEvent.doNotify();
					}
				};
			mainHandler.post(runnable);
			CallFinishedEvent.doWait();
			result = outRet.get();
		}
		return result;
	}

	/**
	 * RemoveOperation()
	 *
	 * @param BindingID int BindingID
	 * @return The result whether removed Operation object succeeded. true:sucess; false:failed
	 */
	public boolean RemoveOperation(int BindingID)
	{
		// Always returns true, whether or not the ID was bound.
		m_HIDOperations.remove(BindingID);
		return true;
	}

	/**
	 * SetOperation()
	 *
	 * @param Operation PMOperation object
	 * @param BindingID int BindingID
	 * @return The result whether set Operation succeeded. true:sucess; false:failed
	 */
	public boolean SetOperation(PMOperation Operation, int BindingID)
	{
		// Binding an ID that is already bound replaces the earlier operation.
		m_HIDOperations.put(BindingID, Operation);
		return true;
	}

	/**
	 * GetLoginCode()
	 *
	 * @return - String - the log in code
	 */
	public String GetLoginCode()
	{
		// Returns the stored code even when CodeSwitch is 0 and Init posted an empty code instead.
		return m_Setting.LoginCode();

	}
			
	/**
	 * OnNotified()
	 *
	 * @param NotifyName
	 * @param NotificationData HashMap<String, Object> NotificationData
	 * @return void
	 */
	public void OnNotified(String NotifyName, HashMap<String, Object> NotificationData)
	{		
		// Each statistics sample carries FrameCount frames over a time span in milliseconds,
		// delivered by the wall manager after Init registered this service.
		int fps = (Integer)NotificationData.get("FrameCount");
		int time = (Integer)NotificationData.get("TimeElasped");
		
		// For example, 45 frames in 1500 ms gives 30 fps; a time of 0 would give infinity or NaN.
		m_fpsReal = fps / (time / 1000.0f);
		
		if (m_fpsReal < m_fpsMin || m_fpsMin < 0)
		{
			m_fpsMin = m_fpsReal;
		}
		if (m_fpsReal > m_fpsMax || m_fpsMax < 0)
		{
			m_fpsMax = m_fpsReal;
		}
		
		m_fpsTotal += fps;
		m_fpsTotalTimeElapsed += time;
		// The average covers all samples since Init as total frames over total seconds; samples of
		// 45 frames in 1500 ms and 60 frames in 1000 ms give 105 / 2.5 = 42 fps, not the mean of
		// 30 and 60.
		m_fpsAvg = m_fpsTotal / (m_fpsTotalTimeElapsed / 1000.0f);
		Logger.OutputLog(Logger.LS_INFO, "fps = " + fps + " time = " + time + " fpsReal = " + m_fpsReal);
	}
}
