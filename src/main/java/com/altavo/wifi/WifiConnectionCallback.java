/*
 * Callback contract reporting success or failure of a Wi-Fi connection attempt.
 */
package com.altavo.wifi;

public interface WifiConnectionCallback {
    void successfulConnect();
    void errorConnect();
}
