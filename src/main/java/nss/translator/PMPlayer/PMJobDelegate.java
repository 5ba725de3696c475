package nss.translator.PMPlayer;

/**
 * Registered through PMJobRunner.SetJobDelegate. Returning false declines the job.
 */
public interface PMJobDelegate {
	/**
	 * 當有一個新的Job要求建立時被呼叫。
	 * @param JobName 新的Job要求的名稱
	 * @param pJob	 新的Job物件，如果接收方決定執行此Job就需要設定Job進度
	 * @return 回傳true表示接收此Job
	 */
	boolean OnNewJob(String JobName, PMJob pJob);
}
