/*
 * Sets the host identity, creates a native player and then forwards login, playback, service and
 * connection calls to it. Handles that native returns are wrapped in BelongingsManager,
 * PMCommandManager and PMPlaybackController objects. Init builds the two managers only after
 * native creation succeeds, so their getters return null before that. m_DeviceName is static and
 * shared by all instances, so a host name given to one Init becomes the default name for later
 * ones. LoadModule loads the native libraries these methods bind to.
 */
package nss.translator.PMPlayer;

import android.annotation.SuppressLint;
import android.os.Build;
import android.util.Log;

import com.altavo.core.AudioRenderHelper;

import java.util.ArrayList;

import nss.utils.IntPtr;
import nss.utils.ParameterHelper;

/**
 * Each instance owns the native player its Init made, and every method passes it to native, 0
 * before Init. A second Init frees the earlier player first.
 */
@SuppressLint("NewApi")
public class PMPlayerAndroid {

    private int m_PlayerAN = 0;
    /**
     * Set only when Init gets a non-null host name; while it is null, getDeviceRepresentName
     * builds a name from brand and model.
     */
    static String m_DeviceName = null;

    BelongingsManager m_BelongingsManager = null;
    PMCommandManager m_CommandManager = null;
    public AudioRenderHelper audioRender=null;
    
    public boolean Init(String hostName){
    	{
	    	// The device serial is passed as the computer key either way; a null name falls back
	    	// to getDeviceRepresentName.
	    	if(hostName != null)
	    	{
	    		setHostName(hostName, android.os.Build.SERIAL);
	    		m_DeviceName = hostName;
	    	}
	    	else
	    	{
	    		setHostName(getDeviceRepresentName(), android.os.Build.SERIAL);
	    	}
	    	if(m_PlayerAN!=0)
	    		FreePMPlayerAN(m_PlayerAN);
	    	// On a 0 handle Init returns false, and any managers from an earlier Init stay in
	    	// place.
	    	m_PlayerAN = CreatePMPlayerAN();
	    	if(m_PlayerAN==0)
	    		return false;
			// Both managers wrap handles read from the new player, so they are rebuilt on each
			// successful Init.
			m_BelongingsManager = new BelongingsManager( GetBelongingsManagerAN(m_PlayerAN) );
			m_CommandManager=new PMCommandManager(GetCommandManagerAN(m_PlayerAN));
			Log.i("Java", "PMPlayerAndroid.init done.");
	    	return true;
    	}
    }
    @Override
    protected void finalize()throws Throwable
    {
			FreePMPlayerAN(m_PlayerAN);
		super.finalize();
    }

    public void LoginDomain(String domainName, String userName, String password, String notificationStatus)
    { 
        	loginDomain(m_PlayerAN, domainName, userName, password, notificationStatus);
    }

    public void LogoutDomain(String domainName)
    {
        	logoutDomain(m_PlayerAN, domainName);
    }

    public int PlayMedia(BelongingsRecord belongings){
    		return playMedia(m_PlayerAN, belongings);
    }

    public int PlayMedia(BelongingsRecord belongings, String pbcName)
    {
    		return playMedia2(m_PlayerAN, belongings, pbcName);
    }
    
    public void suspendMedia()
    {
    		suspendMedia(m_PlayerAN);
    }

    public void resumeMedia()
    {
    		resumeMedia(m_PlayerAN);
    }

    public void StopMedia(){
    		stopMedia(m_PlayerAN);
    }

    public boolean IsMediaPlaying()
    {
    	return IsMediaPlaying(m_PlayerAN);
    }

    public int Connect(BelongingsRecord record, String pbcName, ParameterHelper.Out<PMPlaybackController> outPBC)
    {
    	IntPtr pHandle = new IntPtr();
    	// The record's own native handle is passed in; a result of 0 means success, and only then
    	// is outPBC set to a controller for the returned handle.
    	int result = ConnectAN(m_PlayerAN, record.GetBelongingsRecordAN(), pbcName, pHandle);
    	if(result == 0)
    	{
	    	outPBC.set(new PMPlaybackController(pHandle.Get()));
    	}
    	return result;
    }
    public void Disconnect(PMPlaybackController pbc)
    {
    		// Reads the controller's handle, so pbc must not be null.
    		DisconnectAN(m_PlayerAN, pbc.GetPlaybackControllerAN());
    }
    
    public void StartService(){
    		startService(m_PlayerAN);
    }

    public void StopService(){
    		stopService(m_PlayerAN);
    }

    public BelongingsManager GetBelongingsManager()
    {
        return m_BelongingsManager;
    }

    public PMCommandManager GetCommandManager(){
        return m_CommandManager;
    }

    public ArrayList<PMPlaybackController> GetPlaybackControllers() {
    	ArrayList<PMPlaybackController> PbcList = new ArrayList<PMPlaybackController>();
    	// Each handle in the native array gets a new wrapper, so repeated calls give distinct
    	// PMPlaybackController objects for the same controllers; an empty array gives an empty
    	// list.
    	int[] PbcHandlerList = getPlaybackControllers(m_PlayerAN);
    		for(int i=0;i<PbcHandlerList.length;i++)
    		{
    			PbcList.add(new PMPlaybackController(PbcHandlerList[i]));
    		}
        return PbcList;
    }

	public static String getDeviceRepresentName(){
        // For example, with no stored name, brand "acme" and model "X1" give "acme-X1".
        return m_DeviceName != null ? m_DeviceName : android.os.Build.BRAND + '-' + android.os.Build.MODEL;
    }
    
	public static void LoadModule(){
		// Loads the libraries in this order, with pmplayer last; native methods in these classes
		// cannot run until their library is loaded.
		java.lang.System.loadLibrary("gnustl_shared");
		java.lang.System.loadLibrary("ffmpeg");
		java.lang.System.loadLibrary("pmplayer");    	
	}
    
    private native static int CreatePMPlayerAN();
    private native void FreePMPlayerAN(int playerAN);
	public static native void setHostName(String HostName, String ComputerKey);
	private native void startService(int playerAN);
	private native void stopService(int playerAN);
	private native void loginDomain(int playerAN, String domainName, String userName, String password, String notificationStatus);
	private native void logoutDomain(int playerAN, String domainName);
	private native int playMedia(int playerAN, BelongingsRecord belongings);
	private native int playMedia2(int playerAN, BelongingsRecord belongings, String pbcName);
	private native boolean IsMediaPlaying(int playerAN);
	private native void suspendMedia(int playerAN);
	private native void resumeMedia(int playerAN);
	private native void stopMedia(int playerAN);
	private native int GetBelongingsManagerAN(int playerAN);
	private native int GetCommandManagerAN(int playerAN);
	private native int[] getPlaybackControllers(int playerAN);
	private native int ConnectAN(int playerAN, int recordAN, String pbcName, IntPtr outHandle);
	private native void DisconnectAN(int playerAN, int pbcAN);
	public native static boolean checkKey(String key);
	private native void refreshSurfaceView();
	public static native void setScreenResolution(int width, int height);
}
