/*
 * Shows a paged list of messages with their replies in a pull-to-refresh list, and lets the user
 * reply, confirm reading, copy, forward and revoke messages. The first page is cached separately
 * for each login type. Network calls run on plain background threads (getRecordData, reply,
 * revoke, confirm). These post numbered Message objects to childHandler, which applies view and
 * adapter changes on its own looper. getRecordData can first log in again, then fetches a page,
 * caches page-0 responses and passes the JSON to showData. showData's analyzeRunnable fills
 * recordList/replyList or the Tmp buffers, and handler message 1 then merges them into the
 * adapter. Swiped-open revoke areas are tracked through openedTitleArea, isTitleAreaEnable and a
 * full-screen shieldView that takes every touch while one is open.
 */
package com.jallalia.app.android.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.analytics.MobclickAgent;
import com.jallalia.app.android.ImageViewActivity;
import com.jallalia.app.android.LoginActivity;
import com.jallalia.app.android.MsgReadActivity;
import com.jallalia.app.android.OnlineActivity;
import com.jallalia.app.android.R;
import com.jallalia.app.android.SendActivity;
import com.jallalia.app.android.WebViewActivity;
import com.jallalia.app.android.adapter.MsgAdapter;
import com.jallalia.app.android.adapter.ReplyAdapter;
import com.jallalia.app.android.base.BaseFragment;
import com.jallalia.app.android.config.CacheHelper;
import com.jallalia.app.android.config.ConfigHelper;
import com.jallalia.app.android.config.LoginInfoHelper;
import com.jallalia.app.android.impl.InfoRequestImpl;
import com.jallalia.app.android.impl.RequestImpl;
import com.jallalia.app.android.obj.Msg;
import com.jallalia.app.android.obj.Reply;
import com.jallalia.app.android.util.CopyHelper;
import com.jallalia.app.android.util.DeviceInfo;
import com.jallalia.app.android.util.ImageLoader;
import com.jallalia.app.android.util.KeyboardController;
import com.jallalia.app.android.util.L;
import com.jallalia.app.android.util.UtilTools;
import com.jallalia.app.android.view.ActionButton;
import com.jallalia.app.android.view.ChoicePickerDialog;
import com.jallalia.app.android.view.KeyboardListenRelativeLayout;
import com.jallalia.app.android.view.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "NewApi", "ValidFragment" })
public class MsgFragment extends BaseFragment {
	// Static reference assigned in onActivityCreated, so it points at the most recently attached
	// instance.
	public static MsgFragment instance = null;

	// Parallel to replyList: analyzeRunnable adds to both in the same order, so replyList index i
	// holds the replies of recordList item i, and appends in handler message 1 keep that pairing.
	private List<Msg> recordList;
	private List<ArrayList<Reply>> replyList;
	// 分页时，暂时存储数据
	private List<Msg> recordListTmp;
	// Filled for any parsed page other than 1; handler message 1 appends these to the main lists
	// only when pageIndex is above 1.
	private List<ArrayList<Reply>> replyListTmp;

	// 0 marks the first load from getData (requested as page 1 but also cached), refresh uses 1,
	// load-more asks for pageIndex + 1, and analyzeRunnable overwrites it with the page number
	// returned by the server.
	private int pageIndex = 1;

	// Latest JSON handed to showData; analyzeRunnable reads it only when it runs, so a newer
	// showData call before then replaces the older text.
	private String tmpData;
	private MsgAdapter adapter;
	// Reply adapter of the message currently being answered; set by the reply-button callback and
	// cleared after the send button is tapped.
	private ReplyAdapter editedAdapter;
	private XListView listView;
	private KeyboardListenRelativeLayout relativeLayout;
	private View replyArea;
	private EditText replyEdit;
	private Button replyBtn;
	private View shieldView;
	private ChoicePickerDialog pickerDialog;
	private View tipArea;

	// 如果需要登录，预先取得身份信息
	private boolean needLogin = false;
	// Passed to every requestMessageList call as filters; empty in the non-search constructors.
	private String tagId = "", searchKey = "";
	// 是否是查询
	private boolean isSearched = false;

	// Cleared while an open or close animation is running and set again in the delayed post after
	// it ends, so a second fling or closeRevoke during the animation is ignored.
	private boolean isTitleAreaEnable = true;

	// 当前正打开的撤回区
	private View openedTitleArea;

	// 将要回复的短信数据and该短信回复列表
	private Msg editedMsg;
	private List<Reply> editedReplyList;

	// Makes getData start its network fetch only once per instance; later calls only redisplay the
	// cached data.
	private boolean isInited = false;

	// Plain, non-search list; needLogin true makes the next getRecordData log in again with stored
	// credentials before fetching.
	public MsgFragment(boolean needLogin) {
		super();
		this.needLogin = needLogin;
		this.tagId = "";
		this.searchKey = "";
		this.isSearched = false;
	}

