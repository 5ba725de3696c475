/*
 * Receives conference status changes once registered through PMConferenceHost.AddObserver.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

public interface PMConferenceObserver {
	public void OnStatusChange(int status, HashMap<String, Object> info);
}
