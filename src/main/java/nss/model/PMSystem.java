/*
 * Sets up the player side of the app and connects it to the rest of the program. The constructor
 * loads the native module and posts configuration values as notifications: the log path, the
 * advertising protocol, and AirView settings read from MainActivity. It then creates and
 * initializes a PMPlayerAndroid with the static host name, logs into the LAN domain, subscribes to
 * domain-status and belongings-scan notifications, and registers itself as the
 * "GUIThreadExecutor". A domain-status update stores the handle that probing needs, and each scan
 * report is passed as a status, and for some statuses a BelongingsRecord, to an optional observer.
 * Operations that do not define their own executor are posted to the Android main looper and can
 * block the caller until they finish.
 */
package nss.model;

import android.os.Handler;
import android.os.Looper;

import com.altavo.nss.multiview.MainActivity;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import nss.translator.PMPlayer.BelongingsManager;
import nss.translator.PMPlayer.BelongingsRecord;
import nss.translator.PMPlayer.PMCommandManager;
import nss.translator.PMPlayer.PMPlayerAndroid;
import nss.translator.common.NSSDefs;
import nss.translator.common.NotificationManager;
import nss.translator.common.PMNotification;
import nss.translator.common.PMOperation;
import nss.translator.common.PMOperationExecutor;
import nss.translator.common.PMOperationManager;
import nss.utils.Logger;
import nss.utils.PMSyncEvent;

public class PMSystem implements PMNotification, PMOperationExecutor {
	/**
	 * Set as the constructor's last step, so it holds the most recently constructed instance;
	 * ReleaseDefaultPMSystem only sets it back to null.
	 */
	static PMSystem g_PMSystem = null;
	/**
	 * Read by the constructor when it calls Init, so SetHostName must run before construction;
	 * changing it afterwards does not affect an existing player.
	 */
	static String	g_HostName = null;


	/**
	 * Configuration notifications are posted before the player is created and initialized, and the
	 * domain-status listener is added before LoginDomain is called with that same notification
	 * name, so status updates raised by the login can reach OnNotified.
	 */
	public PMSystem(String LogPath) {

		PMPlayerAndroid.LoadModule();

		NotificationManager NotifyManager = NotificationManager.defaultNotificationManager();
		HashMap<String, Object>  theData = new HashMap<String, Object>();
		
		// A null or empty path posts no log-file setting at all.
		if (LogPath != null && !LogPath.equals("") ) {
			theData.put("VALUE", LogPath);
			NotifyManager.PostNotification(NSSDefs.PM_PLAYER_CONFIG_LOGFILE, theData);
		}
		
		// One map is reused for every notification and is cleared before each use, so each post
		// carries only its own "VALUE" entry.
		theData.clear();
		
		int LanAdvProtocol = 1;
		theData.put("VALUE", LanAdvProtocol);
		NotifyManager.PostNotification("PM_LanDomain_Config_AdvProtocol", theData);
		
		// The AirView values are taken from MainActivity's static fields once, at construction;
		// later changes to those fields are not sent.
		boolean AirView_Enable	= MainActivity.AirView_Enable;
		int		AirView_Width	= MainActivity.AirView_Width;
		int		AirView_Height	= MainActivity.AirView_Height;
		int		AirView_Quality	=MainActivity.AirView_Quality;
		
		theData.clear();
		theData.put("VALUE", AirView_Enable);
		NotifyManager.PostNotification("AirView_Enable", theData);
		
		theData.clear();
		theData.put("VALUE", AirView_Width);
		NotifyManager.PostNotification("AirView_Width", theData);
		
		theData.clear();
		theData.put("VALUE", AirView_Height);
		NotifyManager.PostNotification("AirView_Height", theData);
		
		theData.clear();
		theData.put("VALUE", AirView_Quality);
		NotifyManager.PostNotification("AirView_Quality", theData);
		
		m_PMPlayer = new PMPlayerAndroid();

		m_PMPlayer.Init(g_HostName);

		m_BelongingsManager = m_PMPlayer.GetBelongingsManager();
		m_CommandManager = m_PMPlayer.GetCommandManager();


		NotifyManager.AddNotification("PM_Notification_Domain_Status_Changed", this);

		// The last argument names the notification through which domain status is reported, which
		// is the one registered just above.
		m_PMPlayer.LoginDomain("LiveDomain_Lan", AppSetting.LanDomainUserName, AppSetting.LanDomainUserPassword,
				"PM_Notification_Domain_Status_Changed");

		NotifyManager.AddNotification("PM_Notification_Belongings_Scan_Status", this);
		
		String ExecutorName = "GUIThreadExecutor";

		// Register self as PMOperationExecutor using default operation manager
		PMOperationManager OperationManager = PMOperationManager.defaultOperationManager();
		OperationManager.RegisterExecutor(ExecutorName, this);
		
		// Set only after setup completes, so GetDefaultPMSystem returns null until a constructor
		// has finished or after a release.
		g_PMSystem = this;
	}
	
