/*
 * Connects LeaveMessageListActivity's two click targets, back_home and add_btn, to its
 * onViewClicked method, and removes those connections on unbind. Each view is found with
 * findRequiredView under the given root. Its listener debounces repeated clicks before calling the
 * activity. unbind can run only once: a second call finds target null and throws
 * IllegalStateException.
 */
package com.alreto.toparent.activity.home.leavemessage;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class LeaveMessageListActivity_ViewBinding implements Unbinder {
  private LeaveMessageListActivity target;

  /**
   * Each view is kept only so unbind can remove its click listener afterwards.
   */
  private View view2131296400;

  private View view2131296359;

  public LeaveMessageListActivity_ViewBinding(LeaveMessageListActivity target) {
    // The one-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public LeaveMessageListActivity_ViewBinding(final LeaveMessageListActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_home, "method 'onViewClicked'");
    view2131296400 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_btn, "method 'onViewClicked'");
    view2131296359 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131296400.setOnClickListener(null);
    view2131296400 = null;
    view2131296359.setOnClickListener(null);
    view2131296359 = null;
  }
}
