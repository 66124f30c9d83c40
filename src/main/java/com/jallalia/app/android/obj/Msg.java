/*
 * Serializable record of one notification, a bag of public fields with no behaviour, so objects
 * can travel whole between components.
 */
package com.jallalia.app.android.obj;

import java.io.Serializable;

/**
 * One notification in the message list (the fields of messageList's records).
 */
public class Msg implements Serializable {
	/**
	 * A fixed serialVersionUID keeps already serialized Msg objects readable after compatible
	 * changes to the class.
	 */
	private static final long serialVersionUID = 1L;
	public String messageID;
	public String senderID;
	public String senderName;
	public String content;
	public String tagId;
	public String imgUrl;
	public String originalImageUrl;
	public String timeStr;
	public long timeMillis;
	public int fileCount;
	public String canReply;
	public int isShowRead;
	public String isRead;
	public String importantLevel;
	public String affiliationId;
	public String affiliationType;
	public int sendCount;
	public int receiveCount;
	public int readCount;
	public int replyCount;
	public int localReplyCount;
	public boolean isExpand;
	public boolean isPlaying;
}
