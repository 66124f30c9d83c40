/*
 * Holds one duty list row's date name and week name as strings.
 */
package com.jallalia.app.android.obj;

/**
 * 值班列表实体
 * 
 */
public class DutyItem {
	public String dateName;
	public String weekName;
}
