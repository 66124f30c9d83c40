/*
 * Binds the views of RegisterActivity's layout to its fields, routes their clicks to its onClick
 * method, and undoes both on unbind. The two-argument constructor does every lookup against the
 * given root view, and the one-argument form passes the activity window's decor view. Each
 * clickable view is also kept in a private field of this binder so that unbind can detach its
 * listener after the activity's fields are cleared. unbind works once per instance and throws on a
 * second call.
 */
package com.alreto.toparent.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here marks the bindings as already
   * released.
   */
  private RegisterActivity target;

  /**
   * Each of these view fields holds one view that was given a click listener, so unbind can remove
   * it later; title and area_line are not stored because they get no listener.
   */
  private View view7f06018d;

  private View view7f060307;

  private View view7f06046f;

  private View view7f060343;

  private View view7f060268;

  private View view7f060084;

  private View view7f060071;

  private View view7f060110;

  public RegisterActivity_ViewBinding(RegisterActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Every lookup is required: findRequiredView throws IllegalStateException naming the field when
   * the id is absent from source, and castView throws when the view is not of the expected class,
   * so a layout missing any of these ids fails here rather than later.
   */
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.back_Iv, "field 'mBackIv' and method 'onClick'");
    target.mBackIv = Utils.castView(view, R.id.back_Iv, "field 'mBackIv'", ImageView.class);
    view7f06018d = view;
    // All eight listeners call the same target.onClick, so the activity must tell the views apart
    // by the clicked view's id; the debouncing listener ignores a click that follows another one
    // too quickly.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.phoneNum_et, "field 'mPhoneNumEt' and method 'onClick'");
    target.mPhoneNumEt = Utils.castView(view, R.id.phoneNum_et, "field 'mPhoneNumEt'", EditText.class);
    view7f060307 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_et, "field 'mVerificationEt' and method 'onClick'");
    target.mVerificationEt = Utils.castView(view, R.id.verification_et, "field 'mVerificationEt'", EditText.class);
    view7f06046f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.verification_btn, "field 'mVerificationBtn' and method 'onClick'");
    target.mVerificationBtn = Utils.castView(view, R.id.verification_btn, "field 'mVerificationBtn'", TextView.class);
    view7f060343 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // title is bound by type only and gets no click handler.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.password_et, "field 'mPasswordEt' and method 'onClick'");
    target.mPasswordEt = Utils.castView(view, R.id.password_et, "field 'mPasswordEt'", EditText.class);
    view7f060268 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_et, "field 'areaEt' and method 'onClick'");
    target.areaEt = Utils.castView(view, R.id.area_et, "field 'areaEt'", EditText.class);
    view7f060084 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.register_btn, "field 'mRegisterBtn' and method 'onClick'");
    target.mRegisterBtn = Utils.castView(view, R.id.register_btn, "field 'mRegisterBtn'", TextView.class);
    view7f060071 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agreement, "field 'agreement' and method 'onClick'");
    target.agreement = Utils.castView(view, R.id.agreement, "field 'agreement'", TextView.class);
    view7f060110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // area_line is kept as a plain View, with no cast and no listener.
    target.area_line = Utils.findRequiredView(source, R.id.area_line, "field 'area_line'");
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // Reading target first and nulling the field before clearing anything makes a second unbind
    // throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBackIv = null;
    target.mPhoneNumEt = null;
    target.mVerificationEt = null;
    target.mVerificationBtn = null;
    target.title = null;
    target.mPasswordEt = null;
    target.areaEt = null;
    target.mRegisterBtn = null;
    target.agreement = null;
    target.area_line = null;

    // Listeners are detached after the activity's fields are cleared, reaching the views through
    // the fields saved in the constructor.
    view7f06018d.setOnClickListener(null);
    view7f06018d = null;
    view7f060307.setOnClickListener(null);
    view7f060307 = null;
    view7f06046f.setOnClickListener(null);
    view7f06046f = null;
    view7f060343.setOnClickListener(null);
    view7f060343 = null;
    view7f060268.setOnClickListener(null);
    view7f060268 = null;
    view7f060084.setOnClickListener(null);
    view7f060084 = null;
    view7f060071.setOnClickListener(null);
    view7f060071 = null;
    view7f060110.setOnClickListener(null);
    view7f060110 = null;
  }
}
