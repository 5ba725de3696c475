/*
 * Receives data events as a parameter map from PMDataService registrations.
 */
package nss.translator.PMPlayer;

import java.util.HashMap;

public interface PMDataHandler {
	public void OnDataEvent(HashMap<String, Object> Param);
}
