/*
 * Holds the app's configuration as one mutable object of getter and setter pairs, with a shared
 * instance that GetDefaultSetting creates lazily. Values arrive in layers applied in order: first
 * the constructor's Reset2Default values, then LoadSetting's customer preset from
 * MainActivity.parseXmlFile, then, only when auto-save is on, values stored in
 * MainActivity.m_SettingPref. SaveSetting writes a subset of fields back to the same preferences
 * when auto-save is on, and removes most of them when it is off. Both static methods take the
 * target instance as a parameter, and the constructor calls neither, so a caller must run
 * LoadSetting after construction to apply the preset.
 */
package nss.model;

import android.content.SharedPreferences;
import android.graphics.Point;

import com.altavo.nss.multiview.MainActivity;

import java.util.HashMap;

public class AppSetting {
	/**
	 * Holds the instance that GetDefaultSetting hands out; it is null until the first call and
	 * again after ReleaseDefaultSetting.
	 */
	static AppSetting g_DefaultSetting = null;

	//--- for customer requirement 
	/** 
	 * @brief Maximum number of presenters that can connect at the same time. 
	 */
	private int MaxConcurrentPresenter = 10;
	
	/** 
	 * @brief Enable/Disable the AirPlay mode.
	 */
	private boolean AllowAirplay = false;
	/**
	 * Only LoadSetting's customer preset sets these two flags; Reset2Default and SaveSetting leave
	 * them alone, so they stay false until a preset value of "1" turns them on.
	 */
	private boolean AllowAirplayPasscode = false;
	private boolean AllowAirplayYoutube = false;
	
	/** 
	 * @brief Enable/Disable hardware decoding.
	 */
	private boolean isHardwareDecode = true;

	/** 
	 * @brief Enable/Disable the RTSP mode.
	 */
	private boolean AllowRTSP = false;
	
	/** 
	 * @brief CompanyName or ProductName.
	 */	
	private String m_Company = "";
	private String m_Product = "";
	
	/** 
	 * @brief Whether the backchannel is allowed while in multiview.
	 */
	private boolean m_AllowBackchannelWhenMultiView = false;
	private String m_ServerName = "";
	/**
	 * Static, so every AppSetting instance shares it; each LoadSetting call overwrites it from the
	 * preset's RemoteCursorMode, falling back to 1.
	 */
	public static int m_RemoteCursorMode = 1;
	public static String LanDomainUserName = "demo.account@mail.example";
	public static String LanDomainUserPassword = "PASSWORD_PLACEHOLDER";
	//--- end for customer requirement
	
	private boolean m_bAutoSave = false;
	/**
	 * Saved under the key AttendeePreview and restored only when that key exists, otherwise
	 * staying at 3.
	 */
	private int   m_attendeePreview = 3;
	
	/**
	 * Saved and loaded under the preferences key LoginSwitch, not a key named after the field; the
	 * load fallback recognizes the values 0, 1 and 2.
	 */
	private int   m_codeSwitch = 2;
	private int   m_netPrioritySwitch = 1;
	private String m_loginCode = "";
	private boolean OverwriteEnable = true;
	
	/**
	 * An auto-save load restores these three on every call, with defaults false and empty strings,
	 * and SaveSetting keeps their keys even when auto-save is off.
	 */
	private boolean m_SoftAP_isenable = false;
	private String m_SoftAP_SSID = "";
	private String m_SoftAP_PWD = "";
		
	private boolean m_bUSBBackChannelEnable = false;
	private boolean m_bRemoteCursorEnable = false;
	
	private boolean m_bAutoAdj= false; 
	private boolean m_bAutoRatio = true; 
	private int m_AspectRatio = 0;
	private boolean m_bDisableAero= false; 
	
	private boolean m_bEnableHWEncoder = false;
	private int m_iHWEncIdx = 0;
	
	/**
	 * Both here and in Reset2Default the value is 35, but an auto-save load with no FPSConstraint
	 * key sets it to 0, because 0 is the getter default there.
	 */
	private int m_iFPSConstraint = 35; 
	private int m_iEO_BitRate = -1; 
	private int m_iEO_ProfileIdx = 0; 
	private boolean m_bDisableOverlayBlending = false;
		
	
	private boolean m_bAutoScaleDown = false;
	
