package nss.translator.PMPlayer;

public class PMRtspPairingService {

	/**
	 * Each instance owns its handle, so collecting one instance never frees another's service.
	 */
	private int m_ServiceAN=0;
	/**
	 * Frees a service this instance made before. Returns false when native creation yields 0.
	 */
	public boolean CreateService()
	{
		StopService();
		m_ServiceAN = CreateServiceAN();
		return m_ServiceAN!=0;
	}
	protected void finalize()throws Throwable
	{
		if(m_ServiceAN!=0)
		  FreeServiceAN(m_ServiceAN);
		super.finalize();
	}
	
	/**
	 * Returns false without calling native when no service exists.
	 */
	public boolean StartService(String DeviceName, String RouterName, String RouterPassword)
	{
		return m_ServiceAN==0? false: StartServiceAN(m_ServiceAN, DeviceName, RouterName, RouterPassword);		
	}

	/**
	 * Zeroing the handle after freeing keeps finalize and repeated calls from freeing it again.
	 */
	public void StopService()
	{
		if(m_ServiceAN!=0)
		{
			FreeServiceAN(m_ServiceAN);
			m_ServiceAN=0;
		}
	}
	private native static int CreateServiceAN();
	private native boolean StartServiceAN(int serviceAN, String deviceName, String routerName, String routerPassword);
	private native boolean FreeServiceAN(int serviceAN);
}
