/*
 * Holds one key/value setting row. MyReceiver passes two of the three id constants to
 * SettingHelper.getSetting.
 */
package com.jallalia.app.android.obj;

public class Settings {
	public static final int SETTING_MESSAGE_ALERT = 1;
	public static final int SETTING_RUN_BACKGROUND = 2;
	public static final int SETTING_UPDATE_CHECK = 3;
	
	public int id;
	public String key;
	public String value;
	public String name;
	
}
