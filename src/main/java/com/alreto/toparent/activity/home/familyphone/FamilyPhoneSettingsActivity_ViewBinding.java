/*
 * Writes eleven views into the activity: back, then five FrameLayout and TextView pairs numbered
 * one to five. unbind() nulls all of them and the target. Calling unbind() after the target is
 * cleared throws IllegalStateException.
 */
package com.alreto.toparent.activity.home.familyphone;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds FamilyPhoneSettingsActivity's eleven views by id; unbind() clears them.
 */
public class FamilyPhoneSettingsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null only between construction and unbind().
   */
  private FamilyPhoneSettingsActivity target;

  public FamilyPhoneSettingsActivity_ViewBinding(FamilyPhoneSettingsActivity target) {
    // Uses the decor view, so the content view must exist before binding.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyPhoneSettingsActivity_ViewBinding(FamilyPhoneSettingsActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    // Each fN frame is bound next to its addN text. Adding or removing a pair means touching the
    // activity's fields, this constructor and unbind() together.
    target.f1 = Utils.findRequiredViewAsType(source, R.id.f1, "field 'f1'", FrameLayout.class);
    target.add1 = Utils.findRequiredViewAsType(source, R.id.add1, "field 'add1'", TextView.class);
    target.f2 = Utils.findRequiredViewAsType(source, R.id.f2, "field 'f2'", FrameLayout.class);
    target.add2 = Utils.findRequiredViewAsType(source, R.id.add2, "field 'add2'", TextView.class);
    target.f3 = Utils.findRequiredViewAsType(source, R.id.f3, "field 'f3'", FrameLayout.class);
    target.add3 = Utils.findRequiredViewAsType(source, R.id.add3, "field 'add3'", TextView.class);
    target.f4 = Utils.findRequiredViewAsType(source, R.id.f4, "field 'f4'", FrameLayout.class);
    target.add4 = Utils.findRequiredViewAsType(source, R.id.add4, "field 'add4'", TextView.class);
    target.f5 = Utils.findRequiredViewAsType(source, R.id.f5, "field 'f5'", FrameLayout.class);
    // A missing id or a view of the wrong class makes findRequiredViewAsType throw during
    // construction.
    target.add5 = Utils.findRequiredViewAsType(source, R.id.add5, "field 'add5'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyPhoneSettingsActivity target = this.target;
    // A second unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.f1 = null;
    target.add1 = null;
    target.f2 = null;
    target.add2 = null;
    target.f3 = null;
    target.add3 = null;
    target.f4 = null;
    target.add4 = null;
    target.f5 = null;
    target.add5 = null;
  }
}
