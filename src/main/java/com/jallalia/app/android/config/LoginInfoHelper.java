/*
 * Stores and reads login information as strings in the private "LoginInfo" preferences file. Every
 * write commits at once, getString returns null for a missing key, and clear removes all the
 * stored login values together.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginInfoHelper {

	/**
	 * 设置登录信息
	 */
	
	/**
	 * 保存String类型的数据
	 */
	public static void putString(Context context, String key, String value) {
		SharedPreferences share = context.getSharedPreferences("LoginInfo",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString(key, value);
		edit.commit();
	}

	/**
	 * 获取String类型的数据
	 */
	public static String getString(Context context, String key) {
		SharedPreferences share = context.getSharedPreferences("LoginInfo",
				context.MODE_PRIVATE);
		return share.getString(key, null);
	}
	
	public static void clear(Context context) {
		SharedPreferences share = context.getSharedPreferences("LoginInfo",
				context.MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.clear();
		edit.commit();
	}

}