	private int m_iProfileIdx = 0;
	private int m_iPresetIdx = 0;
	private int m_iTuneIdx = 0;
	private int m_iModeIdx= 0;
	private int m_iBitRate = -1;
	private int m_iQP = -1;
	private float m_fIpratio = -1;
	private float m_fPbratio = -1;
	private int m_iVBVMaxRate = -1;
	private int m_iVBVBufferSize = -1;
	private float m_fCRF = -1;
	private int m_iIntraRefresh = -1;
	private int m_iDeblocking = -1;
	private int m_iThreadNum = -1;
	private int m_iUseSlicedThreadIdx = 0;	
	private String strAdmPwd = ""; 	
	private int m_HardwareVideoDecoderInputFrameThreshold = 5;
	private int m_PrecachedViewRenderNumber = 0;
	private int m_InformViewJointRenderingFlow = 0;
	/**
	 * Created once and never replaced; sethdmiResolution copies coordinates into this same Point.
	 */
	private Point m_hdmiResolution = new Point();
	private String m_ConnectingName = "";
	private boolean m_CropRegionByRender = false;
	private int m_ConnectingNameSwitch = 1;			//is enable connecting name
	/**
	 * Null until set. SaveSetting skips the HostName key while this is null, and LoadSetting
	 * ignores a stored empty string, so an empty host name is never restored.
	 */
	private String m_HostName = null;
	private String m_AnnotatorName = "Default";
	private boolean m_bEnableUFHD = false;
	/**
	 * Persisted as an int, with UVC as 0 and WiFi as 1.
	 */
	private NetworkPairingMode m_NetworkPairingMode = NetworkPairingMode.kNPM_UVC;
	
	/**
	 * Bit mask with bits 0, 1, 2, 3 and 5 set: 1 + 2 + 4 + 8 + 32 = 47, the same value that
	 * Reset2Default and LoadSetting's fallback use.
	 */
	private int m_SupportedAllOS = (1 << 0) | (1 << 1) | (1 << 2) | (1 << 3) | (1 << 5) ;
	
	/**
	 * Applies only Reset2Default; it reads neither the preset nor the stored preferences.
	 */
	public AppSetting()
	{
		Reset2Default(this);
	}

	/**
	 * Builds the shared instance on the first call and returns that same object afterwards. After
	 * ReleaseDefaultSetting, the next call builds a new instance with defaults, so references
	 * taken before the release point to a different object.
	 */
	public static AppSetting GetDefaultSetting()
	{
		
		if (g_DefaultSetting != null)
		{
			return g_DefaultSetting;
		}
		else
		{
			g_DefaultSetting = new AppSetting();
			return g_DefaultSetting;
		}
		
	}
		
	/**
	 * Drops only the shared reference; callers that still hold the old object keep using it, and
	 * the next GetDefaultSetting builds a fresh one.
	 */
	public static void ReleaseDefaultSetting()
	{
		if (g_DefaultSetting != null)
		{
			g_DefaultSetting = null;
		}		
	}	

	/**
	 * Runs from the constructor, so it overrides the field initializers for the fields it sets.
	 * Fields it does not touch keep their initializer values, such as the SoftAP values, HostName,
	 * the Airplay flags, AnnotatorName and EnableUFHD.
	 */
	public static void Reset2Default(AppSetting Setting)
	{
		Setting.setAutoRatio(true);
		Setting.setAspectRatio(0);
		Setting.setOverwriteEnable(false);
		// Sets 1, lower than the field initializer of 10, so every new instance starts at 1 until
		// the preset supplies MaxConcurrentPresenter.
		Setting.setMaxConcurrentPresenter(1);
		Setting.setSupportedAllOS(47);
		Setting.setAutoSave(false);
		Setting.setAutoAdj(false);
		Setting.setDisableAero(false);
		Setting.setHWEncIdx(0);
		Setting.setEnableHWEncoder(false);
		Setting.setFPSConstraint(35);
		Setting.setEOProfileIdx(0);
		Setting.setEOBitRate(-1);
		Setting.setDisableOverlayBlending(false);
		Setting.setUSBBackChannelEnable(false);
		Setting.setRemoteCursorEnable(false);
		Setting.setAutoScaleDown(false);
		Setting.setLoginCode("");
		Setting.setCodeSwitch(2);
		Setting.setNetPrioritySwitch(1);
		Setting.setOverwriteEnable(true);
		Setting.setAttendeePreview(3);
		Setting.setConnectingName("");
		Setting.setConnectingNameSwitch(1);
		Setting.setAllowBackchannelWhenMultiView(false);
		Setting.setPairingMode(NetworkPairingMode.kNPM_UVC);
	}
	
