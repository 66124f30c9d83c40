/*
 * Binds the news list's RecyclerView, swipe layout and back label to NewsListActivity fields using
 * Butter Knife, and sends clicks on the swipe layout and the back label to its onClick. Views with
 * listeners are kept here so that unbind, which can run only once, can detach them after clearing
 * the fields.
 */
package com.alreto.toparent.activity.home;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class NewsListActivity_ViewBinding implements Unbinder {
  private NewsListActivity target;

  private View viewSwipeLayout;

  private View viewBack;

  public NewsListActivity_ViewBinding(NewsListActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewsListActivity_ViewBinding(final NewsListActivity target, View source) {
    this.target = target;

    View view;
    target.mRecyclerViewNotify = Utils.findRequiredViewAsType(source, R.id.recyclerView_news, "field 'mRecyclerViewNotify'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout' and method 'onClick'");
    target.mSwipeLayout = Utils.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    viewSwipeLayout = view;
    // Both listeners call the same onClick, which acts only on the back id.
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
  }

  @Override
  public void unbind() {
    NewsListActivity target = this.target;
    // Throws on a second unbind, since the listener views would already be null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewNotify = null;
    target.mSwipeLayout = null;
    target.back_tv = null;

    viewSwipeLayout.setOnClickListener(null);
    viewSwipeLayout = null;
    viewBack.setOnClickListener(null);
    viewBack = null;
  }
}
