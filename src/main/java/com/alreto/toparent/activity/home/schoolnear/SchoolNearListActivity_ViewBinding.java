/*
 * Looks up SchoolNearListActivity's annotated views in the layout, assigns them to its fields, and
 * routes clicks on four of them to its onClick. The one-argument constructor uses the window's
 * decor view as the root. Each clickable view is kept in a field so unbind can detach its
 * listener. Calling unbind a second time throws IllegalStateException.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class SchoolNearListActivity_ViewBinding implements Unbinder {
  private SchoolNearListActivity target;

  private View recyclerViewNotifyView;

  private View swipeLayoutView;

  private View backView;

  private View safeFileUpView;

  public SchoolNearListActivity_ViewBinding(SchoolNearListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SchoolNearListActivity_ViewBinding(final SchoolNearListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the layout, and the description string goes into
    // that error message.
    view = Utils.findRequiredView(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify' and method 'onClick'");
    target.mRecyclerViewNotify = Utils.castView(view, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
    recyclerViewNotifyView = view;
    // The debouncing listener collapses rapid repeated clicks before calling the activity's
    // onClick.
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
    view = Utils.findRequiredView(source, R.id.back, "field 'back_tv' and method 'onClick'");
    target.back_tv = Utils.castView(view, R.id.back, "field 'back_tv'", TextView.class);
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title_tv has no click handler, so only the field is set and no view reference is kept for
    // unbind.
    target.title_tv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'title_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.safeFile_up, "field 'safeFile_up' and method 'onClick'");
    target.safeFile_up = Utils.castView(view, R.id.safeFile_up, "field 'safeFile_up'", TextView.class);
    safeFileUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SchoolNearListActivity target = this.target;
    // Clearing target marks the binding as released, which is why a second call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewNotify = null;
    target.mSwipeLayout = null;
    target.back_tv = null;
    target.title_tv = null;
    target.safeFile_up = null;

    // Detaching the listeners drops the callbacks that reference the activity.
    recyclerViewNotifyView.setOnClickListener(null);
    recyclerViewNotifyView = null;
    swipeLayoutView.setOnClickListener(null);
    swipeLayoutView = null;
    backView.setOnClickListener(null);
    backView = null;
    safeFileUpView.setOnClickListener(null);
    safeFileUpView = null;
  }
}
