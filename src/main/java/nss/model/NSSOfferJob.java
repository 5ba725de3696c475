/*
 * Runs one conference-host job for NSSService: starting a feature for a joiner
 * ("NS_CMD_Transfer"), or stopping, suspending or resuming one. DoJob moves the work to the main
 * thread, where execDoJob picks a branch by job name, builds a parameter map and issues a
 * PMConferenceHost command. The command's reply callback posts back to the main thread, raises
 * "EventDone" on the PMJob and reports the result through NSSService.OnJobFinish. When the
 * joint-render setting is 1, the transfer and stop jobs pause inform-wall rendering before their
 * command and restart it afterwards, using the shared m_WorkingCallError and m_CMDReturnEvent pair
 * as a handshake. Init must run before DoJob, and Dispose clears the references that the later
 * callbacks test.
 */
package nss.model;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import nss.translator.InformWall.NSInformView;
import nss.translator.InformWall.NSInformWallManager;
import nss.translator.PMPlayer.PMCommandHandler;
import nss.translator.PMPlayer.PMConferenceHost;
import nss.translator.PMPlayer.PMJob;
import nss.translator.PMPlayer.PMJobImpl;
import nss.translator.common.NSSDefs;
import nss.utils.Converter;
import nss.utils.Logger;
import nss.utils.MainLooperAssistant;
import nss.utils.ParameterHelper;

/**
 * Job body that the PMJob framework drives through PMJobImpl: DoJob to start, OnTimeOut when no
 * reply arrives in time.
 */
public class NSSOfferJob implements PMJobImpl
{
	
	/**
	 * Framework job; its timeout is reset with SetTimeOut(0) and "EventDone" is raised on it when
	 * a reply arrives.
	 */
	PMJob m_Job;
	NSSService m_Service;
	String m_JobName;
	/**
	 * -1 until a transfer acquires a display view; the timeout path releases a view only when this
	 * is not -1.
	 */
	public int m_DisplayID = -1;
	public int m_DisplayMode;
	/**
	 * Seeds the Ref passed to Get_AcquireNewDisplayView and takes back whatever value the service
	 * leaves in it.
	 */
	boolean m_bNeedToRestoreWallLayout = false;

	/**
	 * Result of the last wall-rendering call, preset to -1 before each call and overwritten by the
	 * reply callback.
	 */
	private int m_WorkingCallError = 0;
	/**
	 * Set by the reply callback after it writes m_WorkingCallError, so the waiting side reads the
	 * error only once the flag is true.
	 */
	AtomicBoolean m_CMDReturnEvent = new AtomicBoolean(false);
	
	/**
	 * Read once in Init; only the value 1 makes jobs stop and restart wall rendering.
	 */
	private int m_JointRenderFlow = 0;

	AppSetting m_Setting = null;
	
	@Override
	protected void finalize() throws Throwable 
	{
		super.finalize();
	}
	
	/**
	 * Disposes the framework job and then clears the service and name; the timeout path and the
	 * posted reply handlers return early once m_Service is null.
	 */
	public void Dispose()
	{
		if(m_Job != null)
			m_Job.Dispose();
		
		m_Job = null;
		m_Service = null;
		m_JobName = null;
	}
	
	/**
	 * Always returns true; the joint-render flag is captured here, so a setting change after Init
	 * does not affect this job.
	 */
	public boolean Init(String JobName, PMJob Job, NSSService Service)
	{
		m_Job = Job;
		m_Service = Service;
		m_JobName = JobName;
		
		m_Setting = AppSetting.GetDefaultSetting();
		
		m_JointRenderFlow = m_Setting.InformViewJointRenderingFlow();
		
		return true;
	}
	
	/**
	 * Static, so every NSSOfferJob shares one map, which holds the parameters of whichever job ran
	 * execDoJob last; GetJobParameters returns the map itself.
	 */
	static private HashMap<String, Object> m_JobParameters = new HashMap<String, Object>();
	public HashMap<String, Object> GetJobParameters()
	{
		return m_JobParameters;
	}
	
