package com.jallalia.app.android.obj;

/**
 * 值班详情实体
 * 
 */
public class DutyDetailItem {
	public String dutyType;// 值班类型
	/**
	 * state is an int and time a string; neither is checked here.
	 */
	public int state;// 排班状态
	public String time;// 值班时间
}
