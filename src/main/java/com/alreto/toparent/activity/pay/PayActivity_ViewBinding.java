/*
 * Binds the views of the PayActivity layout to the activity's fields and clears them again on
 * unbind. The constructor finds each required view by ID in the given root and casts it to the
 * field's widget type. unbind nulls the same fields so the activity's views can be released, and
 * it may be called only once.
 */
package com.alreto.toparent.activity.pay;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class PayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared, so a second unbind
   * throws.
   */
  private PayActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public PayActivity_ViewBinding(PayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: if an ID is missing from source or its view has another type, Butter
   * Knife throws, naming the field from the description string. Several fields differ from their
   * IDs: good_name comes from goods_name, btn from pay, username from name and addrss from
   * rece_addr. Renaming a layout ID therefore means editing the matching line here.
   */
  public PayActivity_ViewBinding(PayActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.good_name = Utils.findRequiredViewAsType(source, R.id.goods_name, "field 'good_name'", TextView.class);
    target.goods_unit = Utils.findRequiredViewAsType(source, R.id.goods_unit, "field 'goods_unit'", TextView.class);
    target.goods_unit2 = Utils.findRequiredViewAsType(source, R.id.goods_unit2, "field 'goods_unit2'", TextView.class);
    target.target_price = Utils.findRequiredViewAsType(source, R.id.target_price, "field 'target_price'", TextView.class);
    target.src_price = Utils.findRequiredViewAsType(source, R.id.src_price, "field 'src_price'", TextView.class);
    target.fee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'fee'", TextView.class);
    target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
    target.btn = Utils.findRequiredViewAsType(source, R.id.pay, "field 'btn'", Button.class);
    target.add_addr = Utils.findRequiredViewAsType(source, R.id.add_addr, "field 'add_addr'", LinearLayout.class);
    target.addr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'addr'", LinearLayout.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.name, "field 'username'", TextView.class);
    target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
    target.addrss = Utils.findRequiredViewAsType(source, R.id.rece_addr, "field 'addrss'", TextView.class);
    target.fwdx = Utils.findRequiredViewAsType(source, R.id.show_fwdx, "field 'fwdx'", LinearLayout.class);
    target.fwdx_name = Utils.findRequiredViewAsType(source, R.id.fwdx_name, "field 'fwdx_name'", TextView.class);
    target.fwdx_class = Utils.findRequiredViewAsType(source, R.id.fwdx_class, "field 'fwdx_class'", TextView.class);
    target.fwdx_enter = Utils.findRequiredViewAsType(source, R.id.fwdx_enter, "field 'fwdx_enter'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copies the target and clears the field before nulling anything, so the guard below catches a
    // repeat call.
    PayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields set in the constructor; a field added there must be cleared here
    // too.
    target.back = null;
    target.img = null;
    target.good_name = null;
    target.goods_unit = null;
    target.goods_unit2 = null;
    target.target_price = null;
    target.src_price = null;
    target.fee = null;
    target.total = null;
    target.btn = null;
    target.add_addr = null;
    target.addr = null;
    target.username = null;
    target.phone = null;
    target.addrss = null;
    target.fwdx = null;
    target.fwdx_name = null;
    target.fwdx_class = null;
    target.fwdx_enter = null;
  }
}
