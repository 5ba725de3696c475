/*
 * Starts a CheckUpdateTask in one of five modes, each entry point passing its own mode number and
 * dialog flag together with the caller's finish, error and progress callbacks. Only checkForDialog
 * passes true for the flag.
 */
package com.altavo.update;

import android.content.Context;
import android.util.Log;

public class UpdateChecker {

	public interface Callbacks {
		void onFinish(String version);
		void onError();
		void onProgress(int progress);
	}

	/**
	 * Each entry point returns once the task is started; results come back through the callbacks.
	 * A null context is only logged, so no task runs and no callback is ever invoked.
	 */
	public static void checkForVersion(final Context context, Callbacks callback) {
		if (context != null) {
			new CheckUpdateTask(context, 3, false, callback).execute();
		} else {
			Log.e("UpdateChecker", "The arg context is null");
		}
	}

	public static void checkForDialog(final Context context, Callbacks callback) {
		if (context != null) {
			new CheckUpdateTask(context, 1, true, callback).execute();
		} else {
			Log.e("UpdateChecker", "The arg context is null");
		}
	}

	public static void checkForNotification(final Context context, Callbacks callback) {
		if (context != null) {
			new CheckUpdateTask(context, 2, false, callback).execute();
		} else {
			Log.e("UpdateChecker", "The arg context is null");
		}
	}

	public static void checkForDownload(final Context context, Callbacks callback) {
		if (context != null) {
			new CheckUpdateTask(context, 4, false, callback).execute();
		} else {
			Log.e("UpdateChecker", "The arg context is null");
		}
	}

	public static void checkForDownloadTask(final Context context, Callbacks callback) {
		if (context != null) {
			new CheckUpdateTask(context, 5, false, callback).execute();
		} else {
			Log.e("UpdateChecker", "The arg context is null");
		}
	}
}
