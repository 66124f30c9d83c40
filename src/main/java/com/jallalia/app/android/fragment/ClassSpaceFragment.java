package com.jallalia.app.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.jallalia.app.android.adapter.ClassSpaceAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.impl.ClassSpaceRequestImpl;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.obj.ClassSpaceItem;
import com.jallalia.app.android.obj.ClassSpaceReplyItem;
import com.jallalia.app.android.obj.ResItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tab of the class space (type 0 class, 1 school, 2 mine): the posts of
 * ClassSpaceRequestImpl.requestInfoList ("dataList"), loaded when the tab is first shown.
 */
public class ClassSpaceFragment extends BaseFragment {

	private final int type;
	private boolean inited = false;
	private ListView listView;
	private ClassSpaceAdapter adapter;

	public ClassSpaceFragment() {
		this(0);
	}

	public ClassSpaceFragment(int type) {
		this.type = type;
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		listView = new ListView(activity);
		adapter = new ClassSpaceAdapter(activity);
		adapter.setList(new ArrayList<ClassSpaceItem>(), new HashMap<ClassSpaceItem, ArrayList<ClassSpaceImageItem>>(),
				new ArrayList<ArrayList<ClassSpaceReplyItem>>(), new ArrayList<ArrayList<ResItem>>());
		listView.setAdapter(adapter);
		return listView;
	}

	/**
	 * Loads the first page unless this tab is loaded already.
	 */
	public void getData() {
		if (inited) {
			return;
		}
		inited = true;
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					JSONObject jsonObj = new JSONObject(ClassSpaceRequestImpl.requestInfoList(activity, type, 1));
					if (!"ok".equalsIgnoreCase(jsonObj.getString("result"))) {
						throw new Exception(jsonObj.optString("msg"));
					}
					JSONArray arr = jsonObj.getJSONArray("dataList");
					List<ClassSpaceItem> list = new ArrayList<ClassSpaceItem>();
					HashMap<ClassSpaceItem, ArrayList<ClassSpaceImageItem>> imgMap = new HashMap<ClassSpaceItem, ArrayList<ClassSpaceImageItem>>();
					List<ArrayList<ClassSpaceReplyItem>> replyList = new ArrayList<ArrayList<ClassSpaceReplyItem>>();
					List<ArrayList<ResItem>> resList = new ArrayList<ArrayList<ResItem>>();
					for (int i = 0; i < arr.length(); i++) {
						JSONObject o = arr.getJSONObject(i);
						ClassSpaceItem item = new ClassSpaceItem();
						item.msgId = o.optInt("id");
						item.content = o.optString("content");
						item.senderName = o.optString("senderName");
						item.senderId = o.optInt("senderId");
						item.time = o.optString("createDate");
						item.likeNum = o.optInt("likeNum");
						item.isCanDel = o.optString("isCanDel", "0");
						list.add(item);
						imgMap.put(item, new ArrayList<ClassSpaceImageItem>());
						replyList.add(new ArrayList<ClassSpaceReplyItem>());
						resList.add(new ArrayList<ResItem>());
					}
					adapter.setList(list, imgMap, replyList, resList);
					msg.what = 1;
				} catch (Exception e) {
					inited = false;
					msg.what = 2;
					msg.obj = "网络连接失败或服务器异常";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				adapter.notifyDataSetChanged();
			} else if (activity != null) {
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
