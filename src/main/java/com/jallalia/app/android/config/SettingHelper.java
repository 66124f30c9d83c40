/*
 * Wraps the "Setting" preferences file, which is opened once in the constructor, and keeps boolean
 * settings keyed by their numeric id written as a string. When a setting was never saved,
 * getSetting falls back to getSettingDefaultValue.
 */
package com.jallalia.app.android.config;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingHelper {

	private SharedPreferences share;
	private Context context;
	public SettingHelper(Context context){
		this.context = context;
		share = context.getSharedPreferences("Setting",context.MODE_PRIVATE);
	}
	
	/**
	 * 配置说明：<br/>
	 * key:1:新消息通知：默认是开启，true<br/>
	 * key:2:新消息通知声音：默认是开启，true<br/>
	 * key:3:新消息通知震动：默认是开启，true<br/>
	 */

	public void saveSetting(int settingId,boolean bool){
		SharedPreferences.Editor edit = share.edit();
		edit.putBoolean(""+settingId, bool);
		edit.commit();
	}
	
	/**
	 * For example, an unsaved setting 2 returns true and an unsaved setting 4 returns false.
	 */
	public boolean getSetting(int settingId){
		return share.getBoolean(""+settingId, getSettingDefaultValue(settingId));
	}
	
	/**
	 * Ids 1 to 3 default to true; any other id defaults to false.
	 */
	private boolean getSettingDefaultValue(int settingId){
		boolean defaultVlue = false;
		switch (settingId) {
		case 1:
			defaultVlue = true;
			break;
		case 2:
			defaultVlue = true;
			break;
		case 3:
			defaultVlue = true;
			break;
		default:
			break;
		}
		return defaultVlue;
	}
}
