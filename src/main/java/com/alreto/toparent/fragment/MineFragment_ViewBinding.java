/*
 * Connects each view field of MineFragment to its view in the fragment's layout, and later
 * disconnects them. The constructor looks up every id in the given root view and casts the result
 * to the field's type. It writes the result straight into the fragment's package-visible fields.
 * unbind clears the same fields in the same order. The two methods must stay in step, because a
 * field assigned in the constructor but missing from unbind keeps its view reachable after
 * unbinding.
 */
package com.alreto.toparent.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.WebView;
import com.youth.banner.Banner;

/**
 * Holds the fragment only between construction and unbind; a null target marks the bindings as
 * cleared.
 */
public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Each lookup goes through ButterKnife's required-view helpers. They throw
   * IllegalStateException, naming the quoted field, when the id is absent from source or the view
   * has another class. A layout change therefore fails here, at binding time, instead of showing
   * up later as a null field.
   */
  public MineFragment_ViewBinding(MineFragment target, View source) {
    this.target = target;

    target.personLayout = Utils.findRequiredViewAsType(source, R.id.person_layout, "field 'personLayout'", LinearLayout.class);
    target.user_icon = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'user_icon'", ImageView.class);
    target.all_service = Utils.findRequiredViewAsType(source, R.id.all_service, "field 'all_service'", TextView.class);
    target.username_tv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'username_tv'", TextView.class);
    target.phoneNum_tv = Utils.findRequiredViewAsType(source, R.id.phoneNum_tv, "field 'phoneNum_tv'", TextView.class);
    target.order_num = Utils.findRequiredViewAsType(source, R.id.order_num, "field 'order_num'", TextView.class);
    // The field frameLayout is filled from the address id and typed as TextView, so the id, not
    // the field name, decides which view lands here.
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.address, "field 'frameLayout'", TextView.class);
    target.shop_mail = Utils.findRequiredViewAsType(source, R.id.shop_mail, "field 'shop_mail'", TextView.class);
    target.booklist = Utils.findRequiredViewAsType(source, R.id.booklist, "field 'booklist'", LinearLayout.class);
    target.coupon = Utils.findRequiredViewAsType(source, R.id.coupon, "field 'coupon'", LinearLayout.class);
    target.vip = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vip'", ImageView.class);
    target.score = Utils.findRequiredViewAsType(source, R.id.score, "field 'score'", LinearLayout.class);
    target.score_tip = Utils.findRequiredViewAsType(source, R.id.score_tip, "field 'score_tip'", TextView.class);
    target.recent = Utils.findRequiredViewAsType(source, R.id.recent, "field 'recent'", TextView.class);
    target.help_center = Utils.findRequiredViewAsType(source, R.id.help_center, "field 'help_center'", TextView.class);
    target.adLayout = Utils.findRequiredViewAsType(source, R.id.adLayout, "field 'adLayout'", CardView.class);
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.adBanner, "field 'adBanner'", Banner.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SmartRefreshLayout.class);
    target.custom_service = Utils.findRequiredViewAsType(source, R.id.custom_service, "field 'custom_service'", TextView.class);
    // vip_line uses the untyped lookup, so it accepts a view of any class.
    target.vip_line = Utils.findRequiredView(source, R.id.vip_line, "field 'vip_line'");
    target.vip_item = Utils.findRequiredViewAsType(source, R.id.vip_item, "field 'vip_item'", TextView.class);
    target.vip_layout = Utils.findRequiredViewAsType(source, R.id.vip_layout, "field 'vip_layout'", LinearLayout.class);
    // msg_count is filled from the read_tv id, so searching the layout for msg_count will not find
    // it.
    target.msg_count = Utils.findRequiredViewAsType(source, R.id.read_tv, "field 'msg_count'", TextView.class);
    target.msg_root = Utils.findRequiredViewAsType(source, R.id.msg_root, "field 'msg_root'", FrameLayout.class);
    target.biz_webview = Utils.findRequiredViewAsType(source, R.id.biz_webview, "field 'biz_webview'", WebView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", TextView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.linear_all_service = Utils.findRequiredViewAsType(source, R.id.linear_all_service, "field 'linear_all_service'", LinearLayout.class);
    target.linear_recent = Utils.findRequiredViewAsType(source, R.id.linear_recent, "field 'linear_recent'", LinearLayout.class);
    target.linear_shop_mail = Utils.findRequiredViewAsType(source, R.id.linear_shop_mail, "field 'linear_shop_mail'", LinearLayout.class);
    target.linear_address = Utils.findRequiredViewAsType(source, R.id.linear_address, "field 'linear_address'", LinearLayout.class);
    target.linear_help_center = Utils.findRequiredViewAsType(source, R.id.linear_help_center, "field 'linear_help_center'", LinearLayout.class);
    target.linear_custom_service = Utils.findRequiredViewAsType(source, R.id.linear_custom_service, "field 'linear_custom_service'", LinearLayout.class);
    target.linear_settings = Utils.findRequiredViewAsType(source, R.id.linear_settings, "field 'linear_settings'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // A second call on the same binder throws here, because the first call already set target to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping this reference means the binder no longer keeps the fragment reachable.
    this.target = null;

    // Each view reference is released so the fragment does not hold views of a hierarchy it no
    // longer shows; code in the fragment that reads these fields after unbind sees null.
    target.personLayout = null;
    target.user_icon = null;
    target.all_service = null;
    target.username_tv = null;
    target.phoneNum_tv = null;
    target.order_num = null;
    target.frameLayout = null;
    target.shop_mail = null;
    target.booklist = null;
    target.coupon = null;
    target.vip = null;
    target.score = null;
    target.score_tip = null;
    target.recent = null;
    target.help_center = null;
    target.adLayout = null;
    target.adBanner = null;
    target.mSwipeLayout = null;
    target.custom_service = null;
    target.vip_line = null;
    target.vip_item = null;
    target.vip_layout = null;
    target.msg_count = null;
    target.msg_root = null;
    target.biz_webview = null;
    target.settings = null;
    target.pb = null;
    target.linear_all_service = null;
    target.linear_recent = null;
    target.linear_shop_mail = null;
    target.linear_address = null;
    target.linear_help_center = null;
    target.linear_custom_service = null;
    target.linear_settings = null;
  }
}
