/*
 * Uploads one image per call on a new thread and collects the stored paths of a batch in the
 * static sb. Each thread posts the file through MyHttpClient and takes the first entry of the
 * answer's path array. Under the class lock, a failure sends what 0 and a success is appended,
 * comma-separated.
 */
package com.jallalia.app.android.util;

import android.os.Handler;
import android.os.Message;

import com.alreto.toparent.httputils.Urls;
import com.jallalia.app.android.base.BaseApplication;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Qiniu cloud upload: sends each image to the stand-in server's upload path
 * (schoolEcology_c/android/file/uploadFiles) and gathers the stored paths in sb, comma-separated.
 * After the last image the handler gets what 1 with sb's text in obj; a failed image gives what 0.
 */
public class QiniuUpload {

	public static StringBuilder sb;

	public static void upload(final String path, final Handler handler, final boolean isLast, final int count) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String stored = null;
				try {
					ArrayList<NameValuePair> files = new ArrayList<NameValuePair>();
					files.add(new BasicNameValuePair("file", path));
					// The client reads the signed-in token through a context: the application's.
					String json = new MyHttpClient(BaseApplication.instance).doPost2(null,
							Urls.SERVER_URL + "schoolEcology_c/android/file/uploadFiles", null, files);
					JSONArray paths = new JSONObject(json).getJSONArray("path");
					stored = paths.getString(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The lock orders every read and write of sb, since several uploads of one batch
				// can finish at the same moment.
				synchronized (QiniuUpload.class) {
					if (stored == null) {
						handler.sendEmptyMessage(0);
						return;
					}
					if (sb == null) {
						sb = new StringBuilder();
					} else {
						sb.append(',');
					}
					sb.append(stored);
					// Entries are counted by splitting on commas. With count 3, the third stored
					// path makes "a,b,c", which splits into 3, so the handler gets what 1
					// whichever thread finishes last.
					if (sb.toString().split(",").length == count) {
						Message msg = new Message();
						msg.what = 1;
						msg.obj = sb.toString();
						handler.sendMessage(msg);
					}
				}
			}
		}).start();
	}
}
