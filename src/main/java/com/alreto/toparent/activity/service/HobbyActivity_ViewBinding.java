/*
 * Looks up HobbyActivity's four view fields by id in its layout, and unbind nulls them again. No
 * click listeners are attached here, because HobbyActivity sets its own in setListener. Each
 * lookup is required, so a layout missing one of these ids throws at bind time.
 */
package com.alreto.toparent.activity.service;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.king.zxing.R;

public class HobbyActivity_ViewBinding implements Unbinder {
  private HobbyActivity target;

  @UiThread
  public HobbyActivity_ViewBinding(HobbyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HobbyActivity_ViewBinding(HobbyActivity target, View source) {
    this.target = target;

    // The add id comes from the imported R class, while the other three ids are taken from the
    // app's own R class.
    target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.back, "field 'back'", TextView.class);
    target.hobby = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.hobby, "field 'hobby'", RecyclerView.class);
    target.ok = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.ok, "field 'ok'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HobbyActivity target = this.target;
    // A second unbind call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.add = null;
    target.back = null;
    target.hobby = null;
    target.ok = null;
  }
}
