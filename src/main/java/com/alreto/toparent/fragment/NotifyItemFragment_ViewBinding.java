/*
 * Binds NotifyItemFragment's list and swipe-refresh fields to the recyclerView_notify and
 * swipeLayout views, and unbind clears both again. A missing or wrongly typed view throws
 * IllegalStateException at construction, and a second unbind throws as well.
 */
package com.alreto.toparent.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class NotifyItemFragment_ViewBinding implements Unbinder {
  private NotifyItemFragment target;

  public NotifyItemFragment_ViewBinding(NotifyItemFragment target, View source) {
    this.target = target;

    target.mRecyclerViewNotify = Utils.findRequiredViewAsType(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    NotifyItemFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewNotify = null;
    target.mSwipeLayout = null;
  }
}
