/*
 * Calls reService on the shared BaseApplication instance for every broadcast it receives, whatever
 * the action, and then logs. It needs BaseApplication.instance to be set before any broadcast
 * arrives.
 */
package com.jallalia.app.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jallalia.app.android.base.BaseApplication;

/**
 * 收到广播后重新启动接收服务
 * 
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		(BaseApplication.instance).reService();
		Log.e("TAG", ">>>>>>>>开机自动服务自动启动.....");
	}
}
