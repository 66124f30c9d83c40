/*
 * Binds the child picker's list view and back view under a root view, using the activity's decor
 * view when no root is given. A missing id or a wrong view type makes the lookup throw. unbind
 * clears both fields once, and a second call throws because target is already null.
 */
package com.alreto.toparent.activity.home.ask4leave;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class Ask4LeaveChildSelectActivity_ViewBinding implements Unbinder {
  private Ask4LeaveChildSelectActivity target;

  public Ask4LeaveChildSelectActivity_ViewBinding(Ask4LeaveChildSelectActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public Ask4LeaveChildSelectActivity_ViewBinding(Ask4LeaveChildSelectActivity target,
      View source) {
    this.target = target;

    target.mRecyclerViewNotify = Utils.findRequiredViewAsType(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);

    target.back_tv = Utils.findRequiredViewAsType(source, R.id.back, "field 'back_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    Ask4LeaveChildSelectActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both fields bound in the constructor must be nulled here.
    target.mRecyclerViewNotify = null;

    target.back_tv = null;
  }
}
