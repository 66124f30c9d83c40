/*
 * Connects the PayResultActivity layout to the activity's fields and routes clicks on the two
 * action buttons to onViewClicked. The constructor finds each required view by ID and casts it to
 * its field type. It keeps the two clickable views so unbind can remove their listeners. unbind
 * clears every field and listener and may run only once.
 */
package com.alreto.toparent.activity.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class PayResultActivity_ViewBinding implements Unbinder {
  private PayResultActivity target;

  /**
   * Kept only so unbind can detach the listener from the check-order button; view607 does the same
   * for the back-to-main button.
   */
  private View view1002;

  private View view607;

  public PayResultActivity_ViewBinding(PayResultActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayResultActivity_ViewBinding(final PayResultActivity target, View source) {
    this.target = target;

    View view;
    target.payResultImg = Utils.findRequiredViewAsType(source, R.id.pay_result_img, "field 'payResultImg'", ImageView.class);
    target.payResultText = Utils.findRequiredViewAsType(source, R.id.pay_result_text, "field 'payResultText'", TextView.class);
    target.totalPriceT = Utils.findRequiredViewAsType(source, R.id.total_price, "field 'totalPriceT'", TextView.class);
    target.payResultHint = Utils.findRequiredViewAsType(source, R.id.pay_result_hint, "field 'payResultHint'", TextView.class);
    // Bound as a field only; its click handler is set in the activity's initView.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    target.titleName = Utils.findRequiredViewAsType(source, R.id.titleName, "field 'titleName'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.title, "field 'toolbar'", Toolbar.class);
    // One lookup yields both the field and the listener target; the description names the field
    // and the method for the error thrown when the ID is missing.
    view = Utils.findRequiredView(source, R.id.check_order_btn, "field 'checkOrderBtn' and method 'onViewClicked'");
    target.checkOrderBtn = Utils.castView(view, R.id.check_order_btn, "field 'checkOrderBtn'", TextView.class);
    view1002 = view;
    // Butter Knife's debouncing listener ignores rapid repeat clicks, so a double tap does not run
    // the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back_main_btn, "field 'backMainBtn' and method 'onViewClicked'");
    target.backMainBtn = Utils.castView(view, R.id.back_main_btn, "field 'backMainBtn'", TextView.class);
    view607 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    PayResultActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.payResultImg = null;
    target.payResultText = null;
    target.totalPriceT = null;
    target.payResultHint = null;
    target.back = null;
    target.titleName = null;
    target.toolbar = null;
    target.checkOrderBtn = null;
    target.backMainBtn = null;

    // Removing the listeners drops their references to the activity, which unbind has already
    // released from this object.
    view1002.setOnClickListener(null);
    view1002 = null;
    view607.setOnClickListener(null);
    view607 = null;
  }
}
