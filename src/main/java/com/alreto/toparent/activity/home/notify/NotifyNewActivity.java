/*
 * Shows notification categories as one unpaged list, fetched by getMsgTypeList and drawn by
 * NotifyItemAdapter over the shared list field. Each successful response with data replaces the
 * list contents in place. A NOTIFY_NUMBER_REFRESH string event, which NotifyListActivity posts
 * when its back button is pressed, triggers a refetch. Pressing back and onDestroy both post
 * REFRESH_NOTIFY.
 */
package com.alreto.toparent.activity.home.notify;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jallalia.app.android.R;
import com.alreto.toparent.adapter.NotifyItemAdapter;
import com.alreto.toparent.base.BaseActivity;
import com.alreto.toparent.bean.NotifyItemBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.EventConfig;
import com.alreto.toparent.utils.LogUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NotifyNewActivity extends BaseActivity {

	@BindView(R.id.back)
	TextView back_tv;
	@BindView(R.id.recyclerView_notify)
	RecyclerView mRecyclerViewNotify;

	NotifyItemAdapter notifyAdapter;
	/**
	 * Shared with the adapter, so getMsgList refills this instance rather than assigning a new
	 * list.
	 */
	private List<NotifyItemBean.DataBean> list = new ArrayList<>();

	int page = 1;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_notifynew;
	}

	@Override
	protected void initData() {
		super.initData();
		setTitle("消息通知");

		notifyAdapter = new NotifyItemAdapter(list, this);
		LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext());
		mRecyclerViewNotify.setLayoutManager(mLayoutManager);
		mRecyclerViewNotify.setAdapter(notifyAdapter);
		notifyAdapter.bindToRecyclerView(mRecyclerViewNotify);
		// A custom empty view with tip text, which the adapter displays while the list is empty.
		View view = LayoutInflater.from(this).inflate(R.layout.layout_view_empty, null);
		TextView tip = view.findViewById(R.id.tips);
		tip.setText("      暂无通知\n任何消息都会第一\n      时间传达");
		notifyAdapter.setEmptyView(view);
		getMsgList();
	}

	@OnClick({R.id.recyclerView_notify, R.id.back})
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.back:
				EventBus.getDefault().post(new EventConfig("REFRESH_NOTIFY", ""));
				finish();
				break;
		}
	}

	/**
	 * Requests the category list with the token and user id. A true result with non-null data
	 * replaces the list and stamps each item with BASE_FILE_URL; null data keeps the old items,
	 * and errors are only logged.
	 */
	public void getMsgList() {
		Map<String, Object> map = new HashMap<>();
		map.put("token", sharedHelper.getToken());
		map.put("userUuid", sharedHelper.getUserId());
		RequestUtils.getMsgTypeList(map, this, new Observer<NotifyItemBean>() {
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
			public void onNext(NotifyItemBean bean) {
				if (bean.isResult()) {
					if (bean.getData() != null) {
						list.clear();
						for (int i = 0; i < bean.getData().size(); i++) {
							bean.getData().get(i).setBaseUrl(bean.getBASE_FILE_URL());
							list.add(bean.getData().get(i));
						}
						notifyAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}


	/**
	 * Receives String events, separate from the EventConfig events other screens post; only
	 * NOTIFY_NUMBER_REFRESH is handled.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void refresh(String event) {
		switch (event) {
			case "NOTIFY_NUMBER_REFRESH":
				getMsgList();
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// REFRESH_NOTIFY is posted before unregistering, whether or not back was pressed.
		EventBus.getDefault().post(new EventConfig("REFRESH_NOTIFY", ""));
		EventBus.getDefault().unregister(this);
	}
}
