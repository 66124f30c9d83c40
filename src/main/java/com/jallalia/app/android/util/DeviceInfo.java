/*
 * Static helpers that read display metrics and PackageManager data.
 */
package com.jallalia.app.android.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

/**
 * Device and app facts: pixel sizes, the display, the app's version.
 */
public class DeviceInfo {

	public static int getPixelWithDpi(Context context, int dp) {
		// Scales dp by density and rounds to the nearest pixel: 20 dp at density 1.5 gives 30 +
		// 0.5, truncated to 30.
		return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/**
	 * The app's versionName ("" when unknown).
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any lookup failure yields an empty string rather than an exception.
			return "";
		}
	}

	public static boolean isAppInstalled(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