	/**
	 * Applies the preset first and stored preferences second, so with auto-save on, a stored value
	 * wins over the preset for any key that both supply. It returns true in every case; failures
	 * surface as exceptions thrown out of the method.
	 */
	public static boolean LoadSetting(AppSetting Setting)
	{
		//--- for customer requirement ---		
		HashMap<String, String> CustomerPreSet = MainActivity.parseXmlFile("functions", "CustomerPreSet");		
		
		// Each preset key follows one pattern: a missing key resets the field to a fixed default,
		// "1" sets a flag true and any other text sets it false. Numeric keys go through
		// Integer.valueOf, which throws NumberFormatException on non-numeric text such as "ten"
		// and ends the load there.
		String tmp_MaxConcurrentPresenter = CustomerPreSet.get("MaxConcurrentPresenter");

		if (tmp_MaxConcurrentPresenter != null) {
			Setting.setMaxConcurrentPresenter(Integer.valueOf(tmp_MaxConcurrentPresenter));
		}
		else {
			Setting.setMaxConcurrentPresenter(1);
		}
		
		String tmp_RemoteCursorMode = CustomerPreSet.get("RemoteCursorMode");

		if (tmp_RemoteCursorMode != null) {
			// Writes the static field, not the Setting argument, so loading into any instance
			// changes the mode seen by all of them.
			m_RemoteCursorMode = Integer.valueOf(tmp_RemoteCursorMode);
		}
		else {
			m_RemoteCursorMode = 1;
		}
		
		String tmp_USBBackChannelEnable = CustomerPreSet.get("USBBackChannelEnable");
		if (tmp_USBBackChannelEnable != null) {
			Setting.setUSBBackChannelEnable("1".equals(tmp_USBBackChannelEnable));
		}
		else {
			Setting.setUSBBackChannelEnable(false); 
		};
		
		String tmp_RemoteCursorEnable = CustomerPreSet.get("RemoteCursorEnable");
		if (tmp_RemoteCursorEnable != null) {
			Setting.setRemoteCursorEnable("1".equals(tmp_RemoteCursorEnable));
		}
		else {
			Setting.setRemoteCursorEnable(false); 
		};
		
		String tmp_AutoSave = CustomerPreSet.get("AutoSaveEnable");
		if (tmp_AutoSave != null) {
			Setting.setAutoSave("1".equals(tmp_AutoSave));
		}
		else {
			Setting.setAutoSave(false); 
		};
		String tmp_AutoAdj = CustomerPreSet.get("AutoAdjEnable");
		if (tmp_AutoAdj != null) {
			Setting.setAutoAdj("1".equals(tmp_AutoAdj));
		}
		else {
			Setting.setAutoAdj(false); 
		};
		
		String tmp_AutoScaleDown = CustomerPreSet.get("AutoScaleDownEnable");
		if (tmp_AutoScaleDown != null) {
			Setting.setAutoScaleDown("1".equals(tmp_AutoScaleDown));
		}
		else {
			Setting.setAutoScaleDown(false); 
		};
		
		String tmp_OverwriteEnable = CustomerPreSet.get("OverwriteEnable");
		if (tmp_OverwriteEnable != null) {
			Setting.setOverwriteEnable("1".equals(tmp_OverwriteEnable));
		}
		else {
			Setting.setOverwriteEnable(false); 
		};
		
		String tmp_AllowBackchannelWhenMultiView = CustomerPreSet.get("AllowBackchannelWhenMultiView");
		if (tmp_AllowBackchannelWhenMultiView != null) {
			Setting.setAllowBackchannelWhenMultiView("1".equals(tmp_AllowBackchannelWhenMultiView));
		}
		else {
			Setting.setAllowBackchannelWhenMultiView(false); 
		};
		
		String tmp_AllowAirplay = CustomerPreSet.get("AllowAirplay");
		if (tmp_AllowAirplay != null) {
			Setting.setAllowAirplay("1".equals(tmp_AllowAirplay));
		}
		else {
			Setting.setAllowAirplay(false); 
		};
		
		String tmp_AllowAirplayPasscode = CustomerPreSet.get("AllowAirplayPasscode");
		if (tmp_AllowAirplayPasscode != null) {
			Setting.setAllowAirplayPasscode("1".equals(tmp_AllowAirplayPasscode));
		}
		else {
			Setting.setAllowAirplayPasscode(false); 
		};
		
		String tmp_AllowAirplayYoutube = CustomerPreSet.get("AllowAirplayYoutube");
		if (tmp_AllowAirplayYoutube != null) {
			Setting.setAllowAirplayYoutube("1".equals(tmp_AllowAirplayYoutube));
		}
		else {
			Setting.setAllowAirplayYoutube(false); 
		};
		
		String tmp_SupportedAllOS = CustomerPreSet.get("SupportedAllOS");
		if (tmp_SupportedAllOS != null) {
			Setting.setSupportedAllOS(Integer.valueOf(tmp_SupportedAllOS));
		}
		else {
			Setting.setSupportedAllOS( (1 << 0) | (1 << 1) | (1 << 2) | (1 << 3) | (1 << 5) ); 
		};
		
		// Unlike most keys, a missing threshold leaves the current value untouched instead of
		// resetting it; LoginSwitch, NetPrioritySwitch and EnableUFHD below behave the same way.
		String tmp_VideoDecodeThreshold = CustomerPreSet.get("HardwareVideoDecoderInputFrameThreshold");
		if(tmp_VideoDecodeThreshold != null)
		{
			Setting.setHardwareVideoDecoderInputFrameThreshold(Integer.valueOf(tmp_VideoDecodeThreshold));
		}
		
		String tmp_AllowRTSP = CustomerPreSet.get("AllowRTSP");
		if (tmp_AllowRTSP != null) {
			Setting.setAllowRTSP("1".equals(tmp_AllowRTSP));
		}
		else {
			Setting.setAllowRTSP(false); 
		};
		
		String tmp_LoginSwitch = CustomerPreSet.get("LoginSwitch");
		if (tmp_LoginSwitch != null) {
	     	Setting.setCodeSwitch(Integer.valueOf(tmp_LoginSwitch));
			
		}
		
		String tmp_netPrioritySwitch = CustomerPreSet.get("NetPrioritySwitch");		
		if (tmp_netPrioritySwitch != null) {
			Setting.setNetPrioritySwitch(Integer.valueOf(tmp_netPrioritySwitch));
			
		}
		
		// Falls back to "Default", matching the field initializer, so a repeated load without the
		// key undoes any earlier preset name.
		String tmp_AnnotatorName = CustomerPreSet.get("AnnotatorName");
		if (tmp_AnnotatorName != null) {
			Setting.setAnnotatorName(tmp_AnnotatorName);
		}
		else
		{
			Setting.setAnnotatorName("Default");
		}
		
		
		String tmp_EnableUFHD = CustomerPreSet.get("EnableUFHD");
		if (tmp_EnableUFHD != null) {
			Setting.setEnableUFHD("1".equals(tmp_EnableUFHD));
		}
		
		// Pairing mode comes from a second section, NetworkPairing, of the same XML source, not
		// from CustomerPreSet.
		HashMap<String, String> NetworkPairingPreSet = MainActivity.parseXmlFile("functions", "NetworkPairing");		
		String tmp_NetWorkPairingMode = NetworkPairingPreSet.get("PairingMode");		
		if (tmp_NetWorkPairingMode != null) {
			// Here any value other than "1" means UVC. The stored-preference mapping below
			// instead treats any value other than 0 as WiFi.
			if("1".equals(tmp_NetWorkPairingMode))
				Setting.setPairingMode(NetworkPairingMode.kNPM_WiFi);
			else
				Setting.setPairingMode(NetworkPairingMode.kNPM_UVC);
		}
		else
		{
			Setting.setPairingMode(NetworkPairingMode.kNPM_UVC);
		}
		
		//-------------------------------
    	
		SharedPreferences m_SettingPref = MainActivity.m_SettingPref;	
		SharedPreferences.Editor editor = m_SettingPref.edit();
		
		// On the first run there is no AutoSave key, so the current flag, taken from the preset's
		// AutoSaveEnable, is committed and no stored values are read during that call. From the
		// next load on, the stored flag replaces the preset's value.
		boolean hasAutoSave = m_SettingPref.contains("AutoSave");
		if(!hasAutoSave)
		{
			editor.putBoolean("AutoSave", Setting.m_bAutoSave); 
			editor.commit();
		}
		else
		{
			Setting.setAutoSave(m_SettingPref.getBoolean("AutoSave", false));

		// Example: a preset AutoSaveEnable of "1" combined with a stored AutoSave of false leaves
		// the flag false and skips the whole restore block below.
		if (Setting.AutoSave())
		{
			// These keys are read without a contains check, and SaveSetting writes none of them,
			// so an absent key yields the getter default: AutoRatio becomes false instead of true,
			// and EO_BitRate becomes 0 instead of -1.
			Setting.setAspectRatio(m_SettingPref.getInt("AspectRatio", 0));
			Setting.setAutoRatio(m_SettingPref.getBoolean("AutoRatio", false));
			Setting.setAutoAdj(m_SettingPref.getBoolean("AutoAdj", false));
			Setting.setDisableAero(m_SettingPref.getBoolean("DisableAero", false));
			Setting.setEnableHWEncoder(m_SettingPref.getBoolean("EnableHWEncoder", false));
			Setting.setHWEncIdx(m_SettingPref.getInt("HWEncIdx", 0));
			Setting.setFPSConstraint(m_SettingPref.getInt("FPSConstraint", 0));
			Setting.setEOBitRate(m_SettingPref.getInt("EO_BitRate", 0));
			Setting.setEOProfileIdx(m_SettingPref.getInt("EO_ProfileIdx", 0));
			Setting.setDisableOverlayBlending(m_SettingPref.getBoolean("DisableOverlayBlending", false));
			// The contains checks on these two keys keep the preset value when nothing is stored,
			// instead of forcing false.
			if (m_SettingPref.contains("USBBackChannel"))
				Setting.setUSBBackChannelEnable(m_SettingPref.getBoolean("USBBackChannel", false));
			if (m_SettingPref.contains("RemoteCursor"))
				Setting.setRemoteCursorEnable(m_SettingPref.getBoolean("RemoteCursor", false));
			
			
			m_SettingPref.contains("LoginCode");
			if (m_SettingPref.contains("ConnectingName"))
				Setting.setConnectingName(m_SettingPref.getString("ConnectingName", ""));
			
			
			// Presence of ConnectingNameSwitch also controls whether LoginCode is read;
			// SaveSetting writes and removes both keys together, so they are normally present
			// together.
			boolean hasConnectingNameSwitch = m_SettingPref.contains("ConnectingNameSwitch");
			if (hasConnectingNameSwitch)	
				Setting.setConnectingNameSwitch(m_SettingPref.getInt("ConnectingNameSwitch", 1));
			
			
			 if (hasConnectingNameSwitch) {
				 // The default is the current login code, which is empty after Reset2Default, so a
				 // missing LoginCode key changes nothing.
				 Setting.setLoginCode(m_SettingPref.getString("LoginCode", Setting.m_loginCode));
			 }
			
				
			// SharedPreferences.getInt throws ClassCastException when the key holds a value of
			// another type, which is the case this try block guards.
			if (m_SettingPref.contains("LoginSwitch"))
			{
				try
				{
					Setting.setCodeSwitch(m_SettingPref.getInt("LoginSwitch", 0));
				}
				catch(Exception e)
				{
					int storedCodeSwitch = m_SettingPref.getInt("LoginSwitch", 0);
					if (storedCodeSwitch == 0) {
						Setting.setCodeSwitch(0);
					} 
					else if (storedCodeSwitch == 1) {
						Setting.setCodeSwitch(1);
					}
					else if (storedCodeSwitch == 2) {
						Setting.setCodeSwitch(2);
					}
				}
			}				
			if (m_SettingPref.contains("NetPrioritySwitch"))
			{
				try
				{
					Setting.setNetPrioritySwitch(m_SettingPref.getInt("NetPrioritySwitch", 1));
				}
				catch(Exception e)
				{
					int storedNetPrioritySwitch = m_SettingPref.getInt("NetPrioritySwitch", 1);
					if (storedNetPrioritySwitch == 0) {
						Setting.setNetPrioritySwitch(0);
					} 
					else if (storedNetPrioritySwitch == 1) {
						Setting.setNetPrioritySwitch(1);
					}
				}
			}
			
			
			// Overrides the preset's pairing mode whenever a stored mode exists; for example, a
			// stored 1 gives WiFi even if the preset said UVC.
			if (m_SettingPref.contains("NetworkPairingMode") )
			{
				int mode = m_SettingPref.getInt("NetworkPairingMode", 0);
				if(mode == 0)
					Setting.setPairingMode(NetworkPairingMode.kNPM_UVC);
				else	
					Setting.setPairingMode(NetworkPairingMode.kNPM_WiFi);
			}
						
			if (m_SettingPref.contains("AttendeePreview"))				
				Setting.setAttendeePreview(m_SettingPref.getInt("AttendeePreview", 3));
			if (m_SettingPref.contains("OverwriteEnable"))
				Setting.setOverwriteEnable(m_SettingPref.getBoolean("OverwriteEnable", false));	
			
			Setting.setSoftAPIsEnable(m_SettingPref.getBoolean("SoftisEnable", false));	
			Setting.setSoftAPSSID(m_SettingPref.getString("SoftAPSSID", ""));
			
				      				
			Setting.setSoftAPPWD(m_SettingPref.getString("SoftAPPWD", ""));
						
			// A stored empty string is skipped, so the current host name, null by default, stays
			// in place.
			if (m_SettingPref.contains("HostName") )
			{
				String hostName = m_SettingPref.getString("HostName", "");
				if(!hostName.equals(""))
					Setting.setHostName(hostName);
			}
						
		}//end if auto save    
		}
		
		return true;
	}
	/**
	 * With auto-save on, it writes the login, connecting-name, switch, preview, overwrite, SoftAP,
	 * host-name and pairing values. With it off, it removes most of those keys. It always records
	 * the flag itself and returns true.
	 */
	public static boolean SaveSetting(AppSetting Setting)
	{	
		SharedPreferences m_SettingPref = MainActivity.m_SettingPref;	
		SharedPreferences.Editor editor = m_SettingPref.edit();

		if(Setting.AutoSave())
		{
        	editor.putString("LoginCode",  Setting.LoginCode());
        	
        	editor.putString("ConnectingName",  Setting.ConnectingName());
			editor.putInt("ConnectingNameSwitch",  Setting.ConnectingNameSwitch());
					
        	editor.putInt("LoginSwitch",  Setting.CodeSwitch());        	
        	editor.putInt("NetPrioritySwitch",  Setting.NetPrioritySwitch());        	
        	editor.putInt("AttendeePreview",  Setting.AttendeePreview());
        	editor.putBoolean("OverwriteEnable",  Setting.OverwriteEnable());
        	editor.putBoolean("SoftisEnable",  Setting.SoftAPIsEnable());
        	editor.putString("SoftAPSSID",  Setting.SoftAPSSID());
        	editor.putString("SoftAPPWD",  Setting.SoftAPPWD());
			// A null host name writes nothing, so any HostName saved earlier stays stored and is
			// restored by the next auto-save load.
			if(Setting.HostName() != null)
				editor.putString("HostName",  Setting.HostName());
			NetworkPairingMode mode = Setting.PairingMode();
			// The explicit mapping keeps the stored integers 0 and 1 independent of the enum's
			// declaration order.
			if(mode == NetworkPairingMode.kNPM_UVC)
			{
				editor.putInt("NetworkPairingMode",  0);
			}
			else if(mode == NetworkPairingMode.kNPM_WiFi)
			{
				editor.putInt("NetworkPairingMode",  1);
			}
		}
		else
		{
			// Removes every key written above except SoftAPSSID, SoftAPPWD, SoftisEnable and
			// HostName, which remain stored and are read again once auto-save is turned back on.
			editor.remove("LoginCode");
			editor.remove("ConnectingName");
			editor.remove("ConnectingNameSwitch");		
			editor.remove("NetPrioritySwitch");   
			editor.remove("LoginSwitch");
			editor.remove("AttendeePreview");			
			editor.remove("OverwriteEnable");	
			editor.remove("NetworkPairingMode");
		}
		// Written in both branches, so after any save LoadSetting no longer takes its first-run
		// branch. commit writes synchronously, and its boolean result is ignored.
		editor.putBoolean("AutoSave", Setting.AutoSave());
		editor.commit();
    	
		return true;
	}
	public boolean AllowBackchannelWhenMultiView()
	{
		return m_AllowBackchannelWhenMultiView;
	}
	
