package nss.translator.PMPlayer;

public class PMRtspPairingService {

	/**
	 * Static, so one handle is shared by every instance of this class.
	 */
	private static int m_ServiceAN=0;
	/**
	 * Returns false when native creation yields 0.
	 */
	public boolean CreateService()
	{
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
