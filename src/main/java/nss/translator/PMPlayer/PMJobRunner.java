/*
 * Creates a native job runner bound to a command manager's handle, then forwards new job requests
 * and the job delegate to it. Init must run first, because the other methods pass the handle
 * unchecked and it is 0 until then.
 */
package nss.translator.PMPlayer;

public class PMJobRunner {

	int m_RunnerAN = 0;
	protected void finalize()throws Throwable
	{
		FreePMJobRunnerAN(m_RunnerAN);
		super.finalize();
	}
	public boolean Init(PMCommandManager cmdManager)
	{
		if(m_RunnerAN!=0)
			FreePMJobRunnerAN(m_RunnerAN);
		// Replaces any earlier runner; false means native creation returned 0.
		m_RunnerAN = CreatePMJobRunnerAN(cmdManager.GetCommandManagerAN());
		return m_RunnerAN!=0;			
	}
	/**
	 * 當PMJobRunner新增一個Job要求時呼叫此函式
	 * @param JobName	Job的要求名稱
	 * @return 回傳true表示接受Job要求
	 */
	public boolean AddNewJob(String JobName)
	{
		return AddNewJobAN(m_RunnerAN, JobName);
	}
	
	public void SetJobDelegate(PMJobDelegate delegate)
	{
		SetJobDelegateAN(m_RunnerAN, delegate);
	}
	
	private native int CreatePMJobRunnerAN(int cmdManagerAN);
	private native void FreePMJobRunnerAN(int runnerAN);
	private native boolean AddNewJobAN(int runnerAN, String jobName);
	private native void SetJobDelegateAN(int runnerAN, PMJobDelegate delegate);
}
