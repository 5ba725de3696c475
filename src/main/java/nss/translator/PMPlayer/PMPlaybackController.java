/*
 * Wraps a native playback controller handle, given by PMPlayerAndroid.Connect or
 * GetPlaybackControllers, and forwards commands, peer commands and peer jobs to native with it. It
 * also tracks at most one registered GUI delegate through a second native handle, so registering a
 * new delegate first drops the old one. Property and service lookups hand back their results
 * through out parameters that are set only when native reports success.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

import nss.utils.IntPtr;
import nss.utils.ObjectPtr;
import nss.utils.ParameterHelper;

public class PMPlaybackController {
	/**
	 * Native registration handle for the current GUI delegate, 0 when none is registered.
	 */
	int m_GUIDelegateAN = 0;
	//此屬性是由 JNI 控制，請勿變動
    private int m_PBCAN = -1;

    PMPlaybackController(int pbcAN)
    {
    	m_PBCAN = pbcAN;
    }
    
    // <summary>
    //     You can get PBC's Anonymous Handle by this property. It's usually necessary to call some methods in the Native Layer
    // </summary>
    public int GetPlaybackControllerAN()
    {
        return m_PBCAN;
    }
    
    /**
     * Returns the same value as GetPlaybackControllerAN.
     */
    public int GetHandle()
    {
    	return m_PBCAN;
    }
    
    public boolean Command(String CommandName, HashMap<String, Object> CommandArg, PMCommandHandler ReturnCommandHandler)
    {
        return CommandAN(m_PBCAN, CommandName, CommandArg, ReturnCommandHandler);
    }
    
    public boolean IssueCommand2Peer( String CommandName,
    		HashMap<String, Object> CommandArg,
    		PMCommandHandler ReturnCommandHandler,
    		int ExchangeID)
    {
    	return IssueCommand2PeerAN(m_PBCAN, CommandName, CommandArg, ReturnCommandHandler, ExchangeID);
    }

    public  PMJob IssueJob2Peer(String JobName, HashMap<String, Object> CommandArg, PMJobEventHandler EventHandler)
    {
    	int jobAN = IssueJob2PeerAN(m_PBCAN, JobName, CommandArg, EventHandler);
    	// A zero native handle means the job was not issued, so null comes back instead of a
    	// PMJob.
    	return (jobAN==0)?null:new PMJob(jobAN);
    }
    
    public boolean SetGUIDelegate(PMPBCGUIDelegate pDelegate) {
    	boolean ok=true;
    	// The previous registration is dropped first, so passing null just clears it and returns
    	// true; a 0 from native leaves no delegate registered and returns false.
    	if(m_GUIDelegateAN != 0)
    		UnsetGUIDelegateAN(m_PBCAN, m_GUIDelegateAN);
    	if(pDelegate == null)
    	{
    		m_GUIDelegateAN=0;
    	}else{
    		m_GUIDelegateAN = SetGUIDelegateAN(m_PBCAN, pDelegate);
    		if(m_GUIDelegateAN==0)
    			ok = false;
    	}
    	return ok;
    }
    public void UnsetGUIDelegate() {
    	if(m_GUIDelegateAN != 0)
    	UnsetGUIDelegateAN(m_PBCAN, m_GUIDelegateAN);
    	// Cleared even when nothing was registered, which keeps the field at 0 for the next
    	// SetGUIDelegate.
    	m_GUIDelegateAN = 0;

    }
    
	public boolean GetProperty(String PropertyName, ParameterHelper.Out<Object> outValue)
	{
		ObjectPtr pObj = new ObjectPtr();
		boolean noerr = GetPropertyAN(m_PBCAN, PropertyName, pObj);
		boolean ok;
		if(noerr==false)
		{
			ok = false;
		}else{
			outValue.set(pObj.Get());
			ok = true;
		}
		return ok;
	}
	public boolean GetServiceProvider(String ServiceName, ParameterHelper.Out<PMDataService> dataService)
	{
		IntPtr pHandle = new IntPtr();
		boolean noerr = GetServiceProviderAN(m_PBCAN, ServiceName, pHandle);
		boolean ok;
		if(noerr == false)
		{
			ok = false;
		}else{
			// Each successful call wraps the native handle in a new PMDataService.
			dataService.set(new PMDataService(pHandle.Get()));
			ok = true;
		}
		return ok;
	}
	
    private native boolean CommandAN(int pbcAN, String commandName, HashMap<String, Object> commandArg, PMCommandHandler returnCommandHandler);
    private native int IssueJob2PeerAN(int pbcAN, String jobName, HashMap<String, Object> commandArg, PMJobEventHandler eventHandler);
    private native boolean IssueCommand2PeerAN(int pbcAN, String commandName, HashMap<String, Object> commandArg,
    		PMCommandHandler returnCommandHandler, int exchangeId);    	
    private native int SetGUIDelegateAN(int pbcAN, PMPBCGUIDelegate delegate);
    private native void UnsetGUIDelegateAN(int pbcAN, int guiDelegateAN);
    private native boolean GetPropertyAN(int pbcAN, String propertyName, ObjectPtr outValue);
	private native boolean GetServiceProviderAN(int pbcAN, String serviceName, IntPtr outHandle);
}
