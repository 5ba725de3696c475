package nss.model;

import nss.translator.PMPlayer.BelongingsRecord;

/**
 * Receives scan results: records appearing and disappearing, plus scan event ids.
 */
public interface BelongingsScanObserver
{
    /// <summary>
    /// Callback for a newly discovered record.
    /// </summary>
    /// <param name="br"> The discovered record to be added. </param>
    void addDiscoverBelongingRecord(BelongingsRecord br);

    /// <summary>
    /// Callback for a discovered record that is gone.
    /// </summary>
    /// <param name="br"> The discovered record to be removed. </param>
     void delDiscoverBelongingRecord(BelongingsRecord br);

    /// <summary>
    /// Callback for scan events.
    /// </summary>
     void OnScanEvent(int ScanEventID);
}
