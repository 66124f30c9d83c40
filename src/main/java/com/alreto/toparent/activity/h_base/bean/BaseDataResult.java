/*
 * Common response envelope; until filled, its defaults read as failed, not logged in, code -1.
 */
package com.alreto.toparent.activity.h_base.bean;

public class BaseDataResult {
	public boolean result = false;
	public boolean isLogin = false;
	public String msg;
	public int code = -1;
	public String reqPath = "";
	public String BASE_FILE_URL;

}
