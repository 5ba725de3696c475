/*
 * Callback receiving the previous and new Wi-Fi state as integers.
 */
package com.altavo.wifi;

public interface WifiStateCallback {
    void OnWiFiStatusChanged(int oldStatus, int newStatus);
}
