/*
 * Stores boolean flags in the private "Is" preferences file. Every write commits at once, and the
 * caller's default is returned when a key is absent.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

public class IsHelper {

	/**
	 * 用于布尔类型的判断
	 */

	/**
	 * 保存Boolean类型的数据
	 */
	public static void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences share = context.getSharedPreferences("Is",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		// The Boolean is unboxed here, so a null value throws a NullPointerException.
		edit.putBoolean(key, value);
		edit.commit();
	}

	/**
	 * 获取Boolean类型的数据
	 */
	public static Boolean getBoolean(Context context, String key,Boolean defaultvalue) {
		SharedPreferences share = context.getSharedPreferences("Is",
				context.MODE_PRIVATE);
		// defaultvalue is unboxed as well, so passing a null default throws even when the key
		// exists.
		return share.getBoolean(key, defaultvalue);
	}

	public static void clear(Context context) {
		SharedPreferences share = context.getSharedPreferences("Is",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.clear();
		edit.commit();
	}

}
