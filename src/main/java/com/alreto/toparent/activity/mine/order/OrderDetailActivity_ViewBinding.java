/*
 * Binds the view fields of OrderDetailActivity to views in its layout and clears them again. The
 * one-argument constructor uses the window's decor view as the root and hands it to the
 * two-argument one, which looks up each id with findRequiredViewAsType, so a missing view fails at
 * bind time rather than on later use. unbind sets target and every field back to null and may run
 * only once per binding.
 */
package com.alreto.toparent.activity.mine.order;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class OrderDetailActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled; null after unbind, which is how a second unbind is
     * detected.
     */
    private OrderDetailActivity target;

    /**
     * The decor view covers the whole window, so this form only finds the views once the
     * activity's content view has been set.
     */
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * The description strings only name the field in the failure message; note that img is bound
     * to good_img, shdd to shdd_addr and user to name.
     */
    public OrderDetailActivity_ViewBinding(OrderDetailActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        // The id comes from butterknife's R rather than the app's, matching the @BindView on the
        // time field.
        target.time = Utils.findRequiredViewAsType(source, butterknife.R.id.time, "field 'time'", TextView.class);
        target.good_name = Utils.findRequiredViewAsType(source, R.id.good_name, "field 'good_name'", TextView.class);
        target.good_price = Utils.findRequiredViewAsType(source, R.id.good_price, "field 'good_price'", TextView.class);
        target.good_units = Utils.findRequiredViewAsType(source, R.id.good_units, "field 'good_units'", TextView.class);
        target.good_price2 = Utils.findRequiredViewAsType(source, R.id.good_price2, "field 'good_price2'", TextView.class);
        target.fee = Utils.findRequiredViewAsType(source, R.id.fee, "field 'fee'", TextView.class);
        target.total = Utils.findRequiredViewAsType(source, R.id.total, "field 'total'", TextView.class);
        target.order_num = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'order_num'", TextView.class);
        target.fee_fun = Utils.findRequiredViewAsType(source, R.id.fee_fun, "field 'fee_fun'", TextView.class);
        target.order_fun = Utils.findRequiredViewAsType(source, R.id.order_fun, "field 'order_fun'", TextView.class);
        target.order_time = Utils.findRequiredViewAsType(source, R.id.order_time, "field 'order_time'", TextView.class);
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
        target.btn1 = Utils.findRequiredViewAsType(source, R.id.btn1, "field 'btn1'", Button.class);
        target.btn2 = Utils.findRequiredViewAsType(source, R.id.btn2, "field 'btn2'", Button.class);
        target.img = Utils.findRequiredViewAsType(source, R.id.good_img, "field 'img'", ImageView.class);
        target.sf_price = Utils.findRequiredViewAsType(source, R.id.sf_price, "field 'sf_price'", TextView.class);
        target.shdd = Utils.findRequiredViewAsType(source, R.id.shdd_addr, "field 'shdd'", LinearLayout.class);
        target.user = Utils.findRequiredViewAsType(source, R.id.name, "field 'user'", TextView.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", TextView.class);
        target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address'", TextView.class);
        target.show_fwdx = Utils.findRequiredViewAsType(source, R.id.show_fwdx, "field 'show_fwdx'", LinearLayout.class);
        target.fwdx_name = Utils.findRequiredViewAsType(source, R.id.fwdx_name, "field 'fwdx_name'", TextView.class);
        target.fwdx_class = Utils.findRequiredViewAsType(source, R.id.fwdx_class, "field 'fwdx_class'", TextView.class);
        target.sent_no = Utils.findRequiredViewAsType(source, R.id.sent_no, "field 'sent_no'", TextView.class);
        target.right_tv = Utils.findRequiredViewAsType(source, R.id.right_tv, "field 'right_tv'", TextView.class);
    }

    /**
     * Clears target before the fields so a repeated call fails fast; afterwards the activity holds
     * no references to these views.
     */
    @Override
    public void unbind() {
        OrderDetailActivity target = this.target;
        // The IllegalStateException marks a second unbind on the same binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.status = null;
        target.time = null;
        target.good_name = null;
        target.good_price = null;
        target.good_units = null;
        target.good_price2 = null;
        target.fee = null;
        target.total = null;
        target.order_num = null;
        target.fee_fun = null;
        target.order_fun = null;
        target.order_time = null;
        target.empty = null;
        target.btn1 = null;
        target.btn2 = null;
        target.img = null;
        target.sf_price = null;
        target.shdd = null;
        target.user = null;
        target.phone = null;
        target.address = null;
        target.show_fwdx = null;
        target.fwdx_name = null;
        target.fwdx_class = null;
        target.sent_no = null;
        target.right_tv = null;
    }
}
