/*
 * Picker that lets the user choose a retention period and returns it to the caller. The current
 * choice arrives as the Serializable extra "selectedVaild", and the adapter receives the same
 * object so it can mark the selected row. isByServer returns true, so options come from
 * RequestUtils.getExpDaysKeyValue, and loadDataNoServer defines a local list as well. Tapping an
 * option copies its key id and name into the selection, returns it under "selectedVaild" with
 * RESULT_OK and closes the screen.
 */
package com.alreto.toparent.activity.home.safefile;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.alreto.toparent.activity.h_base.adapter.BaseRecyclerAdapter;
import com.alreto.toparent.activity.h_base.observer.BaseObserver;
import com.alreto.toparent.activity.h_base.observer.DataListResultObserver;
import com.alreto.toparent.activity.h_base.ui.BaseListActivity;
import com.alreto.toparent.adapter.SafeFileVaildAdapter;
import com.alreto.toparent.bean.SafeFileVaildBean;
import com.alreto.toparent.httputils.RequestUtils;
import com.alreto.toparent.utils.AppTools;

import io.reactivex.Observable;

import java.util.List;

public class SafeFileVaildSelectActivity extends BaseListActivity {
	SafeFileVaildBean selectedVaild;

	/**
	 * Entry point for callers; they read the chosen value from the "selectedVaild" extra of the
	 * result Intent in their onActivityResult.
	 */
	public static void startActivityForResult(Activity activity, int requestCode, SafeFileVaildBean selectedVaild) {
		Intent intent = new Intent(activity, SafeFileVaildSelectActivity.class);
		intent.putExtra("titleName", "有效期");
		intent.putExtra("selectedVaild", selectedVaild);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void initView() {
		// A missing extra is replaced with an empty bean, so selectedVaild is never null when
		// super.initView runs or an item is clicked.
		selectedVaild = (SafeFileVaildBean) getIntent().getSerializableExtra("selectedVaild");
		if(selectedVaild == null){
			selectedVaild = new SafeFileVaildBean();
		}
		super.initView();

		View bannerView = new View(mContext);
		bannerView.setBackgroundColor(Color.parseColor("#F6F6F6"));
		// Adds a light gray spacer 10dp tall above the list.
		mBannerContainer.addView(bannerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				AppTools.dip2px(mContext, 10)));
		mContentContainer.setBackgroundColor(Color.parseColor("#FFFFFF"));

	}

	/**
	 * 定义Adapter 子类数据绑定
	 */
	@Override
	public BaseRecyclerAdapter initRecyclerAdapter(List<Object> dataList) {
		return new SafeFileVaildAdapter(mContext, dataList, selectedVaild);
	}

	/**
	 * 没有当前服务器情况下加载以下数据
	 */
	@Override
	public void loadDataNoServer() {
		super.loadDataNoServer();

		// Runs for i from 1 to 9 and adds nine options with keyId "1" to "9" and labels for that
		// many days.
		for (int i = 1; i < 10; i++) {
			SafeFileVaildBean bean = new SafeFileVaildBean();
			bean.setKeyId(i + "");
			bean.setKeyname("内容保留" + i + "天");
			dataList.add(bean);
		}
	}

	@Override
	public Observable onPageSubscribe() {
		return RequestUtils.getExpDaysKeyValue(this);
	}

	@Override
	public BaseObserver onPageObserve() {
		return new DataListResultObserver<SafeFileVaildBean>();
	}

	@Override
	public void onRecyclerViewItemClick(View itemView, Object itemBean, int position) {

		SafeFileVaildBean bean = (SafeFileVaildBean) itemBean;
		// Changes the same object the adapter holds instead of replacing it, so the adapter's
		// selection mark follows the tap.
		selectedVaild.setKeyId(bean.getKeyId());
		selectedVaild.setKeyname(bean.getKeyname());
		adapter.notifyDataSetChanged();
		Intent intent = new Intent();
		// The result carries the updated selection under the key the caller reads.
		intent.putExtra("selectedVaild",selectedVaild);
		setResult(RESULT_OK,intent);
		finish();
	}

	@Override
	public boolean isByServer() {
		return true;
	}
}
