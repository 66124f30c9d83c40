/*
 * Connects ChildListActivity's annotated fields and click handler to its layout. The constructor
 * looks up each view by id, stores it in the target's field and routes its clicks to
 * target.onClick; unbind reverses all of it.
 */
package com.alreto.toparent.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class ChildListActivity_ViewBinding implements Unbinder {
  private ChildListActivity target;

  private View recyclerViewNotifyView;

  private View backTvView;

  public ChildListActivity_ViewBinding(ChildListActivity target) {
    // Without an explicit source view, lookups run against the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ChildListActivity_ViewBinding(final ChildListActivity target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming the field and method if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify' and method 'onClick'");
    target.mRecyclerViewNotify = Utils.castView(view, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
    recyclerViewNotifyView = view;
    // DebouncingOnClickListener drops rapid repeated clicks before forwarding them.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back_tv' and method 'onClick'");
    target.back_tv = Utils.castView(view, R.id.back, "field 'back_tv'", TextView.class);
    backTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChildListActivity target = this.target;
    // A second unbind is rejected because the target reference is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewNotify = null;
    target.back_tv = null;

    // Listeners are removed so the views no longer call into the activity.
    recyclerViewNotifyView.setOnClickListener(null);
    recyclerViewNotifyView = null;
    backTvView.setOnClickListener(null);
    backTvView = null;
  }
}
