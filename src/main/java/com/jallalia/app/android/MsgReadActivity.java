/*
 * Builds a back label above an empty frame, then fetches the read list for the given notification
 * on a background thread. The thread turns the reply into either a list of MsgReadItem (what 1) or
 * an error text (what 2) and posts it to handler. The handler runs on the main thread and either
 * puts a MsgReadFragment into the frame or shows a toast.
 */
package com.jallalia.app.android;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalia.app.android.base.BaseFragmentActivity;
import com.jallalia.app.android.fragment.MsgReadFragment;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.MsgReadItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Who has read a class notification (extra "MsgID"): the receivers of notification!isNotRead.do
 * ("dataList" of {name, isRead}), listed in a MsgReadFragment.
 */
public class MsgReadActivity extends BaseFragmentActivity {

	private int containerId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView backText = new TextView(this);
		backText.setText("< 阅读情况");
		backText.setPadding(20, 20, 20, 20);
		backText.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		FrameLayout frame = new FrameLayout(this);
		containerId = View.generateViewId();
		frame.setId(containerId);
		root.addView(backText);
		root.addView(frame, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(root);
		final String msgId = getIntent().getStringExtra("MsgID");
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					JSONObject jsonObj = new JSONObject(RequestImpl.requestIsReadList(activity, msgId));
					if ("ok".equalsIgnoreCase(jsonObj.getString("result"))) {
						ArrayList<MsgReadItem> list = new ArrayList<MsgReadItem>();
						JSONArray arr = jsonObj.getJSONArray("dataList");
						for (int i = 0; i < arr.length(); i++) {
							MsgReadItem item = new MsgReadItem();
							item.name = arr.getJSONObject(i).getString("name");
							// Only the string "1" counts as read; a missing or different value
							// gives unread.
							item.isRead = "1".equals(arr.getJSONObject(i).optString("isRead"));
							list.add(item);
						}
						msg.what = 1;
						msg.obj = list;
					} else {
						msg.what = 2;
						// optString gives an empty string when the server sent no msg, so the
						// toast is blank instead of showing null.
						msg.obj = jsonObj.optString("msg");
					}
				} catch (Exception e) {
					msg.what = 2;
					msg.obj = "网络连接失败或服务器异常";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				MsgReadFragment frag = new MsgReadFragment();
				frag.setList((ArrayList<MsgReadItem>) msg.obj);
				// replace keeps at most one list fragment in the frame; state loss is allowed
				// because the reply can arrive after the screen has saved its state.
				getSupportFragmentManager().beginTransaction().replace(containerId, frag).commitAllowingStateLoss();
			} else {
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
