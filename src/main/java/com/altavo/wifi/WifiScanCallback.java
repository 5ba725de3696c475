/*
 * Callback interface with one no-argument notice that scan results are ready.
 */
package com.altavo.wifi;

public interface WifiScanCallback {
    void onScanResultsReady();
}
