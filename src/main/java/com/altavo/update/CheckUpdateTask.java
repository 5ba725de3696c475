/*
 * Checks for an app update on a background thread, then acts on the result on the UI thread.
 * doInBackground fetches and parses the server's JSON and, in the download modes, saves the APK to
 * the cache. onPostExecute then chooses exactly one of the dialog, the notification or the
 * install, and reports to the shared callback. The dialog's Update button starts a fresh task in
 * mode 4, so one check can lead to two onFinish calls: one when the dialog shows and one after the
 * download.
 */
package com.altavo.update;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.altavo.nss.multiview.R;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Asks the update server (R.string.update_url) for {"version":"a.b.c.d","url":"<apk>"}.
 * Modes: 1 offers the update in a dialog, 2 in a notification, 3 only reports the version,
 * 4 and 5 download the APK (progress 0..100) and start its install. Every mode hands the
 * version to onFinish; any failure calls onError.
 */
class CheckUpdateTask extends AsyncTask<Void, Integer, String> {

	private final Context mContext;
	private final int mMode;
	private final boolean mShowDialog;
	private final UpdateChecker.Callbacks mCallback;
	/**
	 * Set in the background step; showNotification later reads it on the UI thread as the
	 * notification's target.
	 */
	private String mApkUrl;
	/**
	 * Non-null only after a successful download in mode 4 or 5.
	 */
	private File mApk;

	CheckUpdateTask(Context context, int mode, boolean showDialog, UpdateChecker.Callbacks callback) {
		mContext = context;
		mMode = mode;
		mShowDialog = showDialog;
		mCallback = callback;
	}

	@Override
	protected String doInBackground(Void... args) {
		// A null reply skips parsing; null is returned, and onPostExecute turns that into onError.
		String json = HttpUtils.get(mContext.getString(R.string.update_url));
		if (json == null) {
			return null;
		}
		try {
			JSONObject obj = new JSONObject(json);
			// A missing "url" or "version" key throws a JSONException, so the catch below also
			// reports it as a failed check.
			mApkUrl = obj.getString("url");
			if (mMode == 4 || mMode == 5) {
				// The download also runs on the background thread. If it fails, the whole check
				// fails and no version is reported.
				mApk = download(mApkUrl);
			}
			return obj.getString("version");
		} catch (Exception e) {
			Log.e("UpdateChecker", "check failed", e);
			return null;
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		mCallback.onProgress(values[0]);
	}

	@Override
	protected void onPostExecute(String version) {
		if (version == null) {
			mCallback.onError();
			return;
		}
		// The dialog wins over everything else, so in mode 4 or 5 with showDialog set, the
		// downloaded file is not installed here.
		if (mShowDialog) {
			showDialog(version);
		} else if (mMode == 2) {
			showNotification(version);
		} else if (mApk != null) {
			install(mApk);
		}
		// This runs as soon as the dialog or notification is shown, not after the user answers it.
		mCallback.onFinish(version);
	}

	private File download(String url) throws IOException {
		// Every download writes to the same cache path, so a new download replaces the previous
		// APK.
		File dir = new File(mContext.getCacheDir(), "update");
		dir.mkdirs();
		File apk = new File(dir, "update.apk");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		int last = -1;
		try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
			// getContentLength returns -1 when the server sends no length. In that case every
			// percent computes to 0 and only the final 100 below is reported.
			long total = conn.getContentLength(), done = 0;
			byte[] buf = new byte[8192];
			int n;
			// Starting last at -1 and publishing 0 here means the first chunk is reported only if
			// it changes the percent.
			publishProgress(last = 0);
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
				done += n;
				// With total 2000 and done 1000, this gives 50. Multiplying before dividing keeps
				// the value exact in long arithmetic.
				int percent = total > 0 ? (int) (done * 100 / total) : 0;
				if (percent != last) {
					publishProgress(last = percent);
				}
			}
		} finally {
			// try-with-resources closes both streams before this finally block runs, so the
			// connection is dropped only after the file is complete.
			conn.disconnect();
		}
		// This ensures the listener always ends at 100, even when the length was unknown or
		// rounding never reached it.
		if (last != 100) {
			publishProgress(100);
		}
		return apk;
	}

	private void install(File apk) {
		// The authority must match a provider declared in the manifest, or getUriForFile throws.
		Uri uri = UpdateApkFileProvider.getUriForFile(mContext, mContext.getPackageName() + ".updateprovider", apk);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		// The read grant lets the package installer open the content URI. NEW_TASK is required
		// when starting an activity from a non-activity context.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private void showDialog(String version) {
		new AlertDialog.Builder(mContext)
				.setTitle("Update")
				.setMessage("Version " + version + " is available.")
				.setPositiveButton("Update", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// showDialog is false here, so the new task downloads and goes straight to
						// install, reusing the same callback.
						new CheckUpdateTask(mContext, 4, false, mCallback).execute();
					}
				})
				.setNegativeButton("Later", null)
				.show();
	}

	/** Tapping the notification opens the APK's address. */
	private void showNotification(String version) {
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(mContext);
		// From Android O onward, a notification without a channel is not shown, so the channel is
		// created and set on those versions only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel("update", "Update", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("update");
		}
		PendingIntent pending = PendingIntent.getActivity(mContext, 0,
				new Intent(Intent.ACTION_VIEW, Uri.parse(mApkUrl)), PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(android.R.drawable.stat_sys_download)
				.setContentTitle("Update")
				.setContentText("Version " + version + " is available.")
				.setContentIntent(pending)
				.setAutoCancel(true);
		// The fixed id 1 means a later update notification replaces this one instead of stacking.
		manager.notify(1, builder.build());
	}
}
