/*
 * Fetches one package file on a background thread and always writes it over the same fixed file.
 * On success it stores that file in lastFile and launches the package installer on it. Each start
 * request stops the service by its own startId when its thread finishes, whether or not the
 * download succeeded.
 */
package com.jallalia.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;
import android.util.Log;

import com.jallalia.app.android.util.MyHttpClient;
import com.jallalia.app.android.util.UtilTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the new version's package named by the extra "DownloadUrl" (through the server
 * setting, as every request of the older version) to <storage>/xyt/download/xyt.apk, then opens
 * the installer on it and stops.
 */
public class DownloadService extends Service {

	static final String TAG = "DownloadService";
	/**
	 * Set only after a complete download; a failed download leaves it pointing at the previous
	 * file.
	 */
	public static File lastFile;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		// A null intent or a missing extra ends this start at once.
		final String url = intent == null ? null : intent.getStringExtra("DownloadUrl");
		if (UtilTools.isEmpty(url)) {
			stopSelf(startId);
			return START_NOT_STICKY;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					File dir = new File(UtilTools.getSDPath() + "/xyt/download");
					dir.mkdirs();
					File file = new File(dir, "xyt.apk");
					HttpURLConnection conn = (HttpURLConnection) new URL(MyHttpClient.toServer(url)).openConnection();
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buf = new byte[8192];
					// Copies in 8 KB chunks until read reports end of stream.
					for (int n; (n = in.read(buf)) > 0;) {
						out.write(buf, 0, n);
					}
					out.close();
					in.close();
					lastFile = file;
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// NEW_TASK is required because the installer is started from a Service context
					// rather than an Activity.
					install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					Log.e(TAG, "download failed: " + e);
				}
				// Runs after success and failure alike, so each start ends once its thread ends.
				stopSelf(startId);
			}
		}).start();
		// NOT_STICKY means a killed service is not restarted to retry the download.
		return START_NOT_STICKY;
	}
}
