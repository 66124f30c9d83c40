/*
 * Sticky service that runs a Timer calling BaseApplication.instance.reService() once a minute, the
 * first call one minute after the first start. Repeated starts reuse the existing timer.
 * Destroying the service cancels the timer and sends a package-local destroy broadcast.
 */
package com.jallalia.app.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.jallalia.app.android.base.BaseApplication;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Keeps the push service up while logged in: every minute it asks the application to restart what
 * is down (reService). When destroyed it broadcasts "com.jallalia.app.android.receiver.destroy",
 * which BootReceiver answers with reService.
 */
public class TimingService extends Service {

	static final String TAG = "TimingService";
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// This guard keeps repeated onStartCommand calls from stacking extra timers.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (BaseApplication.instance != null) {
						BaseApplication.instance.reService();
					}
				}
			}, 60 * 1000, 60 * 1000);
		}
		Log.e(TAG, ">>>>>>>>TimingService started");
		// STICKY asks the system to recreate the service after it is killed.
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// setPackage limits the broadcast to receivers inside this app.
		sendBroadcast(new Intent("com.jallalia.app.android.receiver.destroy").setPackage(getPackageName()));
		super.onDestroy();
	}
}
