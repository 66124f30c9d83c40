/*
 * Loads one tab's posts on a background thread, parses them into four parallel collections and
 * posts them to the handler, which gives them to the adapter on the thread that built the
 * fragment. The adapter callbacks start revoke, like, reply and reply-delete requests. Each
 * request also runs on its own thread and reports through the same handler. A successful request
 * clears inited and calls getData, so the whole first page is fetched again. The inited flag makes
 * getData a no-op from the moment a load starts until it fails or an action succeeds.
 */
package com.jallalia.app.android.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.jallalia.app.android.R;
import com.jallalia.app.android.adapter.ClassSpaceAdapter;
import com.jallalia.app.android.adapter.ClassSpaceReplyAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.impl.ClassSpaceRequestImpl;
import com.jallalia.app.android.obj.ClassSpaceImageItem;
import com.jallalia.app.android.obj.ClassSpaceItem;
import com.jallalia.app.android.obj.ClassSpaceReplyItem;
import com.jallalia.app.android.obj.ResItem;
import com.jallalia.app.android.util.UtilTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One tab of the class space (type 0 class, 1 school, 2 mine): the posts of
 * ClassSpaceRequestImpl.requestInfoList ("dataList"), loaded when the tab is first shown; a post
 * is liked, replied to (the reply bar below the list) and revoked here, and each change reloads
 * the tab.
 */
public class ClassSpaceFragment extends BaseFragment {

	/**
	 * Passed to requestInfoList; onCreateView overwrites it with the value held in the arguments.
	 */
	private int type;
	/**
	 * While true, getData returns at once. setInited(false) lets the owner allow a fresh load on
	 * the next getData call.
	 */
	private boolean inited = false;
	private ListView listView;
	private ClassSpaceAdapter adapter;
	private View replyArea;
	private EditText replyEdit;
	/**
	 * The post the reply bar answers; it is set by the adapter's reply button and set back to null
	 * by the send button.
	 */
	private ClassSpaceItem editedItem;

	/**
	 * Gives type 0 until onCreateView reads the type back from the arguments.
	 */
	public ClassSpaceFragment() {
		this(0);
	}

	public ClassSpaceFragment(int type) {
		this.type = type;
		// Kept in the arguments too, which the system hands back when it makes the fragment again.
		Bundle args = new Bundle();
		args.putInt("type", type);
		setArguments(args);
	}

