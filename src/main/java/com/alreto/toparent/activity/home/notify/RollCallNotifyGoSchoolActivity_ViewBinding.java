/*
 * Binds each view field of RollCallNotifyGoSchoolActivity to the view with its layout ID and
 * clears those fields again on unbind. The constructor looks up every field, so a missing view or
 * a view of the wrong type fails while binding, not later in the activity. unbind nulls the same
 * fields and drops the target, so it can run only once per binding.
 */
package com.alreto.toparent.activity.home.notify;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class RollCallNotifyGoSchoolActivity_ViewBinding implements Unbinder {
    private RollCallNotifyGoSchoolActivity target;

    public RollCallNotifyGoSchoolActivity_ViewBinding(RollCallNotifyGoSchoolActivity target) {
        // With no root view given, lookups start from the activity window's decor view.
        this(target, target.getWindow().getDecorView());
    }

    public RollCallNotifyGoSchoolActivity_ViewBinding(RollCallNotifyGoSchoolActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
        // The title field is bound to R.id.titleTip, not R.id.title; initImmersionBar uses
        // R.id.title as the title bar.
        target.title = Utils.findRequiredViewAsType(source, R.id.titleTip, "field 'title'", TextView.class);
        target.del = Utils.findRequiredViewAsType(source, R.id.del, "field 'del'", ImageView.class);
        // The submit button is bound to R.id.ok; the activity shows or hides it depending on the
        // mode and on existing feedback.
        target.OK = Utils.findRequiredViewAsType(source, R.id.ok, "field 'OK'", TextView.class);

        target.mainTitle = Utils.findRequiredViewAsType(source, R.id.mainTitle, "field 'mainTitle'", TextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
        target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);

        target.cd = Utils.findRequiredViewAsType(source, R.id.cd, "field 'cd'", TextView.class);
        target.qj = Utils.findRequiredViewAsType(source, R.id.qj, "field 'qj'", TextView.class);
        target.lxls = Utils.findRequiredViewAsType(source, R.id.lxls, "field 'lxls'", TextView.class);

        target.start = Utils.findRequiredViewAsType(source, R.id.start, "field 'start'", TextView.class);
        target.end = Utils.findRequiredViewAsType(source, R.id.end, "field 'end'", TextView.class);
        target.linear_late = Utils.findRequiredViewAsType(source, R.id.linear_late, "field 'linear_late'", LinearLayout.class);
        target.holiday_time = Utils.findRequiredViewAsType(source, R.id.holiday_time, "field 'holiday_time'", LinearLayout.class);


        target.timeNum = Utils.findRequiredViewAsType(source, R.id.timeNum, "field 'timeNum'", EditText.class);
        target.reason = Utils.findRequiredViewAsType(source, R.id.reason, "field 'reason'", EditText.class);
        target.top_frame = Utils.findRequiredViewAsType(source, R.id.top_frame, "field 'top_frame'", FrameLayout.class);
        target.linear_options = Utils.findRequiredViewAsType(source, R.id.linear_options, "field 'linear_options'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        RollCallNotifyGoSchoolActivity target = this.target;
        // Because target is cleared just below, a second unbind finds null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Every field bound in the constructor is set back to null here, so views are not held
        // after unbinding.
        target.back = null;
        target.title = null;
        target.del = null;
        target.OK = null;

        target.mainTitle = null;
        target.time = null;
        target.name = null;
        target.content = null;

        target.cd = null;
        target.qj = null;
        target.lxls = null;

        target.start = null;
        target.end = null;
        target.linear_late = null;
        target.holiday_time = null;

        target.timeNum = null;
        target.reason = null;
        target.top_frame = null;
        target.linear_options = null;
    }
}
