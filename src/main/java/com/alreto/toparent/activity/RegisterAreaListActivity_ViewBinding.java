/*
 * Binds RegisterAreaListActivity's RecyclerView and back view to its fields, routes back clicks to
 * its onClick, and clears both on unbind.
 */
package com.alreto.toparent.activity;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class RegisterAreaListActivity_ViewBinding implements Unbinder {
  private RegisterAreaListActivity target;

  /**
   * Holds the back view so unbind can remove its click listener.
   */
  private View view7f060071;

  public RegisterAreaListActivity_ViewBinding(RegisterAreaListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RegisterAreaListActivity_ViewBinding(final RegisterAreaListActivity target, View source) {
    this.target = target;

    View view;
    // Both lookups are required: a missing id or a view of the wrong class throws
    // IllegalStateException here.
    target.mRecyclerViewArea = Utils.findRequiredViewAsType(source, R.id.recyclerView_area, "field 'mRecyclerViewArea'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.back, "field 'back_tv' and method 'onClick'");
    target.back_tv = Utils.castView(view, R.id.back, "field 'back_tv'", TextView.class);
    view7f060071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegisterAreaListActivity target = this.target;
    // A second unbind throws, because the first one nulls target before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerViewArea = null;
    target.back_tv = null;

    view7f060071.setOnClickListener(null);
    view7f060071 = null;
  }
}
