/*
 * Copies nine views from the layout into the activity's fields, then unbind() sets each field and
 * the target back to null. Only the first unbind() works; after it, a call throws
 * IllegalStateException.
 */
package com.alreto.toparent.activity.home.familyphone;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds FamilyPhoneGoodsDetailActivity's nine views by id; unbind() clears them.
 */
public class FamilyPhoneGoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(); its null state blocks a second unbind.
   */
  private FamilyPhoneGoodsDetailActivity target;

  public FamilyPhoneGoodsDetailActivity_ViewBinding(FamilyPhoneGoodsDetailActivity target) {
    // Looks the views up in the window's decor view, so the layout has to be inflated already.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyPhoneGoodsDetailActivity_ViewBinding(FamilyPhoneGoodsDetailActivity target, View source) {
    this.target = target;

    // Several fields take ids under other names: introduce from js, notice from xz and BrightSpot
    // from ld. Renaming either side breaks the lookup.
    target.introduce = Utils.findRequiredViewAsType(source, R.id.js, "field 'introduce'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.notice = Utils.findRequiredViewAsType(source, R.id.xz, "field 'notice'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    // xf is the one Button; the lookup throws if that view is of another class.
    target.xf = Utils.findRequiredViewAsType(source, R.id.xf, "field 'xf'", Button.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", TextView.class);
    target.BrightSpot = Utils.findRequiredViewAsType(source, R.id.ld, "field 'BrightSpot'", TextView.class);
  }

  @Override
  public void unbind() {
    FamilyPhoneGoodsDetailActivity target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.introduce = null;
    target.name = null;
    target.time = null;
    target.notice = null;
    target.price = null;
    target.back = null;
    target.xf = null;
    target.settings = null;
    target.BrightSpot = null;
  }
}
