/*
 * Connects the views of PaymentDialog.ViewHolder to a layout, in the ButterKnife binding style.
 * The constructor fills every field of the holder from the source view, and unbind sets them all
 * back to null. A binding can be released only once.
 */
package com.alreto.toparent.payment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class PaymentDialog$ViewHolder_ViewBinding implements Unbinder {
  private PaymentDialog.ViewHolder target;

  /**
   * Each lookup uses Utils.findRequiredViewAsType, which fails with an exception naming the field
   * when the id is missing or the view has another type. popLayout is found by an id from the
   * com.xiaoe.shop.webcore resource class rather than the app's own R.
   */
  public PaymentDialog$ViewHolder_ViewBinding(PaymentDialog.ViewHolder target, View source) {
    this.target = target;

    target.closeBtn = Utils.findRequiredViewAsType(source, R.id.closeBtn, "field 'closeBtn'", ImageView.class);
    target.totalPrice = Utils.findRequiredViewAsType(source, R.id.totalPrice, "field 'totalPrice'", TextView.class);
    target.selectedPayType = Utils.findRequiredViewAsType(source, R.id.selectedPayType, "field 'selectedPayType'", TextView.class);
    target.weixinLayout = Utils.findRequiredViewAsType(source, R.id.weixinLayout, "field 'weixinLayout'", LinearLayout.class);
    target.zfbLayout = Utils.findRequiredViewAsType(source, R.id.zfbLayout, "field 'zfbLayout'", LinearLayout.class);
    target.payBtn = Utils.findRequiredViewAsType(source, R.id.pay_btn, "field 'payBtn'", TextView.class);
    target.popLayout = Utils.findRequiredViewAsType(source, com.xiaoe.shop.webcore.R.id.pop_layout, "field 'popLayout'", LinearLayout.class);
    target.tickWeixin = Utils.findRequiredViewAsType(source, R.id.tick_weixin, "field 'tickWeixin'", ImageView.class);
    target.tickZfb = Utils.findRequiredViewAsType(source, R.id.tick_zfb, "field 'tickZfb'", ImageView.class);
  }

  @Override
  public void unbind() {
    PaymentDialog.ViewHolder target = this.target;
    // A second unbind on the same binding throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so this binding holds no reference to the holder
    // once the call ends.
    this.target = null;

    target.closeBtn = null;
    target.totalPrice = null;
    target.selectedPayType = null;
    target.weixinLayout = null;
    target.zfbLayout = null;
    target.payBtn = null;
    target.popLayout = null;
    target.tickWeixin = null;
    target.tickZfb = null;
  }
}
