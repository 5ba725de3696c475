/*
 * Wraps a native command manager handle passed in by package code and forwards command
 * registration, command issuing and job issuing to native methods. Handlers registered with
 * AddCommandHandler are removed by the int it returns together with the same command name. Jobs
 * come back wrapped in PMJob, or as null when the native side returns 0.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

public class PMCommandManager {
	/**
	 * Zero until the package-private constructor sets it; every method passes it to native code
	 * unchanged.
	 */
	private int m_ManagerAN = 0;
	
	PMCommandManager(int ManagerAN) {
		m_ManagerAN = ManagerAN;
	}
	
	public int GetCommandManagerAN() {
		return m_ManagerAN;
	}
	
	/**
	 * The returned int is the handle RemoveCommandHandler expects, paired with the same
	 * CommandName.
	 */
	public int AddCommandHandler(String CommandName, PMCommandHandler pCommandHandler)
	{
		return AddCommandHandlerAN(m_ManagerAN, CommandName, pCommandHandler);
	}
	
	public void RemoveCommandHandler(String CommandName,int CommandHandle)
	{
		 RemoveCommandHandlerAN(m_ManagerAN, CommandName, CommandHandle);
	}
	
	/**
	 * ReturnCommandHandler gets the outcome; the boolean reports only whether the native side
	 * accepted the request.
	 */
	public boolean IssueCommand(String CommandName, HashMap<String, Object> CommandArg, PMCommandHandler ReturnCommandHandler) {
		return IssueCommandAN(m_ManagerAN, CommandName, CommandArg, ReturnCommandHandler);
	}
	
	/**
	 * Like IssueCommand, but the target record object itself, not its handle, is passed to native
	 * code.
	 */
	public boolean IssueAuthorizedCommand(BelongingsRecord Target, String CommandName, HashMap<String, Object> CommandArg, PMCommandHandler ReturnCommandHandler) {
		return IssueAuthorizedCommandAN(m_ManagerAN, Target, CommandName, CommandArg, ReturnCommandHandler);
	}
	
	public PMJob IssueJob(String JobName, HashMap<String, Object> CommandArg, PMJobEventHandler EventHandler) {
		int jobAN = IssueJobAN(m_ManagerAN, JobName, CommandArg, EventHandler);
		// The native side signals failure with 0, so callers must check for null before using the
		// job.
		if (jobAN == 0) {
			return null;
		}
		
		return new PMJob(jobAN);
	}
	
	public boolean CanSendCommand() {
		return CanSendCommandAN(m_ManagerAN);
	}
	
	public boolean CanReceiveCommand() {
		return CanReceiveCommandAN(m_ManagerAN);
	}
	
	
	private native boolean IssueAuthorizedCommandAN(int ManagerAN,BelongingsRecord Target, String CommandName, HashMap<String, Object> CommandArg, PMCommandHandler ReturnCommandHandler);
	private native boolean IssueCommandAN(int ManagerAN,String CommandName, HashMap<String, Object> CommandArg, PMCommandHandler ReturnCommandHandler);
	private native boolean CanSendCommandAN(int ManagerAN);
	private native boolean CanReceiveCommandAN(int ManagerAN);
	private native int AddCommandHandlerAN(int ManagerAN,String CommandName, PMCommandHandler pCommandHandler);
	private native int IssueJobAN(int ManagerAN, String JobName, HashMap<String, Object> CommandArg, PMJobEventHandler EventHandler);
 
	private native void RemoveCommandHandlerAN(int ManagerAN,String CommandName, int CommandHandle);
}