	@Override
	public void DoJob(HashMap<String, Object> JobParameters)	
	{
		// On the main thread the job runs at once; from any other thread it is posted, so DoJob
		// returns before the job runs and execDoJob always runs on the main looper thread.
		if(Thread.currentThread() == Looper.getMainLooper().getThread())
			execDoJob(JobParameters);
		else{
			final HashMap<String, Object> gJobParameters = JobParameters;
			Handler mainHandler = new Handler(Looper.getMainLooper());  
			  
			Runnable runnable = new Runnable() {  
			         @Override  
			         public void run() 
			         { 
			        	 execDoJob(gJobParameters);
			         }  
			}; 
			mainHandler.post(runnable);  
		}
	}

	@Override
	public void OnControl(HashMap<String, Object> InData,
			HashMap<String, Object> OutData) {
	}

	/**
	 * A timeout finishes the job with code 1 on the main thread, whatever thread reports it, after
	 * releasing the acquired display view and restarting the wall rendering that the job stopped.
	 */
	@Override
	public void OnTimeOut(int cms) 
	{
		if(Thread.currentThread() == Looper.getMainLooper().getThread())
		{
    		FinishOnTimeOut();
		}else
		{
			Handler mainHandler = new Handler(Looper.getMainLooper());  
  
			Runnable runnable = new Runnable() {  
    
				@Override  
				public void run() 
				{ 
					FinishOnTimeOut();
				}  
			};
			mainHandler.post(runnable);
		}
	}
	
	private void FinishOnTimeOut()
	{
		// A finished job is disposed, which clears m_Service.
		if(m_Service == null)
			return;
		if(m_DisplayID != -1)
			m_Service.Release_AcquiredDisplayView(m_DisplayID);
		// Only the start and stop jobs stop wall rendering in joint-render mode.
		if(m_Service.m_InformWallManager != null && m_JointRenderFlow == 1
				&& (m_JobName.equals("NS_CMD_Transfer") || m_JobName.equals("NSS_CMD_StopFeature")))
			StartWallRendering();
		m_Service.OnJobFinish(this, 1, null, m_JobName);
	}
	
	/**
	 * Returns the fixed value 10, sent as "RTD1185_ResIndex" with every start-feature command.
	 */
	private int GetNearestVideoResolution()
	{
		return 10;
	}
	
