/*
 * Listener interface reporting an old and new status integer pair.
 */
package com.altavo.wifi;

public interface WifiStateListener {
    public void OnStatusChanged(int oldStatus, int newStatus);
}
