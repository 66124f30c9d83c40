/*
 * Binds the login layout's views into LoginActivity's fields and clears them again. The
 * constructors look each view up by id under a root view, failing when a view is missing or has
 * the wrong type; unbind then nulls every field and may run only once per binding.
 */
package com.alreto.toparent.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  public LoginActivity_ViewBinding(LoginActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // Each lookup carries a field description, so a missing or mistyped view raises an error that
    // names the field.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.img, "field 'mImg'", ImageView.class);
    target.mAccount = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccount'", EditText.class);
    target.mZhanghaoLL = Utils.findRequiredViewAsType(source, R.id.zhanghaoLL, "field 'mZhanghaoLL'", LinearLayout.class);
    target.mPassword = Utils.findRequiredViewAsType(source, R.id.password, "field 'mPassword'", EditText.class);
    target.lookPassword = Utils.findRequiredViewAsType(source, R.id.lookPassword, "field 'lookPassword'", ToggleButton.class);
    target.mPasswordLL = Utils.findRequiredViewAsType(source, R.id.passwordLL, "field 'mPasswordLL'", LinearLayout.class);
    // mView is a plain View, so it is looked up without a type cast.
    target.mView = Utils.findRequiredView(source, R.id.view, "field 'mView'");
    target.mLoginBtn = Utils.findRequiredViewAsType(source, R.id.loginBtn, "field 'mLoginBtn'", Button.class);
    target.mForgetpaw = Utils.findRequiredViewAsType(source, R.id.forgetpaw, "field 'mForgetpaw'", TextView.class);
    target.mRegisterTv = Utils.findRequiredViewAsType(source, R.id.register_tv, "field 'mRegisterTv'", TextView.class);
    target.mPasswordForgetLayout = Utils.findRequiredViewAsType(source, R.id.password_forget_layout, "field 'mPasswordForgetLayout'", LinearLayout.class);
    target.mVersionName = Utils.findRequiredViewAsType(source, R.id.versionName, "field 'mVersionName'", TextView.class);
    target.jump = Utils.findRequiredViewAsType(source, R.id.jump, "field 'jump'", Button.class);
    target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", ImageView.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the activity's references to the views once the binding is
    // released.
    target.mImg = null;
    target.mAccount = null;
    target.mZhanghaoLL = null;
    target.mPassword = null;
    target.lookPassword = null;
    target.mPasswordLL = null;
    target.mView = null;
    target.mLoginBtn = null;
    target.mForgetpaw = null;
    target.mRegisterTv = null;
    target.mPasswordForgetLayout = null;
    target.mVersionName = null;
    target.jump = null;
    target.close = null;
  }
}
