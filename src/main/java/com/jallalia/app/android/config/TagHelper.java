/*
 * Maps numeric codes to Chinese display labels: tag ids to message categories, relationship codes
 * to parent-child labels, and class space permission codes to visibility labels.
 */
package com.jallalia.app.android.config;

public class TagHelper {

	/**
	 * 设置标签的配置
	 */

	public static String getTagText(int tagID) {
		// Ids 1 to 9 map to categories such as notice, homework and attendance; any other id
		// returns "".
		String adTime = "";
		switch (tagID) {
		case 1:
			adTime = "通知";
			break;
		case 2:
			adTime = "作业";
			break;
		case 3:
			adTime = "表现";
			break;
		case 4:
			adTime = "成绩";
			break;
		case 5:
			adTime = "考勤";
			break;
		case 6:
			adTime = "公告";
			break;
		case 7:
			adTime = "请假";
			break;
		case 8:
			adTime = "食谱";
			break;
		case 9:
			adTime = "一卡通";
			break;
		default:
			break;
		}
		return adTime;

	}

	/**
	 * Codes 1 to 4 name the father or mother and son or daughter pairing; "0", null and any
	 * unknown code all give the "other" label.
	 */
	public static String getRelationshipText(String realtionship) {
		String s = "";
		if ("1".equals(realtionship)) {
			s = "父子";
		} else if ("2".equals(realtionship)) {
			s = "母子";
		} else if ("3".equals(realtionship)) {
			s = "父女";
		} else if ("4".equals(realtionship)) {
			s = "母女";
		} else if ("0".equals(realtionship)) {
			s = "其他";
		} else
			s = "其他";

		return s;
	}
	
	/**
	 * "0" means visible to the class only and "1" means visible to the whole school; any other
	 * value returns "".
	 */
	public static String getClassSpacePermission(String permission) {
		String s = "";
		if ("0".equals(permission)) {
			s = "仅班级可见";
		} else if ("1".equals(permission)) {
			s = "全校可见";
		}
		return s;
	}

}