	/**
	 * A "JobName" parameter overrides m_JobName for picking the branch, but every OnJobFinish call
	 * reports m_JobName; a name that matches none of the four branches issues no command and
	 * reports nothing here.
	 */
	private void execDoJob(HashMap<String, Object> JobParameters) 
	{  
		String JobName = m_JobName;
		if(JobParameters.containsKey("JobName"))
			JobName = (String)JobParameters.get("JobName");
		
		Logger.OutputLog(Logger.LS_INFO, "NSSOfferJob::execDoJob --" + JobName);
		
		// Cleared first so keys from an earlier job do not survive; the copy is shallow, so values
		// are shared with the caller's map.
		m_JobParameters.clear();
		Iterator<Map.Entry<String, Object>> iterator = null;
		if(JobParameters != null){
    		iterator = JobParameters.entrySet().iterator();  

    		while (iterator.hasNext()) 
    		{  
    			Map.Entry<String, Object> option = iterator.next();  

    			m_JobParameters.put(option.getKey(), option.getValue());
    		}
		}
		
		// Transfer: check the joiner, pick the feature, acquire a display view, optionally pause
		// wall rendering, then ask the host to start the feature.
		if(JobName.equals("NS_CMD_Transfer"))
		{
			String TransferToName = "";
			// Without "NextName" the target is the empty string, and isJoinerExist decides whether
			// that is accepted.
			if(JobParameters.containsKey("NextName"))
			{
				TransferToName = (String)JobParameters.get("NextName");
			}
			
			Logger.OutputLog(Logger.LS_INFO, "Transfer - to transfer to " + TransferToName);
			
			// Fails before any view is acquired, so there is nothing to release.
			if(!m_Service.isJoinerExist(TransferToName))
			{
				m_Service.OnJobFinish(this, NSSDefs.NSS_ErrorCode_JoinerNotExist, null, m_JobName);
				return;
			}
			
			// An explicit "FeatureID" wins; otherwise the joiner's default feature is used.
			int FeatureID;
			if(JobParameters.containsKey("FeatureID"))
			{
				FeatureID = Converter.intValueOf(JobParameters.get("FeatureID"));
			}
			else
			{
				FeatureID = m_Service.GetJoinerDefaultFeature(TransferToName);
			}
			
			// Both default to 0 when absent and act only as the request; the service returns the
			// view actually granted.
			int DisplayMode = 0;
			int DisplayID = 0;
			if(JobParameters.containsKey("DisplayMode"))
			{
				DisplayMode = Converter.intValueOf(JobParameters.get("DisplayMode"));
			}
			
			if(JobParameters.containsKey("DisplayID"))
			{
				DisplayID = Converter.intValueOf(JobParameters.get("DisplayID"));
			}
			
			// The Ref lets Get_AcquireNewDisplayView report back whether the wall layout must be
			// restored.
			ParameterHelper.Ref<Boolean> refNeedToRestoreWallLayout = new ParameterHelper.Ref<Boolean>(m_bNeedToRestoreWallLayout);
			NSInformView informView = m_Service.Get_AcquireNewDisplayView(DisplayMode, DisplayID, refNeedToRestoreWallLayout);
			// No view was granted, so the job finishes with ChangeDisplayModeFailed and releases
			// nothing.
			if(informView == null)
			{
				Logger.OutputLog(Logger.LS_ERROR, "Enable auto layout failed!!!");
				m_Service.OnJobFinish(this, NSSDefs.NSSError.kNSS_ErrorCode_ChangeDisplayModeFailed, null, m_JobName);
				return;
			}
			
			m_bNeedToRestoreWallLayout = refNeedToRestoreWallLayout.get();
			
			// The requested ID is replaced by the granted view's ID: if 0 was requested and view 2
			// is handed out, 2 is sent to the host and later released.
			DisplayID = informView.ID();
			Rect rect = informView.getRect();
			int Width = rect.width();
			int Height = rect.height();
			int Format = informView.Format();
			
			Logger.OutputLog(Logger.LS_INFO, "Get available inform view, viewID:" +informView.ID()
			+", width:" + informView.getRect().width() + ", height:" + informView.getRect().height() + ", format:" + informView.Format());
			
			NSInformWallManager WallManager = m_Service.m_InformWallManager;
			Logger.OutputLog(Logger.LS_INFO, "Feature to start, feature id:" + FeatureID);
			
			HashMap<String, Object> outDic = new HashMap<String, Object>();
			outDic.put("FeatureID", FeatureID);
			outDic.put("UseHostResolution", true);
			outDic.put("DisplayMode", DisplayMode);
			outDic.put("DisplayID", DisplayID);
			// "InitAudioSuspend" is added only when the wall is not in the one-view layout.
			if(WallManager.GetCurrentLayout() != NSInformWallManager.NSIWWallLayoutType.kIWWL_OneView.getValue())
			{
				outDic.put("InitAudioSuspend", true);
			}
			// Stored before any command is issued so the failure, reply and timeout paths can
			// release the same view.
			m_DisplayMode = DisplayMode;
			m_DisplayID = DisplayID;
			
			// Width and Height are left out when the view's rectangle has zero size in that
			// dimension.
			if(Width != 0)
				outDic.put("Width", Width);
			if(Height != 0)
				outDic.put("Height", Height);
			
			outDic.put("RTD1185_ResIndex", GetNearestVideoResolution());
			
			// The requirement value depends only on the view format: format 3 sends 0x2004, every
			// other format 0x2000.
			int FeatureRequire = 0x2000;
			if(Format == 3)
			{
				FeatureRequire = 0x2004;
			}
			outDic.put("Requirement", FeatureRequire);
			outDic.put("JoinerID", TransferToName);
			
			// Rendering is paused synchronously before the command; if that fails the job finishes
			// with -1 and the acquired view is released without restarting rendering.
			if(m_JointRenderFlow == 1)
			{
				if(!StopWallRendering())
				{
					m_Service.OnJobFinish(this, -1, null, m_JobName);
					m_Service.Release_AcquiredDisplayView(m_DisplayID);
					return;
				}
				
				//Request a video key frame
				m_Service.PresentersSendVideoKeyFrame(TransferToName);
			}
			
			NSSOfferJob job = this;
			// The return value only tells whether the command was issued; the host's answer
			// arrives later through OnCommand and OnStartFeatureReturn.
			boolean noerr = PMConferenceHost.defaultConferenceHost().Command("PM_PBC_CMD_StartFeature", outDic, new PMCommandHandler() {
				
				@Override
				public void OnCommand(String CommandName, HashMap<String, Object> inData,
						HashMap<String, Object> outData) {
					job.OnStartFeatureReturn(inData, outData);
				}
				
				@Override
				public void OnCommandError(String CommandName, int error) 
				{
				}
			});
    		
    		// Issuing failed: report -1, give back the view and, in joint-render mode, restart the
    		// rendering paused above.
    		if(!noerr)
    		{ 
    			Logger.OutputLog(Logger.LS_ERROR, "Start Feature commnad failed!!! Set wall layout as previous one");
    			m_Service.OnJobFinish(this, -1, null, m_JobName);
    			m_Service.Release_AcquiredDisplayView(m_DisplayID);
    			
    			if(m_JointRenderFlow == 1)
    				StartWallRendering();
    			return;
    		}
    		else
    		{
    			Logger.OutputLog(Logger.LS_INFO, "execDoJob - job, " + JobName + " has issued command success");
    		}
		}
		else if(JobName.equals("NSS_CMD_StopFeature"))
		{
			String presenter = null;
			// Read without a presence check, so a missing "JoinerID" sends null as the joiner and
			// key-frame target.
			presenter = (String)JobParameters.get("JoinerID");
			
			Logger.OutputLog(Logger.LS_INFO, "StopFeature - to stop " + presenter);
			
			String requester = null;
			if(JobParameters.containsKey("Requester"))
			{
				requester = (String)JobParameters.get("Requester");
			}
			
			// Defaults to feature 0 when the caller gives none.
			int FeatureID = 0;
			if(JobParameters.containsKey("FeatureID"))
			{
				FeatureID = Converter.intValueOf(JobParameters.get("FeatureID"));
			}
			Logger.OutputLog(Logger.LS_INFO, "Feature to stop, feature id:" + FeatureID);
			
			HashMap<String, Object> outDic = new HashMap<String, Object>();
			outDic.put("FeatureID", FeatureID);
			outDic.put("JoinerID", presenter);
			
			// Same pause as for transfer, but no view is held here, so a failure only reports -1.
			if(m_JointRenderFlow == 1)
			{
				if(!StopWallRendering())
				{
					m_Service.OnJobFinish(this, -1, null, m_JobName);
					return;
				}
				
				//Request a video key frame
				m_Service.PresentersSendVideoKeyFrame(presenter);
			}
			
			NSSOfferJob job = this;
			boolean noerr = PMConferenceHost.defaultConferenceHost().Command("PM_PBC_CMD_StopFeature", outDic, new PMCommandHandler() {
				
				@Override
				public void OnCommand(String CommandName, HashMap<String, Object> inData,
						HashMap<String, Object> outData) {
					job.OnStopFeatureReturn(inData, outData);
				}
				
				@Override
				public void OnCommandError(String CommandName, int error) 
				{
				}
			});
			
			Logger.OutputLog(Logger.LS_INFO, "Issue stop feature command to conf host");
    		
    		// Issuing failed: restart the paused rendering, when there is a wall manager, before
    		// reporting -1.
    		if(!noerr)
    		{
    			if(m_Service.m_InformWallManager != null && m_JointRenderFlow == 1)
    				StartWallRendering();
	    		m_Service.OnJobFinish(this, -1, null, m_JobName);
    			return;
    		}
		}
		else if(JobName.equals("NSS_CMD_SuspendFeature"))
		{
			String presenter = null;
			presenter = (String)JobParameters.get("JoinerID");
			
			Logger.OutputLog(Logger.LS_INFO, "SuspendFeature - to suspend " + presenter);
			
			String requester = null;
			if(JobParameters.containsKey("Requester"))
			{
				requester = (String)JobParameters.get("Requester");
			}
			
			
			int FeatureID = 0;
			if(JobParameters.containsKey("FeatureID"))
			{
				FeatureID = Converter.intValueOf(JobParameters.get("FeatureID"));
			}
			Logger.OutputLog(Logger.LS_INFO, "Feature to suspend, feature id:" + FeatureID);
			
			HashMap<String, Object> outDic = new HashMap<String, Object>();
			outDic.put("FeatureID", FeatureID);
			outDic.put("JoinerID", presenter);
			
			NSSOfferJob job = this;
			boolean noerr = PMConferenceHost.defaultConferenceHost().Command("PM_PBC_CMD_SuspendFeature", outDic, new PMCommandHandler() {
				
				@Override
				public void OnCommand(String CommandName, HashMap<String, Object> inData,
						HashMap<String, Object> outData) {
					job.OnSuspendFeatureReturn(inData, outData);
				}
				
				@Override
				public void OnCommandError(String CommandName, int error) 
				{
				}
			});
    		
			Logger.OutputLog(Logger.LS_INFO, "Issue suspend feature command to conf host");
			
    		// Only the issue failure is reported here; success is reported when the reply arrives.
    		if(!noerr)
    		{
        		m_Service.OnJobFinish(this, -1, null, m_JobName);
    		}
		}
		else if(JobName.equals("NSS_CMD_ResumeFeature"))
		{
			String presenter = null;
			presenter = (String)JobParameters.get("JoinerID");
			
			Logger.OutputLog(Logger.LS_INFO, "ResumeFeature - to resume " + presenter);
			
			String requester = null;
			if(JobParameters.containsKey("Requester"))
			{
				requester = (String)JobParameters.get("Requester");
			}
			
			
			int FeatureID = 0;
			if(JobParameters.containsKey("FeatureID"))
			{
				FeatureID = Converter.intValueOf(JobParameters.get("FeatureID"));
			}
			Logger.OutputLog(Logger.LS_INFO, "Feature to resume, feature id:" + FeatureID);
			
			HashMap<String, Object> outDic = new HashMap<String, Object>();
			outDic.put("FeatureID", FeatureID);
			outDic.put("JoinerID", presenter);
			
			NSSOfferJob job = this;
			boolean noerr = PMConferenceHost.defaultConferenceHost().Command("PM_PBC_CMD_ResumeFeature", outDic, new PMCommandHandler() {
				
				@Override
				public void OnCommand(String CommandName, HashMap<String, Object> inData,
						HashMap<String, Object> outData) {
					job.OnResumeFeatureReturn(inData, outData);
				}
				
				@Override
				public void OnCommandError(String CommandName, int error) 
				{
				}
			});
    		
			Logger.OutputLog(Logger.LS_INFO, "Issue suspend feature command to conf host");
			
    		if(!noerr)
    		{
        		m_Service.OnJobFinish(this, -1, null, m_JobName);
    		}
		}
	}  
	
