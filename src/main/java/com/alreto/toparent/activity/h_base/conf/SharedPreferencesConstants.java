/*
 * Keys used for shared preferences; at present only the app skin name.
 */
package com.alreto.toparent.activity.h_base.conf;

/**
 * 共享偏好设置的KEY
 * 
 */
public class SharedPreferencesConstants {

	public static final String KEY_APP_SKIN_NAME = "";
}
