/*
 * Puts the title, time and content text views into the activity's fields and nulls them on
 * unbind(). unbind() may run only once; after that it throws IllegalStateException.
 */
package com.alreto.toparent.activity.home.leavemessage;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds LeaveMessageDetailsActivity's three views by id; unbind() clears them.
 */
public class LeaveMessageDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind(), which is how a repeat call is caught.
   */
  private LeaveMessageDetailsActivity target;

  public LeaveMessageDetailsActivity_ViewBinding(LeaveMessageDetailsActivity target) {
    // Binds against the window's decor view, which needs the layout set first.
    this(target, target.getWindow().getDecorView());
  }

  public LeaveMessageDetailsActivity_ViewBinding(LeaveMessageDetailsActivity target, View source) {
    this.target = target;

    // All three must be TextViews under these ids, or binding throws with the quoted field name.
    target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.timeTv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'timeTv'", TextView.class);
    target.contentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'contentTv'", TextView.class);
  }

  @Override
  public void unbind() {
    LeaveMessageDetailsActivity target = this.target;
    // Throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleTv = null;
    target.timeTv = null;
    target.contentTv = null;
  }
}