	/**
	 * Maps the two host result codes with NSS equivalents; every other code, including 0, passes
	 * through unchanged.
	 */
	private int TranslateErrorCode(int errorCode)
	{
		switch(errorCode)
		{
		case NSSDefs.PM_PBC_CMD_CR_FEATURE_EXIST:
			errorCode = NSSDefs.NSS_ErrorCode_FeatureExist;
			break;
		case NSSDefs.PM_PBC_CMD_CR_NOTSUPPORT:
			errorCode = NSSDefs.NSS_ErrorCode_FeatureNotSupport;
			break;
		}

		return errorCode;
	}
	
	/**
	 * Fills the same handshake as the wall-rendering replies: the error code is written before the
	 * flag is set, then an empty runnable is posted to the main looper.
	 */
	private void OnSetWallLayoutReturn(HashMap<String, Object> InData,
			HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnSetWallLayoutReturn");
		m_WorkingCallError = (Integer)InData.get("ErrorCode");
		m_CMDReturnEvent.set(true);
		
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		  
		Runnable runnable = new Runnable() {  
			@Override  
			public void run() 
			{
			}
		}; 
		mainHandler.post(runnable);  
	}

	/**
	 * Host reply for start-feature; handling is posted to the main thread, so it runs after
	 * execDoJob and any rendering wait have returned.
	 */
	private void OnStartFeatureReturn(final HashMap<String, Object> InData,
			final HashMap<String, Object> OutData)
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());  
  
		final NSSOfferJob job = this;
		final HashMap<String, Object> gInData = InData;
		Runnable runnable = new Runnable() {  
    
			@Override  
			public void run() 
			{
    			// The job was finished already by a timeout.
    			if(m_Service == null)
    				return;
    			if(m_Job != null)
    				m_Job.SetTimeOut(0);

    			int ErrorCode = (Integer)gInData.get("ErrorCode");
    			
    			ErrorCode = TranslateErrorCode(ErrorCode);
    			
    			Logger.OutputLog(Logger.LS_INFO, "OfferJob - Get return from StartFeature!!!,error code:"+ErrorCode);
    			
    			// Only negative codes release the view: a translated code of -2 releases it, while
    			// 0 or a positive code keeps it.
    			if(ErrorCode != 0)
    			{
    				if(ErrorCode < 0)
    				{
    					m_Service.Release_AcquiredDisplayView(m_DisplayID);
    				}
    			}
    			
    			HashMap<String, Object> outDic = new HashMap<String, Object>();
    			outDic.put("ErrorCode", ErrorCode);
    			outDic.put("EventName", "EventDone");
    			if(m_Job != null)
    			{
	        		m_Job.RaiseEvent(outDic);
    			}
    			
        		// Restarts rendering that the transfer paused, whatever the result code.
        		if(m_Service.m_InformWallManager != null && m_JointRenderFlow == 1)
        			StartWallRendering();
    			
        		// Reports the translated code but passes the host's untranslated reply map as
        		// data.
        		m_Service.OnJobFinish(job, ErrorCode, gInData, m_JobName);
			}  
		};  
		mainHandler.post(runnable);  
	}
	
	/**
	 * Host reply for stop-feature; same steps as the start reply except that no display view is
	 * held or released.
	 */
	private void OnStopFeatureReturn(final HashMap<String, Object> InData,
			final HashMap<String, Object> OutData)   
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());  
  
		final NSSOfferJob job = this;
		final HashMap<String, Object> gInData = InData;
		Runnable runnable = new Runnable() {  
    
			@Override  
			public void run() 
			{
    			// The job was finished already by a timeout.
    			if(m_Service == null)
    				return;
    			if(m_Job != null)
    				m_Job.SetTimeOut(0);

    			int ErrorCode = (Integer)gInData.get("ErrorCode");
    			
    			ErrorCode = TranslateErrorCode(ErrorCode);

    			Logger.OutputLog(Logger.LS_INFO, "Get return from StopFeature!!!,error code:"+ErrorCode);
    			
    			HashMap<String, Object> outDic = new HashMap<String, Object>();
    			outDic.put("ErrorCode", ErrorCode);
    			outDic.put("EventName", "EventDone");
    			if(m_Job != null)
    			{
	        		m_Job.RaiseEvent(outDic);
    			}
    			
    			if(m_Service.m_InformWallManager != null && m_JointRenderFlow == 1)
        			StartWallRendering();	
    			
        		m_Service.OnJobFinish(job, ErrorCode, gInData, m_JobName);
			}  
		};
		
		mainHandler.post(runnable);  
	}
	
	/**
	 * Host reply for suspend-feature; rendering was never paused for this job, so only the event
	 * and the finish report are sent.
	 */
	private void OnSuspendFeatureReturn(final HashMap<String, Object> InData,
			final HashMap<String, Object> OutData)
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());  
  
		final NSSOfferJob job = this;
		final HashMap<String, Object> gInData = InData;
		Runnable runnable = new Runnable() {  
    
			@Override  
			public void run() 
			{
    			// The job was finished already by a timeout.
    			if(m_Service == null)
    				return;
    			if(m_Job != null)
    				m_Job.SetTimeOut(0);

    			int ErrorCode = (Integer)gInData.get("ErrorCode");
    			
    			ErrorCode = TranslateErrorCode(ErrorCode);
    			
    			Logger.OutputLog(Logger.LS_INFO, "Get return from SuspendFeature!!!,error code:"+ErrorCode);
    			
    			HashMap<String, Object> outDic = new HashMap<String, Object>();
    			outDic.put("ErrorCode", ErrorCode);
    			outDic.put("EventName", "EventDone");
    			if(m_Job != null)
    			{
	        		m_Job.RaiseEvent(outDic);
    			}
				
        		m_Service.OnJobFinish(job, ErrorCode, gInData, m_JobName);
			}  
		};  
		mainHandler.post(runnable);  
	}
	
	/**
	 * Host reply for resume-feature; handled exactly like the suspend reply.
	 */
	private void OnResumeFeatureReturn(final HashMap<String, Object> InData,
			final HashMap<String, Object> OutData)
	{
		Handler mainHandler = new Handler(Looper.getMainLooper());  
  
		final NSSOfferJob job = this;
		final HashMap<String, Object> gInData = InData;
		Runnable runnable = new Runnable() {  
    
			@Override  
			public void run() 
			{
    			// The job was finished already by a timeout.
    			if(m_Service == null)
    				return;
    			if(m_Job != null)
    				m_Job.SetTimeOut(0);

    			int ErrorCode = (Integer)gInData.get("ErrorCode");
    			
    			ErrorCode = TranslateErrorCode(ErrorCode);
    			
    			Logger.OutputLog(Logger.LS_INFO, "Get return from ResumeFeature!!!,error code:"+ErrorCode);
    			
    			HashMap<String, Object> outDic = new HashMap<String, Object>();
    			outDic.put("ErrorCode", ErrorCode);
    			outDic.put("EventName", "EventDone");
    			if(m_Job != null)
    			{
	        		m_Job.RaiseEvent(outDic);
    			}
				
        		m_Service.OnJobFinish(job, ErrorCode, gInData, m_JobName);
			}  
		};  
		mainHandler.post(runnable);  
	}
	
	/**
	 * Presets the error to -1 and clears the flag so a result left by an earlier call cannot
	 * satisfy this wait, then waits without time limit until the reply sets the flag; returns
	 * false when issuing fails or the reply's code is negative.
	 */
	private boolean StopWallRendering()
	{
		NSInformWallManager WallManager = m_Service.m_InformWallManager;
		m_WorkingCallError = -1;
		m_CMDReturnEvent.set(false);
		
		NSSOfferJob job = this;
		boolean noerr = WallManager.StopWallRendering(new PMCommandHandler() {
			
			@Override
			public void OnCommand(String CommandName, HashMap<String, Object> inData,
					HashMap<String, Object> outData) {
				job.OnStopWallRenderingReturn(inData, outData);
			}
			
			@Override
			public void OnCommandError(String CommandName, int error) 
			{
			}
		});
		
		if(noerr)
		{
			//Wait for the return event
			MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
			if(m_WorkingCallError < 0)
			{
				Logger.OutputLog(Logger.LS_ERROR, "StopWallRendering failed!!!");
				noerr = false;
			}
		}
		
		return noerr;
	}
	
	/**
	 * Same handshake as StopWallRendering with the start call; callers here do not act on its
	 * result.
	 */
	private boolean StartWallRendering()
	{
		NSInformWallManager WallManager = m_Service.m_InformWallManager;
		m_WorkingCallError = -1;
		m_CMDReturnEvent.set(false);
		
		NSSOfferJob job = this;
		boolean noerr = WallManager.StartWallRendering(new PMCommandHandler() {
			
			@Override
			public void OnCommand(String CommandName, HashMap<String, Object> inData,
					HashMap<String, Object> outData) {
				job.OnStartWallRenderingReturn(inData, outData);
			}
			
			@Override
			public void OnCommandError(String CommandName, int error) 
			{
			}
		});
		
		if(noerr)
		{
			//Wait for the return event
			MainLooperAssistant.Wait(m_CMDReturnEvent, MainLooperAssistant.InfiniteTimeout);
			if(m_WorkingCallError < 0)
			{
				Logger.OutputLog(Logger.LS_ERROR, "StartWallRendering failed!!!");
				noerr = false;
			}
		}
		
		return noerr;
	}
	
	/**
	 * Writes the reply's error code before setting the flag that ends the wait in
	 * StopWallRendering.
	 */
	private void OnStopWallRenderingReturn(HashMap<String, Object> InData,
			HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnStopWallRenderingReturn");
		m_WorkingCallError = (Integer)InData.get("ErrorCode");
		m_CMDReturnEvent.set(true);
		
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		  
		Runnable runnable = new Runnable() {  
			@Override  
			public void run() 
			{
			}
		}; 
		mainHandler.post(runnable);  
	}
	
	/**
	 * Writes the reply's error code before setting the flag that ends the wait in
	 * StartWallRendering.
	 */
	private void OnStartWallRenderingReturn(HashMap<String, Object> InData,
			HashMap<String, Object> OutData)
	{
		Logger.OutputLog(Logger.LS_INFO, "OnStartWallRenderingReturn");
		m_WorkingCallError = (Integer)InData.get("ErrorCode");
		m_CMDReturnEvent.set(true);
		
		Handler mainHandler = new Handler(Looper.getMainLooper());  
		  
		Runnable runnable = new Runnable() {  
			@Override  
			public void run() 
			{
			}
		}; 
		mainHandler.post(runnable);  
	}
	
}
