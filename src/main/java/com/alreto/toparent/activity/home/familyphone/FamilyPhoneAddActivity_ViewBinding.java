/*
 * Fills the activity's five fields from the layout and nulls them on unbind(). unbind() succeeds
 * only once; a second call throws IllegalStateException.
 */
package com.alreto.toparent.activity.home.familyphone;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.ClearEditText;

/**
 * Binds FamilyPhoneAddActivity's five views by id; unbind() clears them.
 */
public class FamilyPhoneAddActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind(), which is how a repeated unbind is detected.
   */
  private FamilyPhoneAddActivity target;

  public FamilyPhoneAddActivity_ViewBinding(FamilyPhoneAddActivity target) {
    // Uses the window's decor view, so setContentView must have run before this binding.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyPhoneAddActivity_ViewBinding(FamilyPhoneAddActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.save = Utils.findRequiredViewAsType(source, R.id.save, "field 'save'", TextView.class);
    // phone and name are ClearEditText, so the layout's views must be of that class or the lookup
    // throws.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ClearEditText.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", ClearEditText.class);
    // The field title is bound from the id deal_name; the field names do not always match the ids.
    target.title = Utils.findRequiredViewAsType(source, R.id.deal_name, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyPhoneAddActivity target = this.target;
    // A second unbind throws here instead of touching a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.save = null;
    target.phone = null;
    target.name = null;
    target.title = null;
  }
}
