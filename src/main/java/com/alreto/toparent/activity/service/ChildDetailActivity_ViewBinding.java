/*
 * Connects ChildDetailActivity's view fields to the views of its layout and clears them again. The
 * constructor looks up each id under a root view and stores the typed view into the matching
 * field. Unbind drops the target and nulls every field, and a second call is rejected.
 */
package com.alreto.toparent.activity.service;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Holds the activity until unbind; null afterwards marks the bindings as cleared.
 */
public class ChildDetailActivity_ViewBinding implements Unbinder {
  private ChildDetailActivity target;

  /**
   * Uses the window's decor view as the root, so every id is searched across the whole window.
   */
  public ChildDetailActivity_ViewBinding(ChildDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup requires the view to exist and have the given class; the quoted field name
   * identifies the field in the error if it does not.
   */
  public ChildDetailActivity_ViewBinding(ChildDetailActivity target, View source) {
    this.target = target;

    target.sex = Utils.findRequiredViewAsType(source, R.id.sex, "field 'sex'", LinearLayout.class);
    target.birthday = Utils.findRequiredViewAsType(source, R.id.birthday, "field 'birthday'", LinearLayout.class);
    target.sg = Utils.findRequiredViewAsType(source, R.id.sg, "field 'sg'", LinearLayout.class);
    target.tz = Utils.findRequiredViewAsType(source, R.id.tz, "field 'tz'", LinearLayout.class);
    target.icon = Utils.findRequiredViewAsType(source, butterknife.R.id.icon, "field 'icon'", ImageView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.mStudentNameTv = Utils.findRequiredViewAsType(source, R.id.studentName_tv, "field 'mStudentNameTv'", TextView.class);
    target.mRingTv = Utils.findRequiredViewAsType(source, R.id.ring_tv, "field 'mRingTv'", TextView.class);
    target.mSchoolTv = Utils.findRequiredViewAsType(source, R.id.school_tv, "field 'mSchoolTv'", TextView.class);
    target.mSexTv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'mSexTv'", TextView.class);
    target.mBirthTv = Utils.findRequiredViewAsType(source, R.id.birth_tv, "field 'mBirthTv'", TextView.class);
    target.mHeightTv = Utils.findRequiredViewAsType(source, R.id.height_tv, "field 'mHeightTv'", TextView.class);
    target.mWeightTv = Utils.findRequiredViewAsType(source, R.id.weight_tv, "field 'mWeightTv'", TextView.class);
    target.bindTv = Utils.findRequiredViewAsType(source, R.id.bind_tv, "field 'bindTv'", TextView.class);
    target.hobby = Utils.findRequiredViewAsType(source, R.id.hobby, "field 'hobby'", TextView.class);
    target.classes_tv = Utils.findRequiredViewAsType(source, R.id.classes_tv, "field 'classes_tv'", TextView.class);
  }

  @Override
  public void unbind() {
    ChildDetailActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sex = null;
    target.birthday = null;
    target.sg = null;
    target.tz = null;
    target.icon = null;
    target.back = null;
    target.mStudentNameTv = null;
    target.mRingTv = null;
    target.mSchoolTv = null;
    target.mSexTv = null;
    target.mBirthTv = null;
    target.mHeightTv = null;
    target.mWeightTv = null;
    target.bindTv = null;
    target.hobby = null;
    target.classes_tv = null;
  }
}