	@SuppressLint("ValidFragment")
	public MsgFragment() {
		super();
		this.needLogin = false;
		this.tagId = "";
		this.searchKey = "";
		this.isSearched = false;
	}

	// Search variant: the given tagId and searchKey filter each list request.
	public MsgFragment(boolean needLogin, String tagId, String searchKey) {
		super();
		this.needLogin = needLogin;
		this.tagId = tagId;
		this.searchKey = searchKey;
		this.isSearched = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view.
		View view = View.inflate(activity, R.layout.activity_main_fragment_message,
				null);
		shieldView = view.findViewById(R.id.shieldView);
		// While a revoke area is open the shield covers the list and consumes every touch by
		// returning true; on finger-up it either clicks the revoke area, if the touch falls inside
		// its window bounds, or closes it.
		shieldView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP
						&& openedTitleArea != null) {
					// 如果点的是撤回区，那么响应点击
					Object obj = openedTitleArea.getTag();
					if (obj != null) {
						View revokeArea = (View) obj;
						int[] location = new int[2];
						revokeArea.getLocationInWindow(location);
						int width = revokeArea.getMeasuredWidth();
						int height = revokeArea.getMeasuredHeight();
						
						// Event coordinates are relative to the shield, so its window y offset is
						// added before comparing with revokeArea's window position; e.g. shield at
						// y 200 and touch at y 50 gives 250, inside an area spanning 230 to 330. x
						// is used unshifted.
						int[] viewLoc = new int[2];
						view.getLocationInWindow(viewLoc);
						
						float x = event.getX();
						float y = event.getY()+viewLoc[1];

						boolean isRevoke = false;
						if (revokeArea.getVisibility() == View.VISIBLE
								&& x >= location[0]
								&& x <= location[0] + width
								&& y >= location[1]
								&& y <= location[1] + height) {
							isRevoke = true;
						}
						if (isRevoke) {
							revokeArea.performClick();
						} else {
							closeRevoke();
						}
					}
				}

