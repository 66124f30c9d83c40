/*
 * Holds one class-space post as public fields. Besides the server-side data, it keeps client-side
 * state: two expand flags for the like and reply sections, and locally kept reply and like counts.
 */
package com.jallalia.app.android.obj;

public class ClassSpaceItem {
	public int msgId;
	public String content;
	public String img;
	public String oriImg;
	public String time;
	public String senderName;
	public int senderId;
	public String personNames;
	public int classId;
	public String schoolCode;
	public int state;
	public String isCanDel;
	public int authority;
	public String className;
	public String userType;

	//显示的点赞信息展开和回复展开状态
	public boolean isExpand;
	public boolean isExpandLike;

	//在本地记录回复自己收到的评论数量
	public int localReplyCount;
	//记录点赞人的数量
	public int likeNum;
}