	public static PMSystem GetDefaultPMSystem() {
		return g_PMSystem;
	}
	
	public static void ReleaseDefaultPMSystem() {
		g_PMSystem = null;
	}

	public static void SetHostName (String hostName) {
		g_HostName = hostName;
	}
	/*
	 * ***************************************************************************************
	 * *****************************operation****************************************************
	 */
	public boolean StartScanBelongings() {
		// Returns true whether or not the scan actually starts.
		m_BelongingsManager.StartScanBelongings();

		return true;
	}

	public void StopScanBelongings() {
		m_BelongingsManager.StopScanBelongings();
	}

	public boolean StartProbeLanDomain() {

		boolean bStarted = false;

		// m_DomainHandle stays 0 until an online (kPMSLiveDomain_In) status arrives, so probing
		// cannot start before the domain login succeeds, and the method returns false in that
		// case.
		if (m_DomainHandle == 0) {
			bStarted = false;
		} else {
			m_BelongingsManager.StartProbeDomain(m_DomainHandle);
			bStarted = true;
		}

		return bStarted;
	}

	public void StopProbeLanDomain() {

		// Uses the same guard as StartProbeLanDomain: no stop call is made if a domain handle was
		// never recorded.
		if (m_DomainHandle != 0) {
			m_BelongingsManager.StopProbeDomain(m_DomainHandle);
		}
	}

	/*
	 * ************************************************************************************
	 * ******************************notification
	 * began********************************************
	 * ************************************************************************************
	 * ******************************
	 */
	@Override
	public void OnNotified(String NotifyName, HashMap<String, Object> NotificationData) {

		// Notifications with any other name are ignored.
		if (NotifyName.equals("PM_Notification_Domain_Status_Changed")) {
			OnLanDomainStatusChange(NotificationData);
		} else if (NotifyName.equals("PM_Notification_Belongings_Scan_Status")) {
			OnBelongingsScanReport(NotificationData);
		}
	}

	// domain status change
	private void OnLanDomainStatusChange(HashMap<String, Object> theData) {

		int State = (Integer) theData.get("STATE");

		// Only the online state is acted on; every other state leaves m_DomainHandle at its last
		// value.
		switch (State) {
		case NSSDefs.kPMSLiveDomain_In: // online
			m_DomainHandle = (Integer) theData.get("DOMAINHANDLE");
			break;

		default:
			break;

		}
	}

	/**
	 * Zero means no domain handle has been received yet; it is written only by
	 * OnLanDomainStatusChange.
	 */
	public int m_DomainHandle = 0;
	public PMPlayerAndroid m_PMPlayer = null;
	public BelongingsManager m_BelongingsManager;
	public PMCommandManager m_CommandManager;

	/**
	 * Optional; while it is null, scan statuses and records are dropped.
	 */
	public BelongingsScanObserver m_BelongingsScanObserver = null;

