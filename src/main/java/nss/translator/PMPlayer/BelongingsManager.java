/*
 * Wraps a native belongings manager identified by the integer handle given at construction, and
 * forwards each scan and probe request to a native method with that handle put first. The handle
 * is the only state kept in Java, so the pairing of each start with its stop is left to the native
 * side.
 */
package nss.translator.PMPlayer;

public class BelongingsManager {
	private int m_ManagerHandleAN = -1;

	BelongingsManager(int ManagerHandleAN) {
		m_ManagerHandleAN = ManagerHandleAN;
	}

	public void StartScanBelongings() {
		StartScanBelongingsAN(m_ManagerHandleAN);
	}

	public void StopScanBelongings() {
		StopScanBelongingsAN(m_ManagerHandleAN);
	}

	public boolean StartProbeDomain(int DomainHandle) {
		return StartProbeDomainAN(m_ManagerHandleAN, DomainHandle);
	}

	public void StopProbeDomain(int DomainHandle) {
		StopProbeDomainAN(m_ManagerHandleAN, DomainHandle);
	}

	/**
	 * Passes the record's native handle, not the Java object, so pRecord must be non-null or a
	 * NullPointerException is thrown before the native call.
	 */
	public boolean ProbeBelonging(BelongingsRecord pRecord) {
		return ProbeBelongingAN(m_ManagerHandleAN, pRecord.GetBelongingsRecordAN());
	}

	public native void StartScanBelongingsAN(int ManagerHandleAN);
	public native void StopScanBelongingsAN(int ManagerHandleAN);
	public native boolean StartProbeDomainAN(int ManagerHandleAN, int DomainHandle);
	public native void StopProbeDomainAN(int ManagerHandleAN, int DomainHandle);
	public native boolean ProbeBelongingAN(int ManagerHandleAN, int pRecordAN);
}
