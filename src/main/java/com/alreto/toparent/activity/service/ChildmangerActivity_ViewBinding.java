/*
 * Connects ChildmangerActivity's annotated view fields and its onClick handler to views in the
 * layout, and undoes this in unbind. The three clickable views are also kept in their own fields,
 * so unbind can detach their listeners after the target's fields are nulled. The required lookups
 * throw if an id is missing from the layout, so a layout change that drops one of these ids fails
 * at bind time.
 */
package com.alreto.toparent.activity.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class ChildmangerActivity_ViewBinding implements Unbinder {
  private ChildmangerActivity target;

  private View viewRecyclerViewNotify;

  private View viewBack;

  private View viewAddChild;

  @UiThread
  public ChildmangerActivity_ViewBinding(ChildmangerActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChildmangerActivity_ViewBinding(final ChildmangerActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify' and method 'onClick'");
    target.mRecyclerViewNotify = Utils.castView(view, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
    viewRecyclerViewNotify = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the activity's
    // onClick, which then switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back_tv' and method 'onClick'");
    target.back_tv = Utils.castView(view, R.id.back, "field 'back_tv'", TextView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.addChild_tv, "field 'addChild_tv' and method 'onClick'");
    target.addChild_tv = Utils.castView(view, R.id.addChild_tv, "field 'addChild_tv'", ImageView.class);
    viewAddChild = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These two views are only bound to fields and get no click listener.
    target.add_child = Utils.findRequiredViewAsType(source, R.id.add_child, "field 'add_child'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChildmangerActivity target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewNotify = null;
    target.back_tv = null;
    target.addChild_tv = null;
    target.add_child = null;
    target.swipeRefreshLayout = null;

    // Listeners are removed so the views no longer hold a reference to the activity through the
    // click callbacks.
    viewRecyclerViewNotify.setOnClickListener(null);
    viewRecyclerViewNotify = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewAddChild.setOnClickListener(null);
    viewAddChild = null;
  }
}
