/*
 * Binds NotifyActivity's list, refresh layout and back text view to its fields, and sends clicks
 * on all three to its onClick method. Each view is found with findRequiredView under the given
 * root, checked and cast to the field's type with castView, and given a listener that debounces
 * repeated clicks. unbind clears the three fields and removes the three listeners. It can run only
 * once, because a second call finds target null and throws IllegalStateException.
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

public class NotifyActivity_ViewBinding implements Unbinder {
  private NotifyActivity target;

  /**
   * Each view is held so unbind can remove its click listener: the list here, then the refresh
   * layout and the back view in the next two fields.
   */
  private View view2131297138;

  private View view2131297290;

  private View view2131296396;

  public NotifyActivity_ViewBinding(NotifyActivity target) {
    // The one-argument form uses the activity's window decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  public NotifyActivity_ViewBinding(final NotifyActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify' and method 'onClick'");
    // castView checks that the found view is a RecyclerView before assigning it to the activity's
    // field.
    target.mRecyclerViewNotify = Utils.castView(view, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
    view2131297138 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout' and method 'onClick'");
    target.mSwipeLayout = Utils.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
    view2131297290 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "field 'back_tv' and method 'onClick'");
    target.back_tv = Utils.castView(view, R.id.back, "field 'back_tv'", TextView.class);
    view2131296396 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Copies target into a local before nulling the field, so the activity's bound fields can
    // still be cleared through it.
    NotifyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewNotify = null;
    target.mSwipeLayout = null;
    target.back_tv = null;

    view2131297138.setOnClickListener(null);
    view2131297138 = null;
    view2131297290.setOnClickListener(null);
    view2131297290 = null;
    view2131296396.setOnClickListener(null);
    view2131296396 = null;
  }
}
