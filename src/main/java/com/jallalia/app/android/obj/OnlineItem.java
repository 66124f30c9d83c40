/*
 * A serializable list entry holding a title, image URL, time, string isSolve, username, class name
 * and an int count.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

public class OnlineItem implements Serializable {
	public String id;
	public String title;
	public String imgUrl;
	public String createTime;
	public String isSolve;
	public String username;
	public String className;
	public int num;
}