	public void setAllowBackchannelWhenMultiView(boolean allow)
	{
		m_AllowBackchannelWhenMultiView = allow ;
	}
	public String ConnectingName()
	{
		return m_ConnectingName;
	}
	
	public void setConnectingName(String name)
	{
		m_ConnectingName = name;
	}
	public int ConnectingNameSwitch()
	{
		return m_ConnectingNameSwitch;
	}
	
	public void setConnectingNameSwitch(int checked)
	{
		m_ConnectingNameSwitch = checked;
	}
	public int CodeSwitch()
	{
		return m_codeSwitch;
	}
	
	public void setCodeSwitch(int code)
	{
		m_codeSwitch = code;
	}
	public int NetPrioritySwitch()
	{
		return m_netPrioritySwitch;
	}
	
	public void setNetPrioritySwitch(int priority)
	{
		m_netPrioritySwitch = priority;
	}
	public boolean OverwriteEnable()
	{
		return OverwriteEnable;
	}
	
	public void setOverwriteEnable(boolean override)
	{
		OverwriteEnable = override;
	}

	public String LoginCode()
	{
		return m_loginCode;
	}
	
	public void setLoginCode(String logincode)
	{
		m_loginCode = logincode;
	}

	public boolean AutoSave()
	{
		return m_bAutoSave;	
	}
	public void setAutoSave(boolean save)
	{
		m_bAutoSave = save;
	}	

