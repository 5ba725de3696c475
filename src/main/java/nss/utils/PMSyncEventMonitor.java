package nss.utils;

/**
 * Package-private with no members, so it holds no state or behaviour.
 */
class PMSyncEventMonitor {
}
