/*
 * Reads and writes single values in the private "Config" preferences file; every call opens the
 * file by name, so all callers share one store.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Login and app settings in the "Config" prefs file (loginType, usernames, passwords, logined,
 * isAuto, remember...). Each put commits at once.
 */
public class ConfigHelper {

	public static void putString(Context context, String key, String value) {
		SharedPreferences share = context.getSharedPreferences("Config",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(key, value);
		// commit writes synchronously, so the value is on disk when the method returns.
		edit.commit();
	}

	public static String getString(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("Config",
				context.MODE_PRIVATE);
		// Returns null when the key was never written.
		return share.getString(key, null);
	}

	public static void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences share = context.getSharedPreferences("Config",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * The Boolean default is unboxed, so it must not be null.
	 */
	public static Boolean getBoolean(Context context, String key, Boolean defaultvalue) {
		SharedPreferences share = context.getSharedPreferences("Config",
				context.MODE_PRIVATE);
		return share.getBoolean(key, defaultvalue);
	}

}
