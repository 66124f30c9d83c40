package com.jallalia.app.android.obj;

/**
 * Two addresses are kept: Url for access and platformUrl as the formal one.
 */
public class SchoolPlatforms {
	public String platformName;// 平台名称
	public int platformId;// 平台id
	public int drawableId;
	public String Url;// 平台访问网址
	public String desc;// 描述信息
	public String platformUrl;// 正式网址

}
