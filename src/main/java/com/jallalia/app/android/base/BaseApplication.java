/*
 * Sets up process-wide image loading and push messaging when the app process starts, then offers
 * reService to bring the push and timing services back. onCreate configures the ImageLoader
 * singleton, starts JPush in debug mode, builds the shared DisplayImageOptions, and stores the
 * application context and itself in fields. reService reads the "logined" and "isAuto" flags
 * through ConfigHelper using that stored context, so it can only run after onCreate has finished.
 */
package com.jallalia.app.android.base;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.jallalia.app.android.MainActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.service.TimingService;
import com.jallalia.app.android.util.UtilTools;

public class BaseApplication extends Application
{

	Context context;

	public static BaseApplication instance;

	public static DisplayImageOptions options;

	static final String TAG = "BaseApplication";
	@Override
	public void onCreate()
	{
		super.onCreate();

		// Loads run two steps below normal thread priority, and the newest queued request runs
		// first (LIFO). Each image is kept in memory at only one size, and disk cache files are
		// named by an MD5 of the image URL.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.denyCacheImageMultipleSizesInMemory()
			.discCacheFileNameGenerator(new Md5FileNameGenerator())
			.tasksProcessingOrder(QueueProcessingType.LIFO)
			.writeDebugLogs()
			.build();
		
		// ImageLoader must be initialised before any display call, so this runs first in onCreate.
		ImageLoader.getInstance().init(config);

		JPushInterface.setDebugMode(true); // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this); // 初始化 JPush

		// Shared display options used by callers: the launcher drawable is shown while an image
		// loads, and results are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showStubImage(R.drawable.launcher)
				.cacheInMemory().cacheOnDisc().build();

		context = getApplicationContext();
		instance = this;

	}

	public void reService(){
		Log.e(TAG, ">>>>>>>>reService");
		/**
		 * 推送、计时检查
		 */

		String logined = ConfigHelper.getString(context, "logined");
		String isAuto = ConfigHelper.getString(context, "isAuto");
		// Login rule: while MainActivity.isRunnging is true, only logined must be "1"; otherwise
		// isAuto must also be "1". For example, logined "1" and isAuto "0" counts as logged in
		// only while MainActivity is running.
		boolean isLogined = (MainActivity.isRunnging?"1".equals(logined)
				:("1".equals(logined) && "1".equals(isAuto)));

		// Push is resumed for a logged-in user when UtilTools does not report the JPush
		// PushService as running, or when JPush reports push as stopped.
		if (!(UtilTools.isMyServiceRunning(
				context,
				"cn.jpush.android.service.PushService")
				&& !JPushInterface.isPushStopped(context))
				&&isLogined) {
			JPushInterface.resumePush(context);
			Log.e(TAG, ">>>>>>>>reService:PushService启动.....");
		}

		// TimingService is started only for a logged-in user, and only when it is not already
		// reported as running, so repeated calls do not start it twice.
		if(!UtilTools.isMyServiceRunning(context, "com.jallalia.app.android.service.TimingService")&&isLogined){
			Intent Timingsvc = new Intent(context,TimingService.class);
			context.startService(Timingsvc);
			Log.e(TAG, ">>>>>>>>reService:TimingService启动.....");
		}
	}

}
