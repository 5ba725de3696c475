package nss.translator.PMPlayer;

import java.util.HashMap;

/**
 * Registered per controller through PMPlaybackController.SetGUIDelegate. Registering another
 * delegate, or null, detaches the current one first. Controllers arrive as plain int handles, not
 * PMPlaybackController objects.
 */
public interface PMPBCGUIDelegate {
	/**
	 * 當功能開始運行時被呼叫
	 * @param InternalName	PMFeatureIndex的"InternalName"屬性
	 * @param pbcHandler	功能的播放控制物件
	 */
	void BeforeFeatureStart(String InternalName, int pbcHandler);
	/**
	 * 當此播放控制器的健康狀態有被提升而變更時要執行的函數。
	 * @param status	健康狀態
	 * @param pbcHandler	健康狀態的播放控制物件
	 * @param parameters	健康狀況訊息
	 */
	void OnPBCStatusChanged(int status, int pbcHandler, HashMap<String, Object> parameters);
	/**
	 * 當功能已經開始工作且功能的健康狀態有被提升而變更時執行。
	 * @param InternalName	PMFeatureIndex的"InternalName"屬性
	 * @param pbcHandler	功能的播放控制物件
	 * @param status		功能狀態
	 * @param parameters	功能狀況訊息
	 */
	void OnFeatureStatusChanged(String InternalName, int pbcHandler, int status, HashMap<String, Object> parameters);
	/**
	 * 當功能啟動請求過來時被呼叫
	 * @param InternalName	PMFeatureIndex的"InternalName"屬性
	 * @return	回傳true表示允許功能啟動
	 */
	boolean CanFeatureStart(String InternalName);
	/**
	 * 當功能啟動之需求發生變更時被呼叫
	 * @param InternalName	PMFeatureIndex的"InternalName"屬性
	 * @param pbcHandler	功能的播放控制物件
	 * @param status		功能需求狀態
	 */
	void OnFeatureRequirementChanged(String InternalName, int pbcHandler, int status);
}
