/*
 * Holds one reply's text, ids, time and both names, all as strings.
 */
package com.jallalia.app.android.obj;

public class Reply {
	public String content;
	public String replyID;
	public String time;
	public String replyName;
	public String replyToName;
	public String msgID;
}
