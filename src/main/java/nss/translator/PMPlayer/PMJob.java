/*
 * Wraps a native job handle, such as the one PMPlaybackController.IssueJob2Peer creates, and
 * forwards each call to native with it. Once the handle is 0, every public method returns false, 0
 * or null, or does nothing.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

public class PMJob {
	//此屬性是由 JNI 控制，請勿變動
	private int m_JobAN = 0;
	PMJob(int jobAN)
	{
		m_JobAN = jobAN;
	}
	protected void finalize()throws Throwable
	{
		super.finalize();
	}

	/**
	 * Frees the native job and zeroes the handle, so a second call does nothing; finalize does not
	 * free it, only this method does.
	 */
	public void Dispose()
	{
		if(m_JobAN!=0)
		{
			FreeJobAN(m_JobAN);
			m_JobAN = 0;
		}
	}
	
	/**
	 * Zeroes the handle without freeing it, so a later Dispose will not release the native job.
	 */
	public void DeattachJobAN()
	{
		m_JobAN = 0;
	}
	
	public boolean RaiseEvent(HashMap<String, Object> inData)
	{
		if(m_JobAN ==0)
			return false;
		else{
			return RaiseEventAN(m_JobAN, inData);
		}		
	}
	public boolean Control(HashMap<String, Object> inData)
	{
		if(m_JobAN ==0)
			return false;
		return ControlAN(m_JobAN, inData);
	}
	public void SetTimeOut(int cms)
	{
		if(m_JobAN !=0)
			SetTimeOutAN(m_JobAN, cms);
	}
	public int GetTimeOut()
	{
		return m_JobAN==0? 0:GetTimeOutAN(m_JobAN);
	}
	public void SetJobImpl(PMJobImpl jobImpl)
	{		
		if(m_JobAN !=0)
			SetJobImpl(m_JobAN, jobImpl);
	}
	/**
	 * Native fills a fresh map; a false result discards the map and yields null, as a detached job
	 * does.
	 */
	public HashMap<String, Object> GetJobParameters()
	{
		if(m_JobAN ==0)
			return null;
		HashMap<String, Object> parameters = new HashMap<String, Object>();
		boolean noerr = GetJobParameters(m_JobAN, parameters);
		if(noerr==false)
		{
			parameters = null;
		}
		return parameters;
	}
	
	private native void SetTimeOutAN(int jobAN, int cms);
	private native int GetTimeOutAN(int jobAN);
	private native boolean RaiseEventAN(int jobAN, HashMap<String, Object> inData);
	private native boolean ControlAN(int jobAN, HashMap<String, Object> inData);
	private native void FreeJobAN(int jobAN);
	
	private native void SetJobImpl(int jobAN, PMJobImpl jobImpl);
	private native boolean GetJobParameters(int jobAN, HashMap<String, Object> parameters);
}
