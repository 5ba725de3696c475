package nss.translator.PMPlayer;

import java.util.HashMap;

/**
 * Attached through PMJob.SetJobImpl, which ignores it when the job has no handle.
 */
public interface PMJobImpl {
	/**
	 * 執行指定的Job
	 * @param inData 呼叫Job時給定的參數
	 */
	void DoJob(HashMap<String, Object> inData);
	/**
	 * 當有其他人呼叫Job.Control時被執行
	 * @param inData	Job.Control的引入參數
	 * @param outData	Job.Control的引出參數
	 */
	void OnControl(HashMap<String, Object> inData, HashMap<String, Object> outData);
	/**
	 * 當Job等待超時時被呼叫
	 * @param cms 超時時間
	 */
	void OnTimeOut(int cms);
}
