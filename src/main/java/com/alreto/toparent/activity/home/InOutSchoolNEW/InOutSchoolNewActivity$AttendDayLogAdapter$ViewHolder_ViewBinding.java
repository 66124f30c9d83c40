/*
 * ButterKnife binding for the log row ViewHolder: the constructor fills its optmsg and logtime
 * TextViews from the row view, and unbind clears them again. findRequiredViewAsType fails at bind
 * time if either id is missing from the row or is not a TextView.
 */
package com.alreto.toparent.activity.home.InOutSchoolNEW;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class InOutSchoolNewActivity$AttendDayLogAdapter$ViewHolder_ViewBinding implements Unbinder {
  private InOutSchoolNewActivity.AttendDayLogAdapter.ViewHolder target;

  public InOutSchoolNewActivity$AttendDayLogAdapter$ViewHolder_ViewBinding(InOutSchoolNewActivity.AttendDayLogAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.optmsg = Utils.findRequiredViewAsType(source, R.id.optmsg, "field 'optmsg'", TextView.class);
    target.logtime = Utils.findRequiredViewAsType(source, R.id.logtime, "field 'logtime'", TextView.class);
  }

  @Override
  public void unbind() {
    InOutSchoolNewActivity.AttendDayLogAdapter.ViewHolder target = this.target;
    // Only the first unbind call succeeds; target is cleared before the fields, so a second call
    // throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.optmsg = null;
    target.logtime = null;
  }
}
