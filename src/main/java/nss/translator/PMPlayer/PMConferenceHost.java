/*
 * Fronts a native conference host whose handle the native side supplies itself, not the caller.
 * Instances are meant to come from defaultConferenceHost, which keeps one shared object; the
 * constructor is package-private. Observers are added for status callbacks and removed by the int
 * returned at registration. Joiners are looked up by ID string, and their playback controllers are
 * wrapped per call.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

public class PMConferenceHost {
	private int m_ConferenceHostAN = 0;

	/**
	 * The command name and its two argument keys, given here as string constants for building a
	 * CommandArg map passed to Command.
	 */
	public final static String CMD_SetHostRoleInfo = "PM_PBC_CMD_Set_Host_RoleInfo";
	public final static String CMD_SetHostRoleInfo_ARG_RoleType = "PM_PBC_CMD_Set_Host_RoleType";
	public final static String CMD_SetHostRoleInfo_ARG_Password = "PM_PBC_CMD_Set_Host_Password";
	
	/**
	 * Key strings; nothing in this class reads them.
	 */
	public final static String Info_JoinerID = "JoinerID";
	public final static String Info_RoleType = "RoleType";
	public final static String Info_UserName = "UserName";
	public final static String Info_DefaultFeature = "DefaultFeature";
	
	/**
	 * Inner classes that are not static, though only their constants are shown, and those can be
	 * used without an instance.
	 */
	public class PMConferenceStatus {
		public final static short kJoinerNew = 1;
		public final static short kJoinerLeave = 2;
		public final static short kJoinerChangeAttribute = 3;
	}

	public class ConferenceRoleType {
		public final static short kRoleBasic = 1;
		public final static short kRoleAdm = 2;
	}

	/**
	 * Lazily filled by defaultConferenceHost and then kept for the life of the class.
	 */
	private static PMConferenceHost g_ConferenceHost = null;
	PMConferenceHost() {
		m_ConferenceHostAN = GetConferenceHostAN();
	}

	/**
	 * Keep the returned int; RemoveObserver takes it, not the observer object.
	 */
	public int AddObserver(PMConferenceObserver Observer) {
		return AddObserverAN(m_ConferenceHostAN, Observer);
	}

	public void RemoveObserver(int Observer) {
		RemoveObserverAN(m_ConferenceHostAN, Observer);
	}

	/**
	 * A native 0 means no controller and yields null; otherwise a new PMPlaybackController wraps
	 * the handle on each call, so two calls give distinct Java objects.
	 */
	public PMPlaybackController GetJoinerPBC(String JoinerID) {
		int pbcAN = GetJoinerPBC(m_ConferenceHostAN, JoinerID);
		if (pbcAN == 0) {
			return null;
		}

		return new PMPlaybackController(pbcAN);
	}

	public boolean Command(String CommandName, HashMap<String, Object> CommandArg, PMCommandHandler ReturnCommandHandler) {
		return CommandAN(m_ConferenceHostAN, CommandName, CommandArg, ReturnCommandHandler);
	}

	public boolean IsJoinerExist(String JoinerID) {
		return IsJoinerExistAN(m_ConferenceHostAN, JoinerID);
	}

	public boolean SetHostAsAdmin(boolean bAdmin) {
		return SetHostAsAdmin(m_ConferenceHostAN, bAdmin);
	}

	public boolean SetRxControlBackChannel(boolean bControl) {
		return false;
	}

	public boolean DisableConferenceControlModel(boolean bDisable) {
		return DisableConferenceControlModel(m_ConferenceHostAN, bDisable);
	}
	
	public boolean IsConferenceControlDisable() {
		return IsConferenceControlDisable(m_ConferenceHostAN);
	}
	
	
	private native int GetConferenceHostAN();
	private native int AddObserverAN(int ConferenceHostAN, PMConferenceObserver Observer);
	private native void RemoveObserverAN(int ConferenceHostAN, int Observer);
	private native int GetJoinerPBC(int ConferenceHostAN, String JoinerID);
	private native boolean CommandAN(int ConferenceHostAN, String CommandName, HashMap<String, Object> CommandArg, PMCommandHandler ReturnCommandHandler);
	private native boolean IsJoinerExistAN(int ConferenceHostAN, String JoinerID);
	private native boolean SetHostAsAdmin(int ConferenceHostAN, boolean bAdmin);
	private native boolean DisableConferenceControlModel(int ConferenceHostAN, boolean bDisable);
	private native boolean IsConferenceControlDisable(int ConferenceHostAN);

	/**
	 * The first call creates the host and so asks native code for its handle; later calls return
	 * that same instance.
	 */
	public static PMConferenceHost defaultConferenceHost(){
		if(g_ConferenceHost!=null){
			return g_ConferenceHost;
		}
		else{
			g_ConferenceHost = new PMConferenceHost();
			return g_ConferenceHost;
		}
	}
}
