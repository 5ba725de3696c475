/*
 * Lets one thread block until another signals it, using a flag on a private monitor object. A
 * notify sets the flag, and the waiter loops until it sees the flag. The flag keeps a signal that
 * arrives before the wait.
 */
package nss.utils;

/**
 * An auto-reset event: a notify given before the wait is kept, and each wait takes one notify.
 */
public class PMSyncEvent {
	private final PMSyncEventMonitor m_Monitor = new PMSyncEventMonitor();

	/**
	 * Blocks until notified. An interrupt ends the wait early and stays set on the thread.
	 */
	public void doWait()
	{
		synchronized (m_Monitor)
		{
			// The loop also covers spurious wakeups, which Object.wait allows.
			while (!m_Monitor.m_bSignaled)
			{
				try {
					m_Monitor.wait();
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
					return;
				}
			}
			// Clearing the flag uses up the signal, so the next doWait blocks until another
			// doNotify.
			m_Monitor.m_bSignaled = false;
		}
	}

	public void doNotify()
	{
		synchronized (m_Monitor)
		{
			m_Monitor.m_bSignaled = true;
			// notify wakes a single waiter, which matches a single use of the signal.
			m_Monitor.notify();
		}
	}
}