	public int AttendeePreview()
	{
		return m_attendeePreview;	
	}

	public void setAttendeePreview(int second)
	{
		m_attendeePreview = second;
	}
	public boolean SoftAPIsEnable()
	{
		return m_SoftAP_isenable;	
	}
	public void setSoftAPIsEnable(boolean enable)
	{
		m_SoftAP_isenable= enable;
	}
	
	public String SoftAPSSID() { 
		return m_SoftAP_SSID;	
	}
	public void setSoftAPSSID(String ssid)
	{
		m_SoftAP_SSID= ssid;
	}
	public String SoftAPPWD() { 
		return m_SoftAP_PWD;	
	}
	public void setSoftAPPWD(String pwd)
	{
		m_SoftAP_PWD= pwd;
	}	
	/**
	 * Comes from the preset or Reset2Default only; SaveSetting never persists it.
	 */
	public int MaxConcurrentPresenter() { 
		return MaxConcurrentPresenter;	
	}

	public void setMaxConcurrentPresenter(int count) 
	{ 
		MaxConcurrentPresenter = count;
	}
	
	public boolean AllowAirplay() { 
		return AllowAirplay;	
	}

	public void setAllowAirplay(boolean air) 
	{ 
		AllowAirplay = air;
	}
	public boolean AllowAirplayPasscode() { 
		return AllowAirplayPasscode;	
	}