				return true;
			}
		});
		tipArea = view.findViewById(R.id.newTipArea);
		// Tapping the new-message tip hides it, asks the parent to scroll to the top and reloads
		// page 1, which replaces the list.
		tipArea.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				setTipAreaVisible(false);
				// 滚动到顶部
				Message msg = new Message();
				msg.what = 3;
				msg.arg1 = 0;
				if (parentHandler != null) {
					parentHandler.sendMessage(msg);
				}
				pageIndex = 1;
				getRecordData(pageIndex);
			}
		});

		relativeLayout = (KeyboardListenRelativeLayout) view
				.findViewById(R.id.keyboardRelativeLayout);
		// Ties the reply bar to the soft keyboard, so the bar shows only while the keyboard is up.
		relativeLayout
				.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayout.IOnKeyboardStateChangedListener() {

					@Override
					public void onKeyboardStateChanged(int state) {
						L.e("state", "/" + state);
						switch (state) {
						// 键盘弹出
						case -3:
							showEdit();
							break;
						// 键盘收起
						case -2:
							hideEdit();
							break;
						}
					}
				});
		replyArea = view.findViewById(R.id.replyArea);
		replyEdit = view.findViewById(R.id.replyEdit);
		replyBtn = view.findViewById(R.id.replyBtn);
		replyBtn.setText("发送");
		// Adds the reply locally first, with placeholder id "-1" and an empty time, refreshes the
		// UI through message 3, then submits it; reply() fills in the time on success. In every
		// case the keyboard is hidden and the edited state cleared, so another tap does nothing
		// until a reply button is pressed again.
		replyBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (editedMsg != null) {
					String content = replyEdit.getText().toString().trim();
					if (!UtilTools.isEmpty(content)) {
						Reply reply = new Reply();
						reply.msgID = editedMsg.messageID;
						reply.replyID = "-1";
						reply.replyName = "我";
						reply.content = content;
						reply.time = "";
						
						// 将该条回复展示在回复区界面，并将改变后的回复列表通过Handler将数据返回回复适配器
						//将回复内容写进原始msg的回复区
						if (editedReplyList != null) {
							editedReplyList.add(reply);
							// Keeps localReplyCount in step with the local reply list, including
							// this unsent reply.
							editedMsg.localReplyCount = editedReplyList.size();
						}
						ReplyAdapter adapter = null;
						if (editedAdapter != null) {
							adapter = editedAdapter;
						}
						// 先发一个Handler，将该条回复展示在回复区界面
						Message msg = new Message();
						msg.what=3;
						msg.obj=adapter;
						// Message 3 accepts a null reply adapter and still refreshes the main
						// message adapter.
						childHandler.sendMessage(msg);
						
						//向服务器提交回复内容
						reply(reply, adapter);
					}
				}
				
				KeyboardController.hideKeyboard(activity);
				editedAdapter = null;
				editedReplyList = null;
				editedMsg = null;
			}
		});

		listView = view.findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		//headerview
		View msgHeaderView = View.inflate(activity, R.layout.activity_msg_header, null);
		TextView quesText = msgHeaderView.findViewById(R.id.quesText);
		TextView nameText = msgHeaderView.findViewById(R.id.nameText);
		TextView tagText = msgHeaderView.findViewById(R.id.tagText);
		ImageView headerImg = msgHeaderView.findViewById(R.id.headerImg);
		String userType = ConfigHelper.getString(activity, "loginType");
		// Login type "1" fills the header with teacher fields; any other value uses the student
		// and parent fields.
		if("1".equals(userType)) {
			new ImageLoader(headerImg, InfoRequestImpl.getHeadImageUrl(activity, true, LoginInfoHelper.getString(activity, "tId")));
			quesText.setText("我的答疑");
			nameText.setText(LoginInfoHelper.getString(activity, "name"));
			tagText.setText(LoginInfoHelper.getString(activity, "schoolName"));
		}else {
			new ImageLoader(headerImg, InfoRequestImpl.getHeadImageUrl(activity, false, LoginInfoHelper.getString(activity, "studentId")));
			quesText.setText("我的问题");
			nameText.setText(LoginInfoHelper.getString(activity, "stuName"));
			tagText.setText(LoginInfoHelper.getString(activity, "className"));
		}
		View quesArea = msgHeaderView.findViewById(R.id.quesArea);
		quesArea.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, OnlineActivity.class);
				activity.startActivity(intent);
			}
		});
		View resArea = msgHeaderView.findViewById(R.id.resArea);
		resArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, WebViewActivity.class);
				intent.putExtra("StartUrl", RequestImpl.requestResEntryUrl(activity));
				activity.startActivity(intent);
			}
		});
		listView.addHeaderView(msgHeaderView);
		adapter = new MsgAdapter(activity);
		listView.setAdapter(adapter);
		// onRefresh reloads page 1; onLoadMore asks for pageIndex + 1, and the parser then sets
		// pageIndex to the page the server reports.
		listView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				// 刷新页面时，隐藏并将其滚动到顶部
				if (tipArea.getVisibility() == View.VISIBLE) {
					setTipAreaVisible(false);
					// 滚动到顶部
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = 0;
					if (parentHandler != null) {
						parentHandler.sendMessage(msg);
					}
				}
				refreshData();
			}

			public void onLoadMore() {
				Log.e("onLoadMore", "true");
				getRecordData(pageIndex + 1);
			}
		});

		// Menu positions map directly to actions: 0 copy for everyone, 1 forward only for login
		// type "1", and 2 revoke only when affiliationType is "0" and the message is under an hour
		// old.
		adapter.setOnMsgLongClickListener(new MsgAdapter.OnMsgLongClickListener() {

			@Override
			public void onLongClick(final Msg msg, final String text) {
				pickerDialog = new ChoicePickerDialog(activity);
				final ArrayList<String> list = new ArrayList<String>();
				list.add(0, "复制");
				String userType = ConfigHelper.getString(activity, "loginType");
				if ("1".equals(userType)) {
					list.add(1, "转发");
					if("0".equals(msg.affiliationType)) {
						// 发送后一小时内可撤回
						double hours = ((System.currentTimeMillis() - msg.timeMillis) / 1000.0 / 60.0 / 60.0);
						if (hours < 1.0) {
						
							list.add(2, "撤回");
						}
					}
				}
				pickerDialog.setList(list);
				pickerDialog.setOnSelectListener(new ChoicePickerDialog.OnSelectListener() {

					@Override
					public void onSelect(Object obj, int position) {
						switch (position) {
						case 0:
							CopyHelper.copy(activity, text);
							break;
						case 1:
							Intent intent = new Intent(activity,SendActivity.class);
							intent.putExtra("ReMsg", msg);
							// Forwarding passes the whole Msg under "ReMsg" and starts
							// SendActivity for a result with request code 10.
							activity.startActivityForResult(intent, 10);
							break;
						case 2:
							// Uses whatever revoke listener the adapter holds, which
							// setOnRevokeButtonClickListener below supplies, so long-press revoke
							// shows the same confirmation dialog as the swipe button.
							if(adapter.onRevokeButtonClickListener!=null) {
								adapter.onRevokeButtonClickListener.onClick(msg.messageID);
							}
							break;
						default:
							break;
						}

					}
				});
				pickerDialog.showDialog();
			}
		});

		// Stores the target message, its reply list and its reply adapter for the send button,
		// then shows the keyboard, which in turn opens the reply bar.
		adapter.setOnReplyButtonClickListener(new MsgAdapter.OnReplyButtonClickListener() {

			@Override
			public void onClick(Msg record, List<Reply> replyList,
					ReplyAdapter adapter) {
				editedMsg = record;
				editedReplyList = replyList;
				editedAdapter = adapter;
				KeyboardController.showKeyboard(activity);
			}
		});

		adapter.setOnConfirmButtonClickListener(new MsgAdapter.OnConfirmButtonClickListener() {
					@Override
					public void onClick(final ActionButton confirmBtn,
							final Msg record) {
						// A selected button has already been confirmed and is left alone.
						// Otherwise the button is disabled until handler message 21 re-enables it,
						// which blocks a second request while one is in progress.
						if(!confirmBtn.isSelected()) {
							confirmBtn.setEnabled(false);
							confirm(confirmBtn, record);
						}
					}
				});

		adapter.setOnRevokeButtonClickListener(new MsgAdapter.OnRevokeButtonClickListener() {
					@Override
					public void onClick(final String msgId) {
						// Both dialog buttons close the open revoke area, but only the positive
						// one sends the revoke request.
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setMessage("撤回后接收人将看不到该消息，您确定要撤回这条消息吗？");
						builder.setPositiveButton("是",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										closeRevoke();
										dialog.dismiss();
										revoke(msgId);
									}
								});
						builder.setNegativeButton("否",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										closeRevoke();
										dialog.dismiss();
									}
								});
						AlertDialog dialog = builder.create();
						dialog.show();
					}

					@Override
					public void onLoseFocus() {
						
					}
				});

		adapter.setOnCountTextClickListener(new MsgAdapter.OnCountTextClickListener() {
			@Override
			public void onClick(String msgId) {
				Intent intent = new Intent(activity, MsgReadActivity.class);
				intent.putExtra("MsgID", msgId);
				activity.startActivity(intent);
			}
		});

		adapter.setOnImageClickListener(new MsgAdapter.OnImageClickListener() {

			@Override
			public void onClick(String url) {
				Intent i = new Intent(activity, ImageViewActivity.class);
				i.putExtra("Path", url);
				i.putExtra("IsLocal", false);
				activity.startActivity(i);
			}
		});

		// Only messages with affiliationType "0" can be swiped open, and only action -1 while no
		// animation is running.
		adapter.setOnItemFlingListener(new MsgAdapter.OnItemFlingListener() {
			@Override
			public void onFling(final View v, final View revokeArea, final int action,
					final Msg record) {
				// 此时按滑动走，不考虑身份类型。
				if("0".equals(record.affiliationType)) {
					if (action == -1 && isTitleAreaEnable) {
						isTitleAreaEnable = false;
						openedTitleArea = v;
						// The tag carries the revoke area so the shield's hit test can find it.
						openedTitleArea.setTag(revokeArea);
						Animation animOpen = AnimationUtils
								.loadAnimation(activity, R.anim.anim_msg_open);
						// The row slides left by a quarter of its width; e.g. a 400 px row gets
						// margins of -100 left and 100 right, exposing 100 px for the revoke area.
						final int margin = (int) (v.getMeasuredWidth() * 0.25);
						animOpen.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(Animation animation) {
							}

							@Override
							public void onAnimationRepeat(Animation animation) {
							}

							@Override
							public void onAnimationEnd(Animation animation) {
								// The margin change and the shield are applied in a 5 ms delayed
								// post on childHandler after the animation ends; showing the
								// shield routes the next touch to its listener.
								childHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v
												.getLayoutParams();
										params.setMargins(-margin, 0, margin, 0);
										v.setLayoutParams(params);
										isTitleAreaEnable = true;
										shieldView.setVisibility(View.VISIBLE);
									}
								}, 5);
							}
						});
						v.startAnimation(animOpen);
					}
				}
			}
		});

		return view;
	}

	// Page 1 replaces recordList and replyList in the parser and is not cached; only page-0 loads
	// write the cache.
	public void refreshData() {
		pageIndex = 1;
		getRecordData(pageIndex);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		L.e("onActivity", "/onActivityCreated");
		instance = this;
		getData();
	}

	// The cache key depends on login type, e.g. "Teacher_Msg" for "1" and "Parent_Msg" otherwise.
	// Cached JSON is shown at once; the first call also fetches page 0, which requests page 1 and
	// rewrites that cache.
	public void getData() {
		// 先加载缓存数据
		String loginType = ConfigHelper.getString(activity, "loginType");
		String cachePre;
		if ("1".equals(loginType)) {
			cachePre = "Teacher_";
		} else {
			cachePre = "Parent_";
		}
		String cacheData = CacheHelper.getString(activity, cachePre + "Msg");
		if (!UtilTools.isEmpty(cacheData)) {
			showData(cacheData);
		}

		if(!isInited) {
			isInited = true;
			pageIndex = 0;
			getRecordData(pageIndex);
		}
	}

	// On an "ok" result the server's createDate becomes the reply time and message 4 refreshes the
	// reply adapter. Any other result, or any exception, only shows a toast through message 7, and
	// the locally added reply stays in the list.
	private void reply(final Reply reply, final ReplyAdapter adapter) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String jsonStr = RequestImpl.requestReply(activity,
							reply.msgID, reply.content);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");

					if ("ok".equalsIgnoreCase(resultStr)) {
						// 成功后，将之前的创建回复的创建时间赋值，并通知UI更新回复条目
						reply.time = jsonObj.getString("createDate");
						Message msg = new Message();
						msg.what = 4;
						msg.obj = adapter;
						childHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 7;
						msg.obj = msgStr;
						childHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 7;
					msg.obj = "网络连接失败或服务器异常";
					childHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	// Success shows the server message and reloads page 1 through message 6; failure or an
	// exception toasts through message 7.
	private void revoke(final String msgId) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String jsonStr = RequestImpl.requestRevoke(activity, msgId);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					String msgStr = jsonObj.getString("msg");

					if ("ok".equalsIgnoreCase(resultStr)) {
						Message msg = new Message();
						msg.what = 6;
						msg.obj = msgStr;
						childHandler.sendMessage(msg);
					} else {
						Message msg = new Message();
						msg.what = 7;
						msg.obj = msgStr;
						childHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = 7;
					msg.obj = "网络连接失败或服务器异常";
					childHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	// On "ok" the record is marked read and message 2 marks the button confirmed. The finally
	// block always posts 21 afterwards, so the button ends up enabled again, and a confirmed one
	// is then skipped by its selected state.
	private void confirm(final ActionButton confirmBtn, final Msg record) {
		new Thread(new Runnable() {
			public void run() {
				try {
					String jsonStr = RequestImpl.requestConfirmRead(activity,
							record.messageID);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					jsonObj.getString("msg");

					if ("ok".equalsIgnoreCase(resultStr)) {
						// 成功后，将该条短信修改状态，并通知UI更新按钮
						record.isRead = "1";
						Message msg = new Message();
						msg.what = 2;
						msg.obj = confirmBtn;
						childHandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// 在剩余的任何情况下（网络连接失败也好，阅读失败也好），都得让按钮重新获取点击事件；
					Message msg = new Message();
					msg.what = 21;
					msg.obj = confirmBtn;
					childHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	// Removing the pending runnable before posting collapses several quick calls into one parse of
	// the latest tmpData.
	private void showData(final String data) {
		tmpData = data;
		childHandler.removeCallbacks(analyzeRunnable);
		childHandler.post(analyzeRunnable);
	}

	// Runs on childHandler's looper. Optional keys get defaults: content "", canReply "1",
	// isShowRead 1, importantLevel "0". A missing required key throws, and the catch turns it into
	// a toast through message 7.
	private Runnable analyzeRunnable = new Runnable() {
		@Override
		public void run() {
			try {
				JSONObject jsonObj = new JSONObject(tmpData);
				String resultStr = jsonObj.getString("result");
				String msgStr = jsonObj.getString("msg");
				String pageStr = jsonObj.getString("page");
				ArrayList<Msg> tmpRecordList = new ArrayList<Msg>();
				List<ArrayList<Reply>> tmpReplyList = new ArrayList<ArrayList<Reply>>();
				if ("ok".equalsIgnoreCase(resultStr)) {
					pageIndex = UtilTools.parseInt(pageStr);
					JSONArray jsonArr = jsonObj.getJSONArray("dataList");
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jObj = jsonArr.getJSONObject(i);
						Msg record = new Msg();
						if(jObj.has("content")) {
							record.content = jObj.getString("content");
						}else {
							record.content = "";
						}
						String tmpImgUrl="";
						if(jObj.has("imageUrl")) {
							tmpImgUrl=jObj.getString("imageUrl");
						}
						if(tmpImgUrl==null||"".equals(tmpImgUrl)) {
							record.imgUrl="";
						}else {
							record.imgUrl=tmpImgUrl;
						}
						// tmpImgUrl carries over from imageUrl, so when originalImageUrl is absent
						// the original URL falls back to the imageUrl value.
						if(jObj.has("originalImageUrl")) {
							tmpImgUrl=jObj.getString("originalImageUrl");
						}
						if(tmpImgUrl==null||"".equals(tmpImgUrl)) {
							record.originalImageUrl="";
						}else {
							record.originalImageUrl=tmpImgUrl;
						}
						record.messageID = jObj.getString("id");
						record.senderID = jObj.getString("senderId");
						record.senderName = jObj.getString("senderName");
						record.timeStr = jObj.getString("receiveDate");
						record.fileCount = jObj.getInt("fileCount");
						if (jObj.has("canReply")) {
							record.canReply = jObj.getString("canReply");
						}else {
							record.canReply="1";
						}
						if (jObj.has("isShowRead")) {
							record.isShowRead = jObj.getInt("isShowRead");
						}else {
							record.isShowRead = 1;
						}
						record.isRead = jObj.getString("isRead");
						if (jObj.has("importantLevel")) {
							record.importantLevel = jObj
									.getString("importantLevel");
						}else {
							record.importantLevel="0";
						}
						record.affiliationId = jObj.getString("affiliationId");
						record.affiliationType = jObj
								.getString("affiliationType");
						record.tagId = jObj.getString("tagId");
						// 如果是老师登录的，那么显示班级群发消息的回执统计
						if("0".equals(record.affiliationType)&&"1".equals(ConfigHelper.getString(activity,
								"loginType"))) {
							if(jObj.has("createDate")) {
								record.timeMillis = jObj.getLong("createDate");
							}
							record.sendCount = jObj.getInt("sendCount");
							record.receiveCount = jObj.getInt("receiveCount");
							record.readCount = jObj.getInt("readCount");
							record.replyCount = jObj.getInt("replyCount");
						}

						ArrayList<Reply> tmpReplyDetailList = new ArrayList<Reply>();
						// Replies arrive as a JSON array inside a string; an empty string means no
						// replies.
						String replyStr = jObj.getString("replies");
						if (replyStr.length() > 0) {
							JSONArray jArr = new JSONArray(replyStr);
							for (int j = 0; j < jArr.length(); j++) {
								JSONObject obj = jArr.getJSONObject(j);
								Reply reply = new Reply();
								if(obj.has("content")) {
									reply.content = obj.getString("content");
								}else {
									reply.content = "";
								}
								reply.replyID = obj.getString("replyId");
								reply.replyName = obj.getString("replyName");
								reply.time = obj.getString("createDate");
								tmpReplyDetailList.add(reply);
							}
						}
						record.localReplyCount=tmpReplyDetailList.size();
						record.isExpand = false;
						tmpReplyList.add(tmpReplyDetailList);
						tmpRecordList.add(record);
					}
					// Page 1 replaces the main lists directly; any other page goes to the Tmp
					// buffers, e.g. page 3 is appended by message 1 because pageIndex is then 3.
					if (pageIndex == 1) {
						recordList = tmpRecordList;
						replyList = tmpReplyList;
					} else {
						recordListTmp = tmpRecordList;
						replyListTmp = tmpReplyList;
					}
					
					Message msg = new Message();
					msg.what = 1;
					msg.arg1 = pageIndex;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				} else {
					// 手动返回空数据列表
					recordList = tmpRecordList;
					replyList = tmpReplyList;
					Message msg = new Message();
					msg.what = 4;
					msg.obj = msgStr;
					childHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				e.printStackTrace();
				Message msg = new Message();
				msg.what = 7;
				msg.obj = "网络连接失败或服务器异常";
				childHandler.sendMessage(msg);
			} finally {
				// Runs after success and failure alike: notifies the parent and stops both list
				// indicators, stamping the current time as the refresh time.
				if (parentHandler != null) {
					parentHandler.sendEmptyMessage(4);
				}
				childHandler.post(new Runnable() {
					@Override
					public void run() {
						listView.stopRefresh();
						listView.stopLoadMore();
						SimpleDateFormat sdf = new SimpleDateFormat(
								"yyyy-MM-dd HH:mm:ss");
						String dateStr = sdf.format(new Date());
						listView.setRefreshTime(dateStr);
					}
				});
			}
		}
	};

	// Field-initialised handler, so it binds to the looper of the thread that constructs the
	// fragment; every background result in this class comes back through its what codes.
	Handler childHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			String msgStr;
			switch (msg.what) {
			// 加载成功
			case 1:
				msgStr = (String) msg.obj;
				// For later pages the buffered items are appended; an empty page shows the server
				// message, so a load-more past the end only toasts.
				if (pageIndex > 1) {
					recordList.addAll(recordListTmp);
					replyList.addAll(replyListTmp);
					if (recordListTmp.size() <= 0) {
						Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT)
								.show();
					}
				}
				
				List<Msg> tmpRecordList = recordList;
				List<ArrayList<Reply>> tmpReplyList = replyList;
				adapter.setList(tmpRecordList, tmpReplyList);
				adapter.notifyDataSetChanged();
				break;
			// 出错，退出登录
			case 5:
				// A failed re-login logs out: clears the logged-in and auto-login flags, clears
				// the push alias and tags, stops push, then opens LoginActivity and finishes the
				// host activity.
				msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				ConfigHelper.putString(activity, "logined", "0");
				ConfigHelper.putString(activity, "isAuto", "0");
				JPushInterface.setAliasAndTags(activity, "", null, null);
				JPushInterface.stopPush(activity);
				L.e(">>>>>>MsgFragment:stop");
				Intent intent = new Intent(activity, LoginActivity.class);
				activity.startActivity(intent);
				activity.finish();
				break;
			case 3:
				ReplyAdapter replyAdapter = (ReplyAdapter) msg.obj;
				if (replyAdapter != null) {
					replyAdapter.notifyDataSetChanged();
				}
				adapter.notifyDataSetChanged();
				break;
			case 2:
				// Marks the button selected, so later taps skip the confirm request.
				ActionButton confirmBtn = (ActionButton) msg.obj;
				if (confirmBtn != null) {
					confirmBtn.setSelected(true);
					confirmBtn.setText("已确认");
				}
				break;
			case 4:
				// Refreshes the reply adapter carried in obj, e.g. after reply() has filled in the
				// server time.
				if (msg.obj != null) {
					replyAdapter = (ReplyAdapter) msg.obj;
					if (replyAdapter != null) {
						replyAdapter.notifyDataSetChanged();
					}
				}
				break;
			// 撤回成功
			case 6:
				msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				refreshData();
				break;
			// 撤回失败
			case 7:
				msgStr = (String) msg.obj;
				Toast.makeText(activity, msgStr, Toast.LENGTH_SHORT).show();
				break;
			//防止快速点击两遍确认
			case 21:
				// Always sent after a confirm attempt so the button accepts taps again.
				confirmBtn = (ActionButton) msg.obj;
				if(confirmBtn!=null) {
					confirmBtn.setEnabled(true);
				}
				break;
			case 999:
				// Reloads page 1; childHandler is package-visible, so code in the same package can
				// post 999.
				refreshData();
			default:
				break;
			}
		}
	};

	// The pageIndex parameter shadows the field, which is not changed here. Page 0 requests page
	// 1, caches the response and skips the parent's -1, -2 and 4 messages. Exceptions are only
	// printed, but the finally block still stops the list indicators.
	public void getRecordData(final int pageIndex) {
		new Thread(new Runnable() {
			public void run() {
				try {
					if (pageIndex != 0 && parentHandler != null) {
						parentHandler.sendEmptyMessage(-1);
					}
					// Logs in again with credentials stored under keys prefixed by the login type,
					// e.g. "1username" for type "1". A non-ok result posts message 5 and stops
					// before any list request.
					if (needLogin) {
						final String type = ConfigHelper.getString(activity,
								"loginType");
						final String username = ConfigHelper.getString(activity,
								type + "username");
						final String password = ConfigHelper.getString(activity,
								type + "password");
						String versionCode = DeviceInfo
								.getVersion(activity);
						String jsonStr = RequestImpl.requestLogin(activity,
								username, password, type, versionCode);
					Log.i("", ">>>>>>>>>>>>requestLogin重新登陆");
						JSONObject jsonObj = new JSONObject(jsonStr);
						String resultStr = jsonObj.getString("result");
						String msgStr = jsonObj.getString("msg");
						if (!"ok".equalsIgnoreCase(resultStr)) {
							Message msg = new Message();
							msg.what = 5;
							msg.obj = msgStr;
							childHandler.sendMessage(msg);
							return;
						}
						JSONArray jsonArr = jsonObj.getJSONArray("dataList");
						if (jsonArr.length() > 0) {
							JSONObject jObj = jsonArr.getJSONObject(0);
							String userType = ConfigHelper.getString(activity,
									"loginType");
							// Login info is cleared before the fields of the first dataList entry
							// are written, so keys absent from this login do not survive.
							LoginInfoHelper.clear(activity);
							if ("1".equals(userType)) {
								LoginInfoHelper.putString(activity,
										"sex", ""+jObj.getInt("sex"));
								LoginInfoHelper.putString(activity, "userId",
										""+jObj.getInt("userId"));
								LoginInfoHelper.putString(activity,
										"teacherId", ""+jObj.getInt("teacherId"));
								LoginInfoHelper.putString(activity, "schoolId",
										""+jObj.getInt("schoolId"));
								LoginInfoHelper.putString(activity, "schoolCode",
										jObj.getString("schoolCode"));
								LoginInfoHelper.putString(activity, "schoolName",
										jObj.getString("schoolName"));
								LoginInfoHelper.putString(activity, "name",
										jObj.getString("name"));
								LoginInfoHelper.putString(activity,
										"mobile", jObj.getString("mobile"));
								LoginInfoHelper.putString(activity,
										"token", jObj.getString("token"));
								if (jObj.has("serviceType")) {
									LoginInfoHelper.putString(
											activity,
											"serviceType",
											jObj.getString("serviceType"));
								}
							} else {
								LoginInfoHelper.putString(activity, "tags",
										jObj.getString("tags"));
								LoginInfoHelper.putString(activity,
										"gradeName",
										jObj.getString("gradeName"));
								LoginInfoHelper.putString(activity,
										"schoolName",
										jObj.getString("schoolName"));
								LoginInfoHelper.putString(activity, "className",
										jObj.getString("className"));
								LoginInfoHelper.putString(activity, "stuName",
										jObj.getString("stuName"));
								LoginInfoHelper.putString(activity,
										"stuUserName",
										jObj.getString("stuUserName"));
								LoginInfoHelper.putString(activity, "aliases",
										jObj.getString("aliases"));
								LoginInfoHelper.putString(activity,
										"parentName",
										jObj.getString("parentName"));
								LoginInfoHelper.putString(activity, "mobile",
										jObj.getString("mobile"));
								LoginInfoHelper.putString(activity, "gradeId",
										""+jObj.getInt("gradeId"));
								LoginInfoHelper.putString(activity, "studentId",
										""+jObj.getInt("studentId"));
								LoginInfoHelper.putString(activity, "schoolId",
										""+jObj.getInt("schoolId"));
								LoginInfoHelper.putString(activity, "schoolCode",
										jObj.getString("schoolCode"));
								LoginInfoHelper.putString(activity,
										"classInfoId", ""+jObj.getInt("classInfoId"));
								if (jObj.has("isShowDuty")) {
									LoginInfoHelper.putString(activity,
											"isShowDuty", ""+jObj.getInt("isShowDuty"));
								}
								if (jObj.has("serviceType")) {
									LoginInfoHelper.putString(
											activity,
											"serviceType",
											jObj.getString("serviceType"));
								}
								
								LoginInfoHelper.putString(activity,
										"token", jObj.getString("token"));
							}
							LoginInfoHelper.putString(activity, "menuList",
									""+jObj.getString("menuList"));
						}
						// 更新RegID
						needLogin = false;
						RequestImpl.checkRegID(activity, true);
					}
					String jsonStr = RequestImpl.requestMessageList(activity,
							pageIndex == 0 ? 1 : pageIndex, searchKey, tagId);
					L.e( '/' + jsonStr);
					JSONObject jsonObj = new JSONObject(jsonStr);
					String resultStr = jsonObj.getString("result");
					jsonObj.getString("msg");
					// Only an "ok" list result is cached and parsed; any other result leaves the
					// list as it was.
					if ("ok".equalsIgnoreCase(resultStr)) {
						if (pageIndex == 0) {
							String loginType = ConfigHelper.getString(activity,
									"loginType");
							String cachePre;
							if ("1".equals(loginType)) {
								cachePre = "Teacher_";
							} else {
								cachePre = "Parent_";
							}
							CacheHelper.putString(activity, cachePre + "Msg",
									jsonStr);
						}
						showData(jsonStr);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (parentHandler != null && pageIndex != 0) {
						parentHandler.sendEmptyMessage(-2);
						parentHandler.sendEmptyMessage(4);
					}
					childHandler.post(new Runnable() {
						@Override
						public void run() {
							listView.stopRefresh();
							listView.stopLoadMore();
							SimpleDateFormat sdf = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							String dateStr = sdf.format(new Date());
							listView.setRefreshTime(dateStr);
						}
					});
				}
			}
		}).start();
	}

	// Sends message 1 to the parent, shows the reply bar and focuses the input.
	private void showEdit() {
		if (parentHandler != null) {
			parentHandler.sendEmptyMessage(1);
		}
		replyArea.setVisibility(View.VISIBLE);
		replyEdit.requestFocus();
	}

	// Sends message 2 to the parent and clears any unsent text before hiding the bar.
	public void hideEdit() {
		if (parentHandler != null) {
			parentHandler.sendEmptyMessage(2);
		}
		replyEdit.setText("");
		replyArea.setVisibility(View.GONE);
	}

	public void setTipAreaVisible(boolean isVisible) {
		if (isVisible) {
			tipArea.setVisibility(View.VISIBLE);
		} else {
			tipArea.setVisibility(View.GONE);
		}
	}

	// Acts only when a row is open and no animation is running. The zeroed margins are applied
	// after the close animation, then the open-row reference is cleared and the shield hidden so
	// touches reach the list again.
	public void closeRevoke() {
		if (openedTitleArea != null && isTitleAreaEnable) {
			isTitleAreaEnable = false;
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) openedTitleArea
					.getLayoutParams();
			params.setMargins(0, 0, 0, 0);
			Animation animClose = AnimationUtils.loadAnimation(activity,
					R.anim.anim_msg_close);
			animClose.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					childHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							openedTitleArea.setLayoutParams(params);
							isTitleAreaEnable = true;
							openedTitleArea = null;
							shieldView.setVisibility(View.GONE);
						}
					}, 5);
				}
			});
			openedTitleArea.startAnimation(animClose);
		}
	}

	// Ends the analytics page session started with the same page name in onResume.
	@Override
	public void onPause() {
		super.onPause();

		MobclickAgent.onPageEnd("消息页");
	}

	
	// Starts the analytics page session that onPause ends under the same name.
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("消息页");
	}
	
}
