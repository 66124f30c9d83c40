/*
 * Binds the seven controls of ChangePWDActivity: the back image, the ok and getCode buttons, and
 * four ClearEditText inputs for phone, two passwords and code. unbind() nulls every field and
 * drops this object's hold on the activity.
 */
package com.alreto.toparent.activity.mine.settings;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.ClearEditText;

/**
 * Binds ChangePWDActivity's seven views by id; unbind() clears them.
 */
public class ChangePWDActivity_ViewBinding implements Unbinder {
  private ChangePWDActivity target;

  public ChangePWDActivity_ViewBinding(ChangePWDActivity target) {
    // Uses the decor view as the root, which holds the views only once the activity's layout is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ChangePWDActivity_ViewBinding(ChangePWDActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.ok = Utils.findRequiredViewAsType(source, R.id.ok, "field 'ok'", Button.class);
    // ClearEditText is this app's own widget from com.alreto.toparent.weiget; the layout must use
    // that class for these four ids or the type check throws.
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", ClearEditText.class);
    target.pwd1 = Utils.findRequiredViewAsType(source, R.id.pwd1, "field 'pwd1'", ClearEditText.class);
    target.pwd2 = Utils.findRequiredViewAsType(source, R.id.pwd2, "field 'pwd2'", ClearEditText.class);
    target.getCode = Utils.findRequiredViewAsType(source, R.id.getCode, "field 'getCode'", Button.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", ClearEditText.class);
  }

  @Override
  public void unbind() {
    ChangePWDActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind() throw.
    this.target = null;

    target.back = null;
    target.ok = null;
    target.phone = null;
    target.pwd1 = null;
    target.pwd2 = null;
    target.getCode = null;
    target.code = null;
  }
}
