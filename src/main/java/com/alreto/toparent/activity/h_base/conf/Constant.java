/*
 * App-wide status codes and page size, plus lookups that map a value to its index in one array and
 * then to the text at that index in a parallel array.
 */
package com.alreto.toparent.activity.h_base.conf;

/**
 * APP常量类
 * 
 */
public class Constant {

	/**
	 * 页面加载请求获取数据包失败
	 */
	public static final int GETDATA_ERROR = -1;
	/**
	 * 页面加载请求获取数据包成功
	 */
	public static final int GETDATA_OK = 100;

	/**
	 * 每页分页
	 */
	public static final int PAGESIZE = 20;

	/**
	 * Scans the whole table and keeps the last match, so duplicates return the highest index; a
	 * value not found returns -1.
	 */
	public static int getPositionInTable(String value, String[] table) {
		int index = -1;
		for (int i = 0; i < table.length; i++) {
			if (value.equals(table[i])) {
				index = i;
			}
		}
		return index;
	}

	public static String getTextById(String id, String[] viewIds, String[] textIds) {
		String text = "";
		// For example, id "b" with viewIds {"a","b"} and textIds {"A","B"} returns "B"; a miss
		// returns "".
		int pos = getPositionInTable(id, viewIds);
		if (pos >= 0) {
			text = textIds[pos];
		}
		return text;
	}

}
