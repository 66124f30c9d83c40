/*
 * Stores and reads string values in the private SharedPreferences file "Cache". Every write
 * commits at once, getString returns null for a missing key, and clear empties the whole file.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheHelper {

	/**
	 * 缓存的配置
	 */

	/**
	 * 保存String类型的数据
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences share = context.getSharedPreferences("Cache",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * 获取String类型的数据
	 */
	public static String getString(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("Cache",
				context.MODE_PRIVATE);
		return share.getString(key, null);
	}

	public static void clear(Context context) {
		SharedPreferences share = context.getSharedPreferences("Cache",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.clear();
		edit.commit();
	}

}
