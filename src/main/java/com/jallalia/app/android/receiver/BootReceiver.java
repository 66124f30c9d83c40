/*
 * Calls BaseApplication.instance.reService() for five actions: the app's custom destroy action,
 * screen on, screen off, user unlock and a connectivity change. Any other action is logged and
 * ignored. For a connectivity change it also looks up the active network, but only to choose which
 * log line to write.
 */
package com.jallalia.app.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.jallalia.app.android.base.BaseApplication;

/**
 * 在服务销毁、屏幕状态和网络状态变化时重新启动服务
 * 
 */
public class BootReceiver extends BroadcastReceiver {
	static String TAG = "BootReceiver";
	/**
	 * Holds the context of the latest broadcast and is overwritten on each call.
	 */
	Context context;

	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		Log.e(TAG, intent.getAction());
		// This branch calls equals on the action itself, so every intent delivered here must carry
		// an action.
		if (intent.getAction().equals(
				"com.jallalia.app.android.receiver.destroy")) {

			Log.e(TAG, "restart_service");
			BaseApplication.instance.reService();
		}
		// 屏幕唤醒
		else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
			Log.e(TAG, "screen on");
			BaseApplication.instance.reService();
		}

		// 屏幕关闭
		else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
			Log.e(TAG, "screen off");
			BaseApplication.instance.reService();
		}
		// 屏幕解锁
		else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
			Log.e(TAG, "screen unlock");

			BaseApplication.instance.reService();
		}
		// 监听网络状况
		else if (intent.getAction().equals(
				ConnectivityManager.CONNECTIVITY_ACTION)) {
			Log.e(TAG, "网络状态已经改变");
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			// The restart happens before the availability check and regardless of its outcome, so
			// the service is restarted even with no network.
			BaseApplication.instance.reService();
			// getActiveNetworkInfo can return null when no network is active, which is why null is
			// tested before isAvailable.
			if (info != null && info.isAvailable()) {
				String name = info.getTypeName();
				Log.e(TAG, "当前网络名称：" + name);
			} else {
				Log.e(TAG, "没有可用网络");
			}
		}
	}
}
