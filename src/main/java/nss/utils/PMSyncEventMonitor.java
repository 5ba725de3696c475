package nss.utils;

/**
 * The lock and wait/notify object of one PMSyncEvent; m_bSignaled holds a notify until a wait
 * takes it.
 */
class PMSyncEventMonitor {
	boolean m_bSignaled = false;
}
