/*
 * Binds AllServiceActivity's back and title texts, its list and its swipe-refresh layout from one
 * root view, and releases all four on unbind().
 */
package com.alreto.toparent.activity.mine.service;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds AllServiceActivity's four views by id; unbind() clears them.
 */
public class AllServiceActivity_ViewBinding implements Unbinder {
  private AllServiceActivity target;

  public AllServiceActivity_ViewBinding(AllServiceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AllServiceActivity_ViewBinding(AllServiceActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    // Field title comes from id title_center, not from an id called title.
    target.title = Utils.findRequiredViewAsType(source, R.id.title_center, "field 'title'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    // SwipeRefreshLayout here is the androidx class, so the layout must use that class for the
    // type check to pass.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    AllServiceActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes any later unbind() fail at the check above.
    this.target = null;

    target.back = null;
    target.title = null;
    target.recyclerView = null;
    target.swipeLayout = null;
  }
}
