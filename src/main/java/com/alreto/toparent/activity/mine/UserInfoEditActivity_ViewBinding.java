/*
 * View binder for UserInfoEditActivity in the ButterKnife style. The constructor looks up 14 views
 * by id under a root view and assigns them to the activity's fields. unbind sets those same fields
 * back to null and can run only once.
 */
package com.alreto.toparent.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class UserInfoEditActivity_ViewBinding implements Unbinder {
  private UserInfoEditActivity target;

  /**
   * With no root view given, the window's decor view is used, so every id is searched in the whole
   * window.
   */
  public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public UserInfoEditActivity_ViewBinding(UserInfoEditActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is missing or the view has a different type. The
    // quoted field name appears in that error message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", LinearLayout.class);
    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", LinearLayout.class);
    target.edu = Utils.findRequiredViewAsType(source, R.id.edu, "field 'edu'", LinearLayout.class);
    target.job = Utils.findRequiredViewAsType(source, R.id.job, "field 'job'", LinearLayout.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", LinearLayout.class);
    target.roundImageView = Utils.findRequiredViewAsType(source, R.id.icon, "field 'roundImageView'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", Toolbar.class);
    target.mNeckname = Utils.findRequiredViewAsType(source, R.id.neckname, "field 'mNeckname'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'mSexTv'", TextView.class);
    target.mBirthdayTv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'mBirthdayTv'", TextView.class);
    target.mEduTv = Utils.findRequiredViewAsType(source, R.id.edu_tv, "field 'mEduTv'", TextView.class);
    target.mJobTv = Utils.findRequiredViewAsType(source, R.id.job_tv, "field 'mJobTv'", TextView.class);
  }

  @Override
  public void unbind() {
    UserInfoEditActivity target = this.target;
    // Clearing target first makes a second unbind call throw instead of silently nulling the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.birthday = null;
    target.sex = null;
    target.edu = null;
    target.job = null;
    target.sign = null;
    target.name = null;
    target.roundImageView = null;
    target.mTitle = null;
    target.mNeckname = null;
    target.mSexTv = null;
    target.mBirthdayTv = null;
    target.mEduTv = null;
    target.mJobTv = null;
  }
}
