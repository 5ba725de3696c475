/*
 * Callback for a command's outcome: results arrive through OnCommand, and failures with a code
 * through OnCommandError.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

//CommandHandler
public interface PMCommandHandler {
	public void OnCommand(String CommandName, HashMap<String, Object> ReturnArg,  HashMap<String, Object> ContextInfo);
	public void OnCommandError(String CommandName, int ErrCode);
}
