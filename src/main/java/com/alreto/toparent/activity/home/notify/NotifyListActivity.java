/*
 * Shows a paged list of notification messages for one message type, or for all types, and sends a
 * tap on a message to a screen chosen by its numeric msgType. getMsgList fetches pages of ten into
 * the shared data list that backs NotifyAdapter. The page field is the cursor for those requests:
 * swipe-to-refresh, mark-all-read and the REFRESH_NOTIFY_INNER event reset it to 1, and load-more
 * advances it. A tap first marks an unread message read, both locally and through setRead, and
 * then navigates. Pressing back posts the string event NOTIFY_NUMBER_REFRESH, and onDestroy posts
 * REFRESH_NOTIFY for EventBus subscribers.
 */
package com.alreto.toparent.activity.home.notify;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jallalia.app.android.R;
import com.alreto.toparent.activity.h5.H5Activity;
import com.alreto.toparent.activity.home.ask4leave.Ask4LeaveRecordActivity;
import com.alreto.toparent.activity.service.homework.HomeWorkActivity;
import com.alreto.toparent.adapter.NotifyAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.BaseDataResult;
import com.alreto.toparent.bean.DataBean;
import com.alreto.toparent.bean.HomeMsgList;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The adapter calls onLoadMoreRequested, from RequestLoadMoreListener, once load-more has been
 * enabled and the list scrolls to its end.
 */
