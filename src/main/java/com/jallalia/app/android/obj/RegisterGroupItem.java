package com.jallalia.app.android.obj;

/**
 * 注册分组
 */
public class RegisterGroupItem {
	/**
	 * Type codes run 1 to 6 from province down to class; type holds one of them.
	 */
	public static final int TYPE_PROVINCE = 1;// 省
	public static final int TYPE_CITY = 2;// 市
	public static final int TYPE_DISTRICT = 3;// 区
	public static final int TYPE_SCHOOL = 4;// 学校
	public static final int TYPE_GRADE = 5;// 年级
	public static final int TYPE_CLASS = 6;// 班级

	public int type;// 类型
	public String text;// 显示名字
	public String valueId;// 值ID
	public String valueName;// 值名
	public boolean isInited;// 是否已经初始化
	public boolean isExpand;// 是否展开
}
