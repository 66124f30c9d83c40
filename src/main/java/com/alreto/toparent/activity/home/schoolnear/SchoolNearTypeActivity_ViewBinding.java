/*
 * Binds three views and sends clicks on each to the activity's shared onClick, which must
 * distinguish them by view id. The clicked views are held here so unbind() can remove their
 * listeners once the activity's fields are nulled. Only one unbind() is allowed; the next throws
 * IllegalStateException.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds SchoolNearTypeActivity's three views and sends clicks on back, recyclerView_safeaddtype and
 * safeFile_list to onClick; unbind() clears them.
 */
public class SchoolNearTypeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(); null marks the bindings as gone.
   */
  private SchoolNearTypeActivity target;

  /**
   * The three clickable views, kept only so unbind() can detach them.
   */
  private View view7f09008c;

  private View view7f0905a5;

  private View view7f0905a4;

  public SchoolNearTypeActivity_ViewBinding(SchoolNearTypeActivity target) {
    // Uses the window's decor view, so the layout must already be in place.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolNearTypeActivity_ViewBinding(final SchoolNearTypeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
    view7f09008c = view;
    // Debounced, so a rapid repeat tap is dropped; the view is passed on so onClick can switch on
    // its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The RecyclerView itself gets a click listener here, in addition to anything its adapter
    // sets.
    view = Utils.findRequiredView(source, R.id.recyclerView_safeaddtype, "field 'mRecyclerViewSafeaddtype' and method 'onClick'");
    target.mRecyclerViewSafeaddtype = Utils.castView(view, R.id.recyclerView_safeaddtype, "field 'mRecyclerViewSafeaddtype'", RecyclerView.class);
    view7f0905a5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // safeFile_list is bound as a TextView; a view of another class under that id makes binding
    // throw.
    view = Utils.findRequiredView(source, R.id.safeFile_list, "field 'mSafeFileList' and method 'onClick'");
    target.mSafeFileList = Utils.castView(view, R.id.safeFile_list, "field 'mSafeFileList'", TextView.class);
    view7f0905a4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SchoolNearTypeActivity target = this.target;
    // A repeat unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mRecyclerViewSafeaddtype = null;
    target.mSafeFileList = null;

    // Listeners are removed last, through the views kept here, since the activity's fields are
    // already null.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f0905a5.setOnClickListener(null);
    view7f0905a5 = null;
    view7f0905a4.setOnClickListener(null);
    view7f0905a4 = null;
  }
}