public class NotifyListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

	@BindView(R.id.titleMain)
	TextView title;
	@BindView(R.id.recyclerView_notify)
	RecyclerView mRecyclerViewNotify;
	@BindView(R.id.swipeLayout)
	SwipeRefreshLayout mSwipeLayout;
	@BindView(R.id.clear)
	TextView clear;

	private NotifyAdapter notifyAdapter;
	/**
	 * The adapter holds this same list instance, so every update mutates it in place and then
	 * notifies the adapter instead of replacing it.
	 */
	private List<HomeMsgList.MsgPageBean.ListBean> data = new ArrayList<>();
	/**
	 * One-based page number sent with each list request; it is changed before the request and
	 * stepped back if a load-more fails.
	 */
	int page=1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notifylist;
	}

	@Override
	protected void initData() {
		super.initData();
		// Screen width in pixels is measured once and handed to the adapter.
		WindowManager wm = this.getWindowManager();
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		int widthPixels  = outMetrics.widthPixels;

		// A non-empty "titleName" extra sets both the header and the window title; otherwise fixed
		// defaults are used, and the two defaults differ.
		if (getIntent().getStringExtra("titleName")!=null&&!getIntent().getStringExtra("titleName").equals("")){
			title.setText(getIntent().getStringExtra("titleName"));
			setTitle(getIntent().getStringExtra("titleName"));
		}else {
			title.setText("消息通知");
			setTitle("通知");
		}
		notifyAdapter=new NotifyAdapter(NotifyListActivity.this,data,widthPixels,"");
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		mLayoutManager.setSmoothScrollbarEnabled(true);
		mRecyclerViewNotify.setLayoutManager(mLayoutManager);
		mRecyclerViewNotify.setAdapter(notifyAdapter);
		notifyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// isread 0 marks an unread item; the flag is flipped locally before setRead
				// answers, so the row redraws as read even if that request fails.
				if (data.get(position).getIsread()==0){
					setRead(data.get(position).getUuida());
					data.get(position).setIsread(1);
					notifyAdapter.notifyDataSetChanged();
				}
				// Dispatch by msgType: 23 opens leave records with type "success", 13 opens
				// homework, 21 opens a web report, 41 and 40 open the two roll-call screens, and
				// any other type goes to NotificationManager.jump.
				if (data.get(position).getMsgType()==23){
					Intent intent=new Intent(NotifyListActivity.this, Ask4LeaveRecordActivity.class);
					intent.putExtra("type","success");
					startActivity(intent);
				}else if (data.get(position).getMsgType()==13){
					Intent intent=new Intent(NotifyListActivity.this, HomeWorkActivity.class);
					startActivity(intent);
				}else if (data.get(position).getMsgType()==21){//成绩
					Intent intent=new Intent(NotifyListActivity.this, H5Activity.class);
					// The report URL joins the stored base address for the current account, the
					// token, the receiverIds as studentUuid, and the title with "成绩单" removed as
					// studentName; for example, "A成绩单" gives "A", and a null title gives "".
					intent.putExtra("Url",sharedHelper.getSthInfo(sharedHelper.getUserAccount())+"/cweb/schoolReport.html?token="+sharedHelper.getToken()+"&studentUuid="+data.get(position).getReceiverIds()+"&studentName="+(data.get(position).getTitle() == null ? "" : data.get(position).getTitle().replace("成绩单","")));

					startActivity(intent);
				}else if (data.get(position).getMsgType()==41) {
					Intent intent=new Intent(NotifyListActivity.this, RollCallNotifyGoSchoolActivity.class);
					Bundle bundle = new Bundle();
					// The item is passed through the Bundle as Serializable, so the cast throws
					// ClassCastException at runtime if ListBean does not implement it.
					bundle.putSerializable("notifyInfo", (Serializable) data.get(position));
					intent.putExtra("msgtype",data.get(position).getMsgType()+"");
					intent.putExtra("name",title.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}else if (data.get(position).getMsgType()==40) {
					Intent intent=new Intent(NotifyListActivity.this, RollCallNotifyGoHomeActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("notifyInfo", (Serializable) data.get(position));
					intent.putExtra("msgtype",data.get(position).getMsgType()+"");
					intent.putExtra("name",title.getText().toString());
					intent.putExtras(bundle);
					startActivity(intent);
				}else {
					NotificationManager notificationManager=new NotificationManager();
					notificationManager.jump(NotifyListActivity.this,data.get(position),data.get(position).getMsgType()+"",title.getText().toString());
				}
			}
		});
		notifyAdapter.setOnLoadMoreListener(this,mRecyclerViewNotify);
		mSwipeLayout.setColorSchemeColors(getResources().getColor(R.color.basecolor));
		// The spinner is shown before the first load; getMsgList hides it when a refresh succeeds
		// or fails.
		mSwipeLayout.setRefreshing(true);
		mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				page=1;
				// Load-more stays off during a refresh; only a refresh that returns a non-empty
				// first page turns it back on.
				notifyAdapter.setEnableLoadMore(false);
				getMsgList(false,"");
			}
		});
		getMsgList(false,"");

		clear.setOnClickListener(v -> {
			AlertDialog.Builder builder = new AlertDialog.Builder(NotifyListActivity.this);
			builder.setTitle("标记已读");
			builder.setMessage("确认标记所有消息为已读？");
			// Confirming calls updateAllMsg with an empty msgType.
			builder.setPositiveButton("确定", (dialog1, which) -> updateAllMsg(""));
			builder.setNegativeButton("取消", (dialog1, which) -> dialog1.dismiss());
			builder.show();
		});
	}

	/**
	 * Sends the mark-all-read request with an empty unitId. On a true result it reloads page 1,
	 * shows the server message and posts REFRESH_NOTIFY; a false result changes nothing, and
	 * errors are only logged.
	 */
	private void updateAllMsg(String keyId) {
		Map<String, Object> map = new HashMap<>();
		map.put("token", sharedHelper.getToken());
		map.put("userUuid", sharedHelper.getUserId());
		map.put("unitId", "");
		map.put("msgType",keyId);
		RequestUtils.updateAllMsg(map, this, new Observer<DataBean>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onError(Throwable e) {
				LogUtil.e(e.getMessage());
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(DataBean result) {
				if (result.isResult()) {
					page=1;
					notifyAdapter.setEnableLoadMore(false);
					getMsgList(false,"");
					Toast.makeText(NotifyListActivity.this, result.getMsg(), Toast.LENGTH_SHORT).show();
					EventBus.getDefault().post(new EventConfig("REFRESH_NOTIFY", ""));
				}
			}
		});
	}

	/**
	 * Fire-and-forget read marker: the response is ignored and errors are only logged, because the
	 * caller has already updated the local flag.
	 */
	public void setRead(String uuid){
		Map<String,Object> map=new HashMap<>();
		map.put("token",sharedHelper.getToken());
		map.put("uuid",uuid);
		RequestUtils.setRead(map, this, new Observer<BaseDataResult>() {
			@Override
			public void onSubscribe(Disposable d) {

			}

			@Override
			public void onError(Throwable e) {
				LogUtil.e(e.getMessage());
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(BaseDataResult result) {

			}
		});
	}

	/**
	 * Clicks on the recycler view and the swipe layout are also routed here, but only back has a
	 * case; the other ids fall through the switch.
	 */
	@OnClick({R.id.recyclerView_notify, R.id.swipeLayout, R.id.back})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				// Posted as a plain String, not an EventConfig, so it reaches refresh(String)
				// subscribers such as NotifyNewActivity.
				EventBus.getDefault().post("NOTIFY_NUMBER_REFRESH");
				finish();
				break;
		}
	}



	/**
	 * isLoadMore decides whether the response is appended to data or replaces it, and which
	 * failure handling applies.
	 */
	public void getMsgList(final boolean isLoadMore, String keyId) {
		Map<String, Object> map = new HashMap<>();
		map.put("token", sharedHelper.getToken());
		map.put("page",page);

		// A category's list (NotifyItemAdapter passes its type as "keyId"); without one, all types.
		map.put("msgType", getIntent().getStringExtra("keyId") != null ? getIntent().getStringExtra("keyId") : keyId);
		map.put("pageSize","10");

		RequestUtils.getMsgList(map, this, new Observer<HomeMsgList>() {
			@Override
			public void onSubscribe(Disposable d) {
			}

			@Override
			public void onError(Throwable e) {
				LogUtil.e(e.getMessage());
				// A failed load-more undoes the page increment, so the next attempt asks for the
				// same page again (page 3 fails, page returns to 2, the retry asks for 3).
				if (isLoadMore) {
					page-=1;
					notifyAdapter.loadMoreFail();
				} else {
					mSwipeLayout.setRefreshing(false);
				}
			}

			@Override
			public void onComplete() {

			}

			@Override
			public void onNext(HomeMsgList msgList) {
				// A response whose result flag is false is ignored entirely.
				if (msgList.isResult()) {
					if (isLoadMore) {
						if (msgList != null && msgList.getMsgPage()!=null&&msgList.getMsgPage().getList() != null && msgList.getMsgPage().getList().size() > 0) {
							for (int i = 0; i < msgList.getMsgPage().getList().size(); i++) {
								// Each item is stamped with the response's BASE_FILE_URL before it
								// is added.
								msgList.getMsgPage().getList().get(i).setBaseurl(msgList.getBASE_FILE_URL());
								data.add(msgList.getMsgPage().getList().get(i));
							}
							notifyAdapter.loadMoreComplete();
						} else {
							// An empty or missing page ends load-more, so the adapter stops asking
							// for further pages.
							notifyAdapter.loadMoreEnd();
						}
						notifyAdapter.notifyDataSetChanged();
					} else {
						// A refresh clears the old items before the new ones are added, even when
						// the new page is empty.
						data.clear();
						if (msgList != null && msgList.getMsgPage()!=null&&msgList.getMsgPage().getList() != null && msgList.getMsgPage().getList().size() > 0) {
							for (int i = 0; i < msgList.getMsgPage().getList().size(); i++) {
								msgList.getMsgPage().getList().get(i).setBaseurl(msgList.getBASE_FILE_URL());
								data.add(msgList.getMsgPage().getList().get(i));
							}
							notifyAdapter.notifyDataSetChanged();
							notifyAdapter.setEnableLoadMore(true);
							mSwipeLayout.setRefreshing(false);
						} else {
							mSwipeLayout.setRefreshing(false);
						}
						// A new empty view is inflated on every successful refresh; the adapter
						// shows it whenever data is empty.
						View view = getLayoutInflater().inflate(R.layout.layout_empty_view, null);
						view.setLayoutParams(new ViewGroup.LayoutParams(
								ViewGroup.LayoutParams.MATCH_PARENT,
								ViewGroup.LayoutParams.MATCH_PARENT));
						notifyAdapter.setEmptyView(view);
					}
				}
			}
		});
	}

	@Override
	public void onLoadMoreRequested() {
		// The page is advanced before the request; onError in getMsgList rolls it back.
		page+=1;
		getMsgList(true,"");
	}


	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(EventConfig event) {
		switch (event.getAction()) {
			// Reloads the first page, replacing data, without changing the load-more state or the
			// spinner.
			case "REFRESH_NOTIFY_INNER":
				page=1;
				getMsgList(false,"");
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// REFRESH_NOTIFY is posted before unregistering, on every destroy, whichever way the
		// screen was left.
		EventBus.getDefault().post(new EventConfig("REFRESH_NOTIFY", ""));
		EventBus.getDefault().unregister(this);
	}
}
