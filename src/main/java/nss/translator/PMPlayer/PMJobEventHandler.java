package nss.translator.PMPlayer;

import java.util.HashMap;

/**
 * Passed to PMPlaybackController.IssueJob2Peer. The job argument is a plain map, not a PMJob.
 */
public interface PMJobEventHandler {

	/**
	 * 當有Job事件發生時被呼叫
	 * @param EventName	事件名稱
	 * @param EventData 事件的資料
	 */
	void OnJobEvent(String EventName, HashMap<String, Object> EventData, HashMap<String, Object> job);
}
