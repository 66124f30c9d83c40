/*
 * Shows the coupon layout with the title "优惠券" (coupons) and closes the screen when the back icon
 * is tapped. It loads and sends no data.
 */
package com.alreto.toparent.activity.mine;

import android.widget.ImageView;

import butterknife.BindView;

import com.jallalia.app.android.R;
import com.alreto.toparent.base.BaseActivity;

public class CouponActivity extends BaseActivity {
    @BindView(R.id.back)
    ImageView back;

    @Override
    protected int getLayoutId() {
        setTitle("优惠券");
        return R.layout.activity_coupon;
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(v -> finish());
    }
}
