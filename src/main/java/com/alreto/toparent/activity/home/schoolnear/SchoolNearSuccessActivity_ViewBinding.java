/*
 * Binds four views, three of which also send clicks to the activity's one onClick; the Toolbar
 * field is bound without a listener. The clicked views are kept here so unbind() can detach their
 * listeners after nulling the activity's fields. A second unbind() throws IllegalStateException.
 */
package com.alreto.toparent.activity.home.schoolnear;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds SchoolNearSuccessActivity's four views and sends clicks on back, backhome and publishagain
 * to onClick; unbind() clears them.
 */
public class SchoolNearSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Null once unbind() has run, which blocks a second call.
   */
  private SchoolNearSuccessActivity target;

  /**
   * Only the three clickable views are kept; mTitle has no listener, so it needs none.
   */
  private View view7f09008c;

  private View view7f0905ab;

  private View view7f0905ac;

  public SchoolNearSuccessActivity_ViewBinding(SchoolNearSuccessActivity target) {
    // Binds against the decor view, so setContentView must come first.
    this(target, target.getWindow().getDecorView());
  }

  public SchoolNearSuccessActivity_ViewBinding(final SchoolNearSuccessActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
    view7f09008c = view;
    // Each listener is debouncing, so a quick second tap is dropped before it reaches onClick,
    // which tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title is a Toolbar; a view of another class under this id makes binding throw.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.backhome, "field 'mBackhome' and method 'onClick'");
    target.mBackhome = Utils.castView(view, R.id.backhome, "field 'mBackhome'", TextView.class);
    view7f0905ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.publishagain, "field 'mPublishagain' and method 'onClick'");
    target.mPublishagain = Utils.castView(view, R.id.publishagain, "field 'mPublishagain'", TextView.class);
    view7f0905ac = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SchoolNearSuccessActivity target = this.target;
    // Throws if the bindings were cleared already.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mTitle = null;
    target.mBackhome = null;
    target.mPublishagain = null;

    // Removing the listeners keeps the views from calling onClick on an unbound activity.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f0905ab.setOnClickListener(null);
    view7f0905ab = null;
    view7f0905ac.setOnClickListener(null);
    view7f0905ac = null;
  }
}