	public void setAllowAirplayPasscode(boolean air_passcode) 
	{ 
		AllowAirplayPasscode = air_passcode;
	}
	public boolean AllowAirplayYoutube() { 
		return AllowAirplayYoutube;	
	}

	public void setAllowAirplayYoutube(boolean air_youtube) 
	{ 
		AllowAirplayYoutube = air_youtube;
	}
public boolean AllowRTSP() { 
	return AllowRTSP;	
}

public void setAllowRTSP(boolean rtsp) 
{ 
	AllowRTSP = rtsp;
}

	public String Company() { 
		return m_Company;	
	}

	public void setCompany(String name) 
	{ 
		m_Company = name;
	}

	public String Product() { 
		return m_Product;	
	}

	public void setProduct(String name) 
	{ 
		m_Product = name;
	}

	

	/**
	 * Neither Reset2Default nor LoadSetting sets this, so it keeps the initializer value of true
	 * unless a caller changes it.
	 */
	public boolean HardwareDecode() {
		return isHardwareDecode;
	}

	public void setHardwareDecode(boolean HDecode) {

		this.isHardwareDecode = HDecode;
	}
	public boolean USBBackChannelEnable()
	{
		return m_bUSBBackChannelEnable;		
	}
	
	public void setUSBBackChannelEnable(boolean enable)
	{
		m_bUSBBackChannelEnable = enable;
	}
	public boolean RemoteCursorEnable()
	{
		return m_bRemoteCursorEnable;		
	}
	
