package com.jallalia.app.android.obj;

/**
 * 注册确认界面子项
 */
public class RegisterConfirmItem {
	/**
	 * One label and value row; both stay null until set.
	 */
	public String label;// 标签
	public String value;// 对应的值
}
