/*
 * A screen-mirror feature that drives a desktop side by posting named notifications through the
 * default NotificationManager, each payload holding a single "VALUE" entry. Mode and display
 * setters repost the derived extended and mirror-main flags only when the stored value actually
 * changes. The NSSFeature lifecycle hooks post a reconstruct flag: start reuses restart, which
 * sends true only in mirror mode, while stop sends true in every mode and ends an active mirror
 * area. The did-start and did-stop hooks set the status that OnScreenChanged checks, and that
 * method raises ScreenChanged on every call.
 */
package nss.model;

import java.util.HashMap;

import nss.translator.common.NotificationManager;

public class NSSScreenMirror extends NSSFeature {
	/**
	 * Display modes; SetDisplayMode2Core turns the current mode into the extended and mirror-main
	 * flags it posts.
	 */
	public enum MirrorMode {
		kSM_MirrorMode(0), kSM_ExtendedMode(1);
		private final int value;

		private MirrorMode(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Display selection; in mirror mode only kSM_MainDisplay keeps the posted mirror-main flag
	 * true.
	 */
	public enum DisplayID {
		kSM_MainDisplay(0), kSM_SecondDisplay(1);
		private final int value;

		private DisplayID(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	/**
	 * Raised at the end of each OnScreenChanged call, with this object as sender and a null
	 * argument.
	 */
	public NSSEvent ScreenChanged = new NSSEvent();

	public NSSScreenMirror() {
		super(NSSFeature.FeatureID.kNSSServer_Feature_ScreenMirror);
	}

	/**
	 * Posts PM_Desktop_MirrorArea with VALUE true and records the active area so OnFeatureStop
	 * knows to end it; the result is true in every case.
	 */
	public boolean StartMirrorArea() {
		NotificationManager notificationManager = NotificationManager
				.defaultNotificationManager();
		HashMap<String, Object> MirrorArea = new HashMap<String, Object>();
		MirrorArea.put("VALUE", true);
		notificationManager.PostNotification("PM_Desktop_MirrorArea",
				MirrorArea);
		m_bMirrorArea = true;

		return true;
	}

	/**
	 * Clearing the flag here means a later OnFeatureStop does not post another
	 * PM_Desktop_MirrorArea false.
	 */
	public void StopMirrorArea() {
		NotificationManager notificationManager = NotificationManager
				.defaultNotificationManager();
		HashMap<String, Object> MirrorArea = new HashMap<String, Object>();
		MirrorArea.put("VALUE", false);
		notificationManager.PostNotification("PM_Desktop_MirrorArea",
				MirrorArea);
		m_bMirrorArea = false;

	}

	/**
	 * Posts left, top, width and height as four separate notifications, then
	 * PM_Desktop_MirrorArea_Change with true after all four coordinates; the values are passed on
	 * unchecked.
	 */
	public void ChangeMirrorArea(int left, int top, int width, int height) {
		NotificationManager notificationManager = NotificationManager
				.defaultNotificationManager();
		{
			HashMap<String, Object> MirrorAreaLeft = new HashMap<String, Object>();
			MirrorAreaLeft.put("VALUE", left);
			notificationManager.PostNotification(
					"PM_Desktop_MirrorArea_Left", MirrorAreaLeft);
		}

		{
			HashMap<String, Object> MirrorAreaTop = new HashMap<String, Object>();
			MirrorAreaTop.put("VALUE", top);
			notificationManager.PostNotification(
					"PM_Desktop_MirrorArea_Top", MirrorAreaTop);
		}

		{
			HashMap<String, Object> MirrorAreaWidth = new HashMap<String, Object>();
			MirrorAreaWidth.put("VALUE", width);
			notificationManager.PostNotification(
					"PM_Desktop_MirrorArea_Width", MirrorAreaWidth);
		}

		{
			HashMap<String, Object> MirrorAreaHeight = new HashMap<String, Object>();
			MirrorAreaHeight.put("VALUE", height);
			notificationManager.PostNotification(
					"PM_Desktop_MirrorArea_Height", MirrorAreaHeight);
		}

		{
			HashMap<String, Object> MirrorAreaChange = new HashMap<String, Object>();
			MirrorAreaChange.put("VALUE", true);
			notificationManager.PostNotification(
					"PM_Desktop_MirrorArea_Change", MirrorAreaChange);
		}
	}

	@Override
	public void OnFeatureStart() {
		// Start does the same work as restart, posting the reconstruct flag for the current mode.
		OnFeatureRestart();
	}

	@Override
	public void OnFeatureDidStart() {
		// Marks the feature as running, which OnScreenChanged checks before its size comparison.
		m_CurrentStatus = FeatureState.kNSSServer_FeatureState_Running
				.getValue();
		int iWidth = 0;
		int iHeight = 0;
		if (m_CurrentMode == MirrorMode.kSM_MirrorMode) {
			if (m_CurrentDisplayID == DisplayID.kSM_MainDisplay) {
			}
		}

		m_iScreenWidth = iWidth;
		m_iScreenHeight = iHeight;
	}

	@Override
	public void OnFeatureRestart() {
		boolean bReconstruct = false;
		// Example: mirror mode posts VALUE true, while extended mode posts false.
		if (CurrentMode() == MirrorMode.kSM_MirrorMode) {
			bReconstruct = true;
		}

		HashMap<String, Object> Reconstruct = new HashMap<String, Object>();
		Reconstruct.put("VALUE", bReconstruct);
		NotificationManager.defaultNotificationManager().PostNotification(
				"PM_Desktop_Reconstruct", Reconstruct);
	}

	@Override
	public void OnFeatureDidRestart() {

	}

	@Override
	public void OnFeatureStop() {
		// Unlike restart, stopping posts a reconstruct value of true whatever the mode.
		boolean bReconstruct = true;

		HashMap<String, Object> Reconstruct = new HashMap<String, Object>();
		Reconstruct.put("VALUE", bReconstruct);
		NotificationManager.defaultNotificationManager().PostNotification(
				"PM_Desktop_Reconstruct", Reconstruct);

		// Only an active mirror area is stopped, so no PM_Desktop_MirrorArea false is posted when
		// none was started.
		if (isMirrorArea()) {
			StopMirrorArea();
		}

	}

	@Override
	public void OnFeatureDidStop() {
		// Back to the none state, so OnScreenChanged skips its running-state branch.
		m_CurrentStatus = FeatureState.kNSSServer_FeatureState_None.getValue();

	}

	public void OnScreenChanged() {
		if (m_CurrentStatus == FeatureState.kNSSServer_FeatureState_Running
				.getValue()) {
			int iWidth = 0;
			int iHeight = 0;
			if (m_CurrentMode == MirrorMode.kSM_MirrorMode) {
				if (m_CurrentDisplayID == DisplayID.kSM_MainDisplay) {
				}
			}
			if (iWidth == m_iScreenWidth) {
				if (iHeight != m_iScreenHeight) {
				}
			}
		}

		// Raised whether or not the feature is running.
		ScreenChanged.Raise(this, null);

	}

	public MirrorMode CurrentMode() {
		return m_CurrentMode;
	}

	/**
	 * Setting the mode it already has posts nothing; a real change reposts both display flags.
	 */
	public void setCurrentMode(MirrorMode value) {
		if (m_CurrentMode != value) {
			m_CurrentMode = value;
			SetDisplayMode2Core();
		}
	}

	public DisplayID CurrentDisplayID() {
		return m_CurrentDisplayID;
	}

	/**
	 * Same rule as setCurrentMode: only a changed display triggers SetDisplayMode2Core.
	 */
	public void setCurrentDisplayID(DisplayID value) {
		if (m_CurrentDisplayID != value) {
			m_CurrentDisplayID = value;
			SetDisplayMode2Core();
		}
	}

	public String ExtendedDisplayName() {
		return m_ExtendedDisplayName;
	}

	/**
	 * When the name differs from the stored one, it is saved and posted under
	 * PM_Desktop_Extended_DisplayName.
	 */
	public void setExtendedDisplayName(String value) {
		if (m_ExtendedDisplayName != value) {
			m_ExtendedDisplayName = value;
			NotificationManager notificationManager = NotificationManager
					.defaultNotificationManager();
			HashMap<String, Object> ExtendModeStatus = new HashMap<String, Object>();
			ExtendModeStatus.put("VALUE", m_ExtendedDisplayName);
			notificationManager.PostNotification(
					"PM_Desktop_Extended_DisplayName", ExtendModeStatus);

		}
	}

	public boolean isMirrorArea() {
		return m_bMirrorArea;
	}

	/**
	 * Set true at construction; nothing in this class changes it.
	 */
	public boolean hasVirtualDisplay() {
		return m_hasVirtualDisplay;
	}

	/**
	 * Derives two flags and posts PM_Desktop_Extended, then PM_Desktop_MirrorMain. Mirror mode on
	 * the main display gives false and true, mirror mode on the second display gives false and
	 * false, and extended mode gives true and false.
	 */
	void SetDisplayMode2Core() {
		boolean bMirror = true;
		boolean bExtended = false;

		if (m_CurrentMode == MirrorMode.kSM_MirrorMode) {
			if (m_CurrentDisplayID != DisplayID.kSM_MainDisplay) {
				bMirror = false;
			}
		}
		else if (m_CurrentMode == MirrorMode.kSM_ExtendedMode) {
			bMirror = false;
			bExtended = true;
		}
		NotificationManager notificationManager = NotificationManager
				.defaultNotificationManager();
		HashMap<String, Object> ExtendModeStatus = new HashMap<String, Object>();
		ExtendModeStatus.put("VALUE", bExtended);
		notificationManager.PostNotification("PM_Desktop_Extended",
				ExtendModeStatus);

		HashMap<String, Object> MirrorMain = new HashMap<String, Object>();
		MirrorMain.put("VALUE", bMirror);
		notificationManager.PostNotification("PM_Desktop_MirrorMain", MirrorMain);
	}

	/**
	 * The defaults match extended false and mirror-main true, but nothing is posted until a setter
	 * sees a change.
	 */
	MirrorMode m_CurrentMode = MirrorMode.kSM_MirrorMode;
	DisplayID m_CurrentDisplayID = DisplayID.kSM_MainDisplay;
	String m_ExtendedDisplayName = "";
	boolean m_bMirrorArea = false;

	boolean m_hasVirtualDisplay = true;
	/**
	 * Stores the int value of a FeatureState, not the enum itself.
	 */
	int m_CurrentStatus = FeatureState.kNSSServer_FeatureState_None.getValue();

	int m_iScreenWidth;
	int m_iScreenHeight;
}
