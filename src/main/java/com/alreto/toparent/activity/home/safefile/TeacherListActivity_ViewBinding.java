/*
 * Binds three views and routes clicks on all three to the activity's single onClick, which has to
 * tell them apart by view id. Each clicked view is also kept in a field of its own, so unbind()
 * can remove its listener. unbind() works only once; a repeat call throws IllegalStateException.
 */
package com.alreto.toparent.activity.home.safefile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds TeacherListActivity's three views and sends clicks on back, finish and main_recycler to
 * onClick; unbind() clears them.
 */
public class TeacherListActivity_ViewBinding implements Unbinder {
  /**
   * Set until unbind(); a null here means the bindings were already cleared.
   */
  private TeacherListActivity target;

  /**
   * These three fields keep the views that got listeners, because the activity's fields are nulled
   * before the listeners are removed.
   */
  private View view7f09008c;

  private View view7f0904b8;

  private View view7f0905b9;

  public TeacherListActivity_ViewBinding(TeacherListActivity target) {
    // Looks in the decor view, so the activity's layout must be set before binding.
    this(target, target.getWindow().getDecorView());
  }

  public TeacherListActivity_ViewBinding(final TeacherListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. castView then checks the class and stores the
    // view in the activity field.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
    view7f09008c = view;
    // The debouncing listener drops a click that follows another too quickly, then passes the view
    // to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finish, "field 'mFinish' and method 'onClick'");
    target.mFinish = Utils.castView(view, R.id.finish, "field 'mFinish'", TextView.class);
    view7f0904b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.main_recycler, "field 'mMainRecycler' and method 'onClick'");
    target.mMainRecycler = Utils.castView(view, R.id.main_recycler, "field 'mMainRecycler'", RecyclerView.class);
    view7f0905b9 = view;
    // The list view also forwards its own clicks to the same onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TeacherListActivity target = this.target;
    // Rejects a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mFinish = null;
    target.mMainRecycler = null;

    // Detaches each listener so the views no longer call into the activity after unbinding.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f0904b8.setOnClickListener(null);
    view7f0904b8 = null;
    view7f0905b9.setOnClickListener(null);
    view7f0905b9 = null;
  }
}
