/*
 * A serializable detail entry holding the poster's ids and name, a title, an image URL, a time, an
 * int user type and a local flag.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

public class OnlineDetailItem implements Serializable {
	public String id;
	public String userId;
	public String username;
	public String title;
	public String imgUrl;
	public String createTime;
	public int userType;
	public boolean isLocal;
}
