/*
 * Adds a text header and a tappable footer to a ListView and registers itself as its own scroll
 * listener. refresh() and startLoadMore set a busy flag, show a status text and call the listener
 * once. stopRefresh and stopLoadMore clear the flag, so a second start before the stop is ignored.
 * Load-more starts from a footer tap or from an idle scroll that ends on the last row, and only
 * after setPullLoadEnable(true).
 */
package com.jallalia.app.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-to-refresh and load-more: the listener's onRefresh runs for a refresh
 * (refresh()), onLoadMore when the footer is tapped or the list is scrolled to its end; the owner
 * ends them with stopRefresh()/stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	private IXListViewListener listener;
	private boolean pullRefresh = true;
	private boolean pullLoad = false;
	private boolean refreshing = false;
	private boolean loading = false;
	private TextView header;
	private TextView footer;
	private String refreshTime = "";

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setVisibility(View.GONE);
		// Header and footer are added as not selectable, yet both still count in getCount and in
		// the positions.
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setText("查看更多");
		footer.setVisibility(View.GONE);
		footer.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addFooterView(footer, null, false);
		// Registered through super so the list hears its own scrolls. A later setOnScrollListener
		// call replaces this, and loading at the scroll end stops.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	/**
	 * Starts a refresh as a pull would.
	 */
	public void refresh() {
		if (pullRefresh && !refreshing && listener != null) {
			refreshing = true;
			header.setText("正在刷新... " + refreshTime);
			header.setVisibility(View.VISIBLE);
			listener.onRefresh();
		}
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText("查看更多");
	}

	private void startLoadMore() {
		if (pullLoad && !loading && listener != null) {
			loading = true;
			footer.setText("正在加载...");
			listener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The footer is the last position, so an idle list with it visible starts loading. The
		// count check skips a list with no data rows. For example, with one header, one footer and
		// 10 rows, the count is 12, and seeing position 11 triggers loading.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1
				&& getCount() > getHeaderViewsCount() + getFooterViewsCount()) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int first, int visible, int total) {
	}

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}
}
