/*
 * Lets the main thread block until an AtomicBoolean turns true while still running its own message
 * queue. It pulls messages with the hidden MessageQueue.next method through reflection and
 * dispatches each one to its target Handler. An optional timeout posts a delayed message to a
 * private Handler, and meeting that message ends the wait. The result is true once the flag is
 * set, and false on timeout, on any reflection failure, or off the main thread.
 */
package nss.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicBoolean;

public class MainLooperAssistant {
	public static final int InfiniteTimeout = -1;

	private final static int TIMEOUT_OCCURRED = 2;

	private static final Object TIMEOUT_MESSAGE_TAG = new Object();
	
	public static boolean Wait(AtomicBoolean Semaphore, int TimeOut) {
		// Only the main thread pumps its queue this way; any other thread gets false at once.
		if (Looper.myLooper() != Looper.getMainLooper())
			return false;

		Handler timeoutHandler = null;

		// TimeOut is in milliseconds, as given to sendMessageDelayed; InfiniteTimeout posts no
		// timeout message.
		if (TimeOut != InfiniteTimeout) {
			timeoutHandler = new Handler(Looper.myLooper());
			scheduleTimeoutMessages(timeoutHandler, TimeOut);
		}

		MessageQueue queue = Looper.myQueue();
		Class clsMsgQueue = queue.getClass();
		Method nextMethod = null;
		try {
			nextMethod = clsMsgQueue.getDeclaredMethod("next");
		} catch (Exception e) {
			return false;
		}
		nextMethod.setAccessible(true);

		while (!Semaphore.get()) {
			Message msg = null;
			try {
				msg = (Message) nextMethod.invoke(queue);
			} catch (Exception e) {
				return false;
			}
			// A null message is skipped, and the loop checks the flag again.
			if (msg != null) {
				Class c = msg.getClass();
				Handler target = null;
				try {
					Field targetField = c.getDeclaredField("target");
					targetField.setAccessible(true);
					target = (Handler) targetField.get(msg);
				} catch (Exception e) {
					return false;
				}
				if (target != null) {
					// The wait's own timeout message ends it without being dispatched; every other
					// message goes to its handler as usual.
					if ((target == timeoutHandler) && (msg.what == TIMEOUT_OCCURRED)) {
						return false;
					} else {
						target.dispatchMessage(msg);
					}
				}
			}
		}

		return true;
	}

	private static void scheduleTimeoutMessages(Handler timeoutHandler, int timeOut) {
		Message timeoutError = timeoutHandler.obtainMessage(TIMEOUT_OCCURRED, TIMEOUT_MESSAGE_TAG);
		timeoutHandler.sendMessageDelayed(timeoutError, timeOut);
	}
}
