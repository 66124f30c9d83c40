/*
 * Holds one reply: its text, ids, time, both names, and whether the current user may delete it.
 */
package com.jallalia.app.android.obj;

public class ClassSpaceReplyItem {
	public String content;
	public String replyID;
	public String time;
	public String replyName;
	public String replyToName;
	public String msgID;
	public boolean isDel;//是否有权限删除当前评论
}
