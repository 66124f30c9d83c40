/*
 * Butter Knife binding that fills WeakPassWordActivity's two password fields, its OK button and
 * its back image when constructed, and nulls them in unbind.
 */
package com.alreto.toparent.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds WeakPassWordActivity's four views by id; unbind() clears them.
 */
public class WeakPassWordActivity_ViewBinding implements Unbinder {
  private WeakPassWordActivity target;

  public WeakPassWordActivity_ViewBinding(WeakPassWordActivity target) {
    // Searches the window's decor view, so it works only after the activity's content view has
    // been set.
    this(target, target.getWindow().getDecorView());
  }

  public WeakPassWordActivity_ViewBinding(WeakPassWordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so a layout change
    // fails here at bind time rather than later.
    target.pass = Utils.findRequiredViewAsType(source, R.id.newPwd, "field 'pass'", EditText.class);
    target.confirmPass = Utils.findRequiredViewAsType(source, R.id.newPwd2, "field 'confirmPass'", EditText.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    WeakPassWordActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pass = null;
    target.confirmPass = null;
    target.ok = null;
    target.back = null;
  }
}
