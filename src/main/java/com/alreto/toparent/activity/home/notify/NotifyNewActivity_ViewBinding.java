/*
 * Connects NotifyNewActivity's recycler view and back button to its fields and routes clicks on
 * both to the activity's onClick through debouncing listeners. Views are looked up in the source
 * tree and must exist. unbind nulls the fields and detaches both listeners once, and throws
 * IllegalStateException on a second call.
 */
package com.alreto.toparent.activity.home.notify;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class NotifyNewActivity_ViewBinding implements Unbinder {
	private NotifyNewActivity target;

	private View recyclerViewNotifyView;
	private View backView;

	public NotifyNewActivity_ViewBinding(NotifyNewActivity target) {
		// The decor view is the lookup root, so this constructor must run after the layout has
		// been set.
		this(target, target.getWindow().getDecorView());
	}

	public NotifyNewActivity_ViewBinding(final NotifyNewActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify' and method 'onClick'");
		target.mRecyclerViewNotify = Utils.castView(view, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
		recyclerViewNotifyView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		// Unlike the list screen's binding, back is stored in a field here and is also a click
		// target.
		view = Utils.findRequiredView(source, R.id.back, "field 'back_tv' and method 'onClick'");
		target.back_tv = Utils.castView(view, R.id.back, "field 'back_tv'", TextView.class);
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
		NotifyNewActivity target = this.target;
		// A null target means the bindings were already cleared, so a repeat unbind fails fast.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRecyclerViewNotify = null;
		target.back_tv = null;

		recyclerViewNotifyView.setOnClickListener(null);
		recyclerViewNotifyView = null;
		backView.setOnClickListener(null);
		backView = null;
	}
}