	public void setRemoteCursorEnable(boolean enable)
	{
		m_bRemoteCursorEnable = enable;
	}
	
	
	public boolean AutoAdj() 
	{
		return m_bAutoAdj;		
	}
	
	public void setAutoAdj(boolean auto) 
	{
		m_bAutoAdj = auto;
	}

	public boolean AutoScaleDown() 
	{
		return m_bAutoScaleDown;		
	}
	
	public void setAutoScaleDown(boolean auto) 
	{
		m_bAutoScaleDown = auto;
	}
	

	public boolean AutoRatio() 
	{
		return m_bAutoRatio;		
	}
	
	public void setAutoRatio(boolean auto) 
	{
		m_bAutoRatio= auto;
	}
	
	public int AspectRatio() 
	{
		return m_AspectRatio;		
	}
	
	public void setAspectRatio(int ratio) 
	{
		m_AspectRatio = ratio;
	}


	public boolean DisableAero() 
	{
		return m_bDisableAero;		
	}
	
	public void setDisableAero(boolean disable) 
	{
		m_bDisableAero = disable;
	}
	
	
	public boolean EnableHWEncoder() 
	{
		return m_bEnableHWEncoder;		
	}
	
	public void setEnableHWEncoder(boolean enable) 
	{
		m_bEnableHWEncoder = enable;
	}
	
	
	public int HWEncIdx() 
	{
		return m_iHWEncIdx;		
	}
	
