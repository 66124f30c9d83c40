/*
 * Connects the activity's view fields to the views in its layout. The constructor looks up each id
 * in the source view, checks that it exists with the expected type and stores it in the matching
 * field. unbind clears every field again. The one-argument constructor uses the window's decor
 * view as the source, so the content view must already be set. unbind may run only once, because a
 * second call finds target null and throws IllegalStateException.
 */
package com.alreto.toparent.activity.home.ask4leave;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class AskLeaveDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  private AskLeaveDetailActivity target;

  public AskLeaveDetailActivity_ViewBinding(AskLeaveDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * A lookup fails with an exception naming the field when its id is missing or the view has
   * another type, so the layout and the field types must match.
   */
  public AskLeaveDetailActivity_ViewBinding(AskLeaveDetailActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.splc, "field 'recyclerView'", RecyclerView.class);
    target.stuImg = Utils.findRequiredViewAsType(source, R.id.stuImg, "field 'stuImg'", ImageView.class);
    target.stuName = Utils.findRequiredViewAsType(source, R.id.stuName, "field 'stuName'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
    target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", TextView.class);
    target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", TextView.class);
    target.recycle_pics = Utils.findRequiredViewAsType(source, R.id.pics, "field 'recycle_pics'", RecyclerView.class);
    target.record_RecylerView = Utils.findRequiredViewAsType(source, R.id.record_RecylerView, "field 'record_RecylerView'", RecyclerView.class);
    target.linear_pics = Utils.findRequiredViewAsType(source, R.id.linear_pics, "field 'linear_pics'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AskLeaveDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so any later unbind call fails at the null check above
    // instead of repeating the work.
    this.target = null;

    target.back = null;
    target.recyclerView = null;
    target.stuImg = null;
    target.stuName = null;
    target.status = null;
    target.type = null;
    target.time = null;
    target.start = null;
    target.end = null;
    target.reason = null;
    target.recycle_pics = null;
    target.record_RecylerView = null;
    target.linear_pics = null;
  }
}
