/*
 * Maps each read-state item onto TwoLineAdapter's row: the receiver's name above, and below it 已读
 * when isRead is set, otherwise 未读.
 */
package com.jallalia.app.android.adapter;

import android.content.Context;

import com.jallalia.app.android.obj.MsgReadItem;

/**
 * Who a notification went to and whether each has read it.
 */
public class MsgReadAdapter extends TwoLineAdapter<MsgReadItem> {

	public MsgReadAdapter(Context context) {
		// The rows take their context from the list they are shown in.
	}

	protected String firstLine(MsgReadItem item) {
		return item.name;
	}

	protected String secondLine(MsgReadItem item) {
		return item.isRead ? "已读" : "未读";
	}
}