	public void setHWEncIdx(int id) 
	{
		m_iHWEncIdx = id;
	}
	
	public int FPSConstraint() 
	{
		return m_iFPSConstraint;		
	}
	
	public void setFPSConstraint(int fps) 
	{
		m_iFPSConstraint = fps;
	}
	
		
	public int EOBitRate() 
	{
		return m_iEO_BitRate;		
	}
	
	public void setEOBitRate(int rate) 
	{
		m_iEO_BitRate = rate;
	}
	
	public int EOProfileIdx() 
	{
		return m_iEO_ProfileIdx;		
	}
	
	public void setEOProfileIdx(int id) 
	{
		m_iEO_ProfileIdx = id;
	}
	

	public boolean DisableOverlayBlending() 
	{
		return m_bDisableOverlayBlending;		
	}
	
	public void setDisableOverlayBlending(boolean disable) 
	{
		m_bDisableOverlayBlending = disable;
	}
	
	public int ProfileIdx()
	{
		return m_iProfileIdx;		
	}
	
	public void setProfileIdx(int id)
	{
		m_iProfileIdx = id;
	}
		
	public int PresetIdx()
	{
		return m_iPresetIdx;		
	}
	
	public void setPresetIdx(int id)
	{
		m_iPresetIdx = id;
	}
	
	/**
	 * Set only from the preset's HardwareVideoDecoderInputFrameThreshold and not persisted, so
	 * without that key it stays at 5.
	 */
	public int HardwareVideoDecoderInputFrameThreshold()
	{
		return m_HardwareVideoDecoderInputFrameThreshold;		
	}
	
	public void setHardwareVideoDecoderInputFrameThreshold(int threshold)
	{
		m_HardwareVideoDecoderInputFrameThreshold = threshold;
	}
	
	public void setCropRegionByRender(boolean byRender)
	{
		m_CropRegionByRender = byRender;
	}
	
	public boolean getCropRegionByRender()
	{
		return m_CropRegionByRender;		
	}
	public int InformViewJointRenderingFlow()
	{
		return m_InformViewJointRenderingFlow;		
	}
	
	public void setInformViewJointRenderingFlow(int type)
	{
		m_InformViewJointRenderingFlow = type;
	}
	/**
	 * Returns the internal Point, not a copy, so changing its x or y through the result changes
	 * this setting.
	 */
	public Point hdmiResolution()
	{
		return m_hdmiResolution;		
	}
	
	/**
	 * Copies x and y into the existing Point instead of keeping the caller's object, so later
	 * changes to the argument do not leak in; a null argument throws NullPointerException.
	 */
	public void sethdmiResolution(Point resolution)
	{
		m_hdmiResolution.set(resolution.x, resolution.y);
	}
	public int PreCachedViewRenderNumber()
	{
		return m_PrecachedViewRenderNumber;		
	}
	
	public void setPreCachedViewRenderNumber(int number)
	{
		m_PrecachedViewRenderNumber = number;
	}

	public String HostName()
	{
		return m_HostName;
	}
	
	public void setHostName(String hostName)
	{	 
		m_HostName = hostName;
	}
	
	public String AnnotatorName()
	{
		
		return m_AnnotatorName;
	}
	
	public void setAnnotatorName(String annotatorName)
	{	 
		m_AnnotatorName = annotatorName;
	}

	public boolean EnableUFHD() {
		return m_bEnableUFHD;
	}
	
	public void setEnableUFHD(boolean bEnable)
	{	 
		m_bEnableUFHD = bEnable;
	}
	
	/**
	 * Only UVC and WiFi exist; any stored integer other than 0 loads as WiFi.
	 */
	public enum NetworkPairingMode  
    { 
		kNPM_UVC,
		kNPM_WiFi		
	};
	
	public NetworkPairingMode PairingMode()
	{		
		return m_NetworkPairingMode;
	}
	
	public void setPairingMode(NetworkPairingMode mode)
	{	 
		m_NetworkPairingMode = mode;
	}

	/**
	 * LoadSetting sets the mask from the preset as a decimal integer, so the text "47" reproduces
	 * the default bits 0, 1, 2, 3 and 5.
	 */
	public int SupportedAllOS() {
		return m_SupportedAllOS;
	}
	
	public void setSupportedAllOS(int os)
	{	 
		m_SupportedAllOS = os;
	}
}
