/*
 * Runs the update check on a new thread and reports to the caller's Handler. The first entry of
 * dataList is compared with the installed versionName as plain strings, so any difference, older
 * or newer, counts as an update. Every other outcome sends what 2, including a non-ok result, an
 * empty list or a parse error.
 */
package com.jallalia.app.android.util;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.jallalia.app.android.impl.RequestImpl;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the server for the latest version (login!checkForUpdate.do). The handler gets what 1 with
 * the message in obj and "updateUrl"/"versionCode" in the data when a newer version exists, else
 * what 2.
 */
public class CheckUpload {

	private Activity activity;
	private Handler handler;

	public CheckUpload(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	public void checkUpdate() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject jsonObj = new JSONObject(RequestImpl.requestCheckUpdate(activity));
					// The result is compared case-insensitively, so "OK" also passes.
					if ("ok".equalsIgnoreCase(jsonObj.getString("result"))) {
						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						if (jsonArr.length() > 0) {
							JSONObject jObj = jsonArr.getJSONObject(0);
							String versionCode = jObj.getString("versionCode");
							if (!versionCode.equals(DeviceInfo.getVersion(activity))) {
								Message msg = new Message();
								msg.what = 1;
								msg.obj = jsonObj.getString("msg");
								Bundle data = new Bundle();
								// optString leaves updateUrl empty when it is absent. A missing
								// versionCode or msg throws instead and ends in what 2.
								data.putString("updateUrl", jObj.optString("updateUrl"));
								data.putString("versionCode", versionCode);
								msg.setData(data);
								handler.sendMessage(msg);
								return;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(2);
			}
		}).start();
	}
}