	public void setInited(boolean inited) {
		this.inited = inited;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Taken from the arguments rather than the field, so a fragment rebuilt through the
		// no-argument constructor still gets its saved type.
		type = getArguments().getInt("type");
		View view = View.inflate(activity, R.layout.activity_class_space_fragment, null);
		listView = view.findViewById(R.id.listView);
		adapter = new ClassSpaceAdapter(activity);
		listView.setAdapter(adapter);
		replyArea = view.findViewById(R.id.replyArea);
		replyEdit = view.findViewById(R.id.replyEdit);
		Button replyBtn = view.findViewById(R.id.replyBtn);
		replyBtn.setText("发送");
		replyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String content = replyEdit.getText().toString().trim();
				// Text that is empty after trimming, or no chosen post, sends nothing; for example
				// "   " trims to "" and no request starts. The bar is cleared and hidden in every
				// case.
				if (editedItem != null && !UtilTools.isEmpty(content)) {
					request(3, "" + editedItem.msgId, content);
				}
				// Safe to clear straight away, because request already took the msgId as a string.
				editedItem = null;
				replyEdit.setText("");
				replyArea.setVisibility(View.GONE);
			}
		});
		adapter.setCallback(new ClassSpaceAdapter.Callback() {
			public void onRevokeBtnClick(final ClassSpaceItem item) {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setMessage("您确定要撤回这条动态吗？");
				builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						// The revoke request starts only after the dialog's positive button is
						// pressed.
						request(1, "" + item.msgId, null);
					}
				});
				builder.setNegativeButton("否", null);
				builder.create().show();
			}

			// Share, resource taps and flings have no effect in this tab.
			public void onShareBtnClick(ClassSpaceItem item) {
			}

			public void onPraiseBtnClick(ClassSpaceItem item) {
				// Sends the post's state, as parsed at load time, as the like value; the count
				// shown changes only through the reload that follows success.
				request(2, "" + item.msgId, "" + item.state);
			}

			public void onReplyBtnClick(ClassSpaceItem item, List<ClassSpaceReplyItem> replyList, ClassSpaceReplyAdapter adapter) {
				// The reply list and adapter handed in are not used here; a new reply shows up
				// only after the reload.
				editedItem = item;
				replyArea.setVisibility(View.VISIBLE);
				replyEdit.requestFocus();
			}

			public void onReplyDeleteClick(ClassSpaceItem item, ClassSpaceReplyItem replyItem, List<ClassSpaceReplyItem> replyList,
					ClassSpaceReplyAdapter adapter) {
				request(4, replyItem.replyID, null);
			}

			public void onResClick(ClassSpaceItem item, ResItem resItem) {
			}

			public void onFling(View revokeArea, View closeBtn, int flag, ClassSpaceItem item) {
			}
		});
		// Runs on every view creation, but returns at once while inited is true.
		getData();
		return view;
	}

	/**
	 * Loads the first page unless this tab is loaded already.
	 */
	public void getData() {
		if (inited || activity == null) {
			return;
		}
		// Set before the thread starts, so a second call made during the load returns without
		// starting another.
		inited = true;
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				try {
					// Always page 1, so each reload replaces the whole list.
					JSONObject jsonObj = new JSONObject(ClassSpaceRequestImpl.requestInfoList(activity, type, 1));
					// A result other than "ok" (case ignored) goes to the catch like any parse or
					// network error, so the user sees the same fixed message.
					if (!"ok".equalsIgnoreCase(jsonObj.getString("result"))) {
						throw new Exception(jsonObj.optString("msg"));
					}
					JSONArray arr = jsonObj.getJSONArray("dataList");
					List<ClassSpaceItem> list = new ArrayList<ClassSpaceItem>();
					// Images are keyed by the item instance, while replies and resources are lists
					// indexed like list: index i belongs to the i-th post.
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
						item.userType = o.optString("userType");
						item.className = o.optString("className");
						item.time = o.optString("createDate");
						item.likeNum = o.optInt("likeNum");
						item.personNames = o.optString("personNames");
						item.state = o.optInt("state");
						// Defaults to "0" when the field is missing.
						item.isCanDel = o.optString("isCanDel", "0");
						ArrayList<ClassSpaceImageItem> images = new ArrayList<ClassSpaceImageItem>();
						JSONArray imgArr = o.optJSONArray("imageList");
						// A missing imageList gives null here, and the null check turns it into an
						// empty list.
						for (int j = 0; imgArr != null && j < imgArr.length(); j++) {
							ClassSpaceImageItem img = new ClassSpaceImageItem();
							img.id = imgArr.getJSONObject(j).optInt("id");
							img.path = imgArr.getJSONObject(j).optString("path");
							img.path2 = imgArr.getJSONObject(j).optString("path2");
							images.add(img);
						}
						ArrayList<ClassSpaceReplyItem> replies = new ArrayList<ClassSpaceReplyItem>();
						JSONArray replyArr = o.optJSONArray("replyList");
						for (int j = 0; replyArr != null && j < replyArr.length(); j++) {
							JSONObject r = replyArr.getJSONObject(j);
							ClassSpaceReplyItem reply = new ClassSpaceReplyItem();
							reply.replyID = r.optString("id");
							reply.msgID = "" + item.msgId;
							reply.content = r.optString("content");
							reply.replyName = r.optString("replyName");
							reply.replyToName = r.optString("replyToName");
							reply.time = r.optString("createDate");
							// Only the exact string "1" marks a reply as deletable.
							reply.isDel = "1".equals(r.optString("isDel"));
							replies.add(reply);
						}
						item.localReplyCount = replies.size();
						list.add(item);
						imgMap.put(item, images);
						replyList.add(replies);
						// An empty entry per post keeps all four collections the same length.
						resList.add(new ArrayList<ResItem>());
					}
					msg.what = 1;
					// The order of this array must match the casts in handleMessage.
					msg.obj = new Object[] { list, imgMap, replyList, resList };
				} catch (Exception e) {
					// Cleared so that a later getData call can retry.
					inited = false;
					msg.what = 2;
					msg.obj = "网络连接失败或服务器异常";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * what 1 revoke (msgId), 2 like (msgId, the post's like state), 3 reply (msgId, content), 4
	 * delete a reply (replyId); on success the tab reloads, otherwise the server's message shows.
	 */
	private void request(final int what, final String id, final String value) {
		new Thread(new Runnable() {
			public void run() {
				Message msg = new Message();
				// Starts as the failure code, so an exception or a non-"ok" result shows msg.obj
				// as a toast.
				msg.what = 2;
				try {
					String jsonStr;
					if (what == 1) {
						jsonStr = ClassSpaceRequestImpl.requestRevoke(activity, id);
					} else if (what == 2) {
						jsonStr = ClassSpaceRequestImpl.requestPraise(activity, id, value);
					} else if (what == 3) {
						jsonStr = ClassSpaceRequestImpl.requestReply(activity, id, value);
					} else {
						jsonStr = ClassSpaceRequestImpl.requestRevokeReply(activity, id);
					}
					JSONObject jsonObj = new JSONObject(jsonStr);
					// Read before result: if "msg" is missing, getString throws and the fixed
					// failure text shows even when result is "ok".
					msg.obj = jsonObj.getString("msg");
					if ("ok".equalsIgnoreCase(jsonObj.getString("result"))) {
						msg.what = 3;
					}
				} catch (Exception e) {
					msg.obj = "网络连接失败或服务器异常";
				}
				handler.sendMessage(msg);
			}
		}).start();
	}

	/**
	 * Codes: 1 carries loaded data, 2 carries text for a toast, 3 means an action succeeded.
	 */
	private Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				Object[] data = (Object[]) msg.obj;
				adapter.setList((List<ClassSpaceItem>) data[0], (HashMap<ClassSpaceItem, ArrayList<ClassSpaceImageItem>>) data[1],
						(List<ArrayList<ClassSpaceReplyItem>>) data[2], (List<ArrayList<ResItem>>) data[3]);
				adapter.notifyDataSetChanged();
			} else if (msg.what == 3) {
				// Without this reset, getData would return early and the tab would not reload.
				inited = false;
				getData();
			} else if (activity != null) {
				Toast.makeText(activity, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
			}
		}
	};
}
