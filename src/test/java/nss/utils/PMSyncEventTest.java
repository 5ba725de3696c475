/*
 * Checks that PMSyncEvent keeps a notify given before any wait, and that each wait uses up one
 * notify so the next wait blocks.
 */
package nss.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PMSyncEventTest {
    @Test(timeout = 5000)
    public void aNotifyBeforeTheWaitIsKept() {
        PMSyncEvent event = new PMSyncEvent();
        event.doNotify();
        event.doWait();
    }

    @Test
    public void aWaitTakesTheNotifySoTheNextWaitBlocksUntilTheNextNotify() throws InterruptedException {
        PMSyncEvent event = new PMSyncEvent();
        event.doNotify();
        event.doWait();
        Thread waiter = new Thread(event::doWait);
        waiter.start();
        // The 300 ms join only gives the second waiter time to block; it must still be alive
        // afterwards.
        waiter.join(300);
        assertTrue(waiter.isAlive());
        event.doNotify();
        waiter.join(5000);
        assertFalse(waiter.isAlive());
    }
}
