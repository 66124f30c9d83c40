/*
 * Connects NotifyListActivity's views to its fields. Each required view is looked up in the source
 * tree and assigned, and clicks on the recycler view, the swipe layout and the back button are
 * routed to the activity's onClick through debouncing listeners. unbind undoes this only once: it
 * nulls the fields, detaches the listeners, and throws if it is called again.
 */
package com.alreto.toparent.activity.home.notify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class NotifyListActivity_ViewBinding implements Unbinder {
	private NotifyListActivity target;

	private View recyclerViewNotifyView;
	private View swipeLayoutView;
	private View backView;

	public NotifyListActivity_ViewBinding(NotifyListActivity target) {
		// Uses the window's decor view as the root, so the layout must already be set before this
		// constructor runs.
		this(target, target.getWindow().getDecorView());
	}

	public NotifyListActivity_ViewBinding(final NotifyListActivity target, View source) {
		this.target = target;

		View view;
		// findRequiredView throws if the id is absent; the description string is only used in that
		// error message.
		view = Utils.findRequiredView(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify' and method 'onClick'");
		target.mRecyclerViewNotify = Utils.castView(view, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
		recyclerViewNotifyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout' and method 'onClick'");
		target.mSwipeLayout = Utils.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
		swipeLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// title and clear get fields but no click binding here; clear's listener is set in
		// initData.
		target.title = Utils.findRequiredViewAsType(source, R.id.titleMain, "field 'title'", TextView.class);
		target.clear = Utils.findRequiredViewAsType(source, R.id.clear, "field 'clear'", TextView.class);
		// back has no activity field; the view is kept only so unbind can detach its listener.
		view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
		backView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
	}

	@Override
	public void unbind() {
		NotifyListActivity target = this.target;
		// target doubles as the bound flag: null means unbind already ran.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerViewNotify = null;
		target.mSwipeLayout = null;
		target.title = null;
		target.clear = null;

		recyclerViewNotifyView.setOnClickListener(null);
		recyclerViewNotifyView = null;
		swipeLayoutView.setOnClickListener(null);
		swipeLayoutView = null;
		backView.setOnClickListener(null);
		backView = null;
	}
}