	// belongings scan report
	private void OnBelongingsScanReport(HashMap<String, Object> theData) {
		int status = (Integer) theData.get("Status");
		boolean bReportStatusOnly = true;

		// Statuses 0 to 5 are handled. Only 1 and 4 carry a device record, and any other value
		// returns without telling the observer. For example, status 4 logs a message, passes 4 to
		// OnScanEvent, and then builds a record.
		switch (status) {

		case 0:
			Logger.OutputLog(Logger.LS_INFO, "Domain Scan Start");

			break;
		case 1:
			bReportStatusOnly = false;
			break;
		case 2:
			Logger.OutputLog(Logger.LS_INFO, "Domain Scan stopped");

			break;
		case 3:
			Logger.OutputLog(Logger.LS_INFO, "Domain probing Start, change UI");

			
			break;
		case 4:
			Logger.OutputLog(Logger.LS_INFO, "Domain probing Inprogress");
			bReportStatusOnly = false;

			
			break;
		case 5:
			Logger.OutputLog(Logger.LS_INFO, "Domain probing Stopped, change UI");

			
			break;
		default:
			return;
		}
		
		// The observer receives the status before any record is built, so OnScanEvent always comes
		// before addDiscoverBelongingRecord or delDiscoverBelongingRecord.
		if (m_BelongingsScanObserver != null) {
			m_BelongingsScanObserver.OnScanEvent(status);
		}
		
		if (!bReportStatusOnly) {
			// A new record is built for each report, with every field copied from the notification
			// map by its key.
			BelongingsRecord _Record = new BelongingsRecord();
			
			_Record.setM_bValid(true);
			_Record.setM_SupportedFeatures((Integer) theData.get("m_SupportedFeatures"));
			_Record.setM_WantedFeature((Integer) theData.get("m_WantedFeature"));
			_Record.setM_Name((String) theData.get("m_Name"));
			_Record.setM_Password((String) theData.get("m_Password"));
			_Record.setM_Address((String) theData.get("m_Address"));
			_Record.setM_Options((String) theData.get("m_Options"));
			_Record.setM_Port((Integer) theData.get("m_Port"));
			_Record.setM_DeviceType((Integer) theData.get("m_DeviceType"));
			_Record.setM_DiscoveringState((Integer) theData.get("m_DiscoveringState"));
			_Record.setM_CommWay((Integer) theData.get("m_CommWay"));
			_Record.setM_Attr((Integer) theData.get("m_Attr"));
			_Record.setM_UID((String) theData.get("m_UID"));
			_Record.setM_MAC((String) theData.get("m_MAC"));
			_Record.setJid((String) theData.get("jid"));
			_Record.setServerType((String) theData.get("serverType"));
			_Record.setXmppSupport((Boolean) theData.get("xmppSupport"));
			_Record.setXfOptions((Integer) theData.get("xfOptions"));
			_Record.setWanIP((Integer) theData.get("wanIP"));
			_Record.setWanAuthPort((Integer) theData.get("wanAuthPort"));
			_Record.setWanAudioPort((Integer) theData.get("wanAudioPort"));
			_Record.setWanVideoPort((Integer) theData.get("wanVideoPort"));
			_Record.setDomainHandle((Integer) theData.get("DomainHandle"));
			_Record.setM_Version((Integer) theData.get("m_Version"));
			
			
			// A discovering state of 1 adds the record and 0 removes it; any other value builds
			// the record but passes it to no one.
			if (_Record.m_DiscoveringState() == 1) {
				if (m_BelongingsScanObserver != null) {
					m_BelongingsScanObserver.addDiscoverBelongingRecord(_Record);	
				}
			} else if (_Record.m_DiscoveringState() == 0) {
				if (m_BelongingsScanObserver != null) {
					m_BelongingsScanObserver.delDiscoverBelongingRecord(_Record);	
				}
			}	
		}
	}

	/**
	 * **************************************************************************************
	 * ****************************** PMOperationExecutor
	 * Interface
	 * *********************************
	 ***************************************************************************************
	 */

	private static final String PM_EXECUTOR_GUITHREAD_OP_PROCESSHIDEVENT = "ProcessHIDEvent";

	@Override
	public void ExecOperation(PMOperation Operation, boolean bWait) {

		if (Operation.DoesExecutorDef()) {
			if (Operation.GetOperationName().equals(PM_EXECUTOR_GUITHREAD_OP_PROCESSHIDEVENT)) {

			}
		} else {
			final PMOperation theOperation = Operation;
			// Shared with the runnable: if it is true when the runnable runs, the operation is
			// answered with ErrorCode -1 instead of being executed.
			final AtomicBoolean bReturnError = new AtomicBoolean(false);
			// Signalled by the runnable after it executes or answers the operation, which lets a
			// waiting caller continue.
			final PMSyncEvent CallFinishedEvent = new PMSyncEvent();

			// Posting through a Handler on the main looper runs the operation on the UI thread,
			// after any runnables already queued.
			Handler mainHandler = new Handler(Looper.getMainLooper());

			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					if (bReturnError.get()) {
						HashMap<String, Object> table = new HashMap<String, Object>();
						table.put("ErrorCode", -1);
						theOperation.ReturnOperation(table);
					} else {
						theOperation.ExecOperation();
					}
					CallFinishedEvent.doNotify();
				}
			};
			mainHandler.post(runnable);

			// With bWait the calling thread waits on CallFinishedEvent until the runnable has
			// finished; without it the method returns as soon as the runnable is posted.
			if (bWait) {
				CallFinishedEvent.doWait();
			}
		}
	}

	/**
	 * Always returns false, so no operation is ever run by name through this executor.
	 */
	@Override
	public boolean ExecSelfOperation(String OperationName, HashMap<String, Object> InData,
			HashMap<String, Object> OutData) {
		return false;

	}

	/**
	 * Always returns false, and the operation is not stored.
	 */
	@Override
	public boolean SetOperation(PMOperation Operation, int BindingID) {
		return false;

	}

	/**
	 * Always returns false, because no binding is ever kept.
	 */
	@Override
	public boolean RemoveOperation(int BindingID) {
		return false;

	}
	/**
	 * ***************************************************************************************
	 * ****************************** PMOperationExecutor
	 * Interface
	 * *********************************
	 ***************************************************************************************
	 */
}
