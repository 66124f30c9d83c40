/*
 * Connects BlackBoardAndCertificateActivity's four view fields to their layout views by id, and
 * unbind sets them back to null. The one-argument constructor searches the activity's window decor
 * view. findRequiredViewAsType fails when a view is missing or has another type, and the message
 * names the field.
 */
package com.alreto.toparent.activity.classspace;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;

public class BlackBoardAndCertificateActivity_ViewBinding implements Unbinder {
  private BlackBoardAndCertificateActivity target;

  public BlackBoardAndCertificateActivity_ViewBinding(BlackBoardAndCertificateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public BlackBoardAndCertificateActivity_ViewBinding(BlackBoardAndCertificateActivity target,
          View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recycle_space = Utils.findRequiredViewAsType(source, R.id.recycle_space, "field 'recycle_space'", RecyclerView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title_, "field 'title'", TextView.class);
  }

  /**
   * A second call finds target already null and throws, so unbind can run only once per binding.
   */
  @Override
  public void unbind() {
    BlackBoardAndCertificateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's reference is dropped before the fields are cleared, so it no longer holds the
    // activity.
    this.target = null;

    target.back = null;
    target.refreshLayout = null;
    target.recycle_space = null;
    target.title = null;
  }
}
