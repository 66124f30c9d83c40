/*
 * Binds SafeFragment's banner, refresh layout, lists, text and image fields to views of its
 * layout, and clears them in unbind. The constructor looks up each id in the root view and casts
 * the result to the field's type. It throws IllegalStateException, naming the field, when a view
 * is absent or of another class. unbind nulls the same fields and throws if it is called a second
 * time.
 */
package com.alreto.toparent.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.FloatDragLayout;
import com.alreto.toparent.weiget.WebView;
import com.youth.banner.Banner;

public class SafeFragment_ViewBinding implements Unbinder {
  private SafeFragment target;

  public SafeFragment_ViewBinding(SafeFragment target, View source) {
    this.target = target;

    target.banner  = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SmartRefreshLayout.class);
    target.news_recycle = Utils.findRequiredViewAsType(source, R.id.news_recycle, "field 'news_recycle'", RecyclerView.class);
    target.news_lookall = Utils.findRequiredViewAsType(source, R.id.news_lookall, "field 'news_lookall'", TextView.class);
    target.biz_webview = Utils.findRequiredViewAsType(source, R.id.biz_webview, "field 'biz_webview'", WebView.class);
    target.safe_msg_enter = Utils.findRequiredViewAsType(source, R.id.safe_msg_enter, "field 'safe_msg_enter'", ImageView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    // safe_msg_recyclerView is filled from the safe_msg_recycle id, so the field name and the id
    // differ.
    target.safe_msg_recyclerView = Utils.findRequiredViewAsType(source, R.id.safe_msg_recycle, "field 'safe_msg_recyclerView'", RecyclerView.class);
    target.linear_msg_root = Utils.findRequiredViewAsType(source, R.id.linear_msg_root, "field 'linear_msg_root'", LinearLayout.class);
    target.normal_module = Utils.findRequiredViewAsType(source, R.id.normal_module, "field 'normal_module'", RecyclerView.class);
    target.hot_module = Utils.findRequiredViewAsType(source, R.id.hot_module, "field 'hot_module'", RecyclerView.class);
    // sign comes from the sign_layout id and is typed as the app's FloatDragLayout, so the view
    // with that id must be of that class.
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign_layout, "field 'sign'", FloatDragLayout.class);
    target.child_tv = Utils.findRequiredViewAsType(source, R.id.child_tv, "field 'child_tv'", TextView.class);
    target.school  = Utils.findRequiredViewAsType(source, R.id.school, "field 'school'", TextView.class);
    // notifyNumber reads the read_tv id, which MineFragment's binding also uses; each binding
    // searches only the root view it is given.
    target.notifyNumber  = Utils.findRequiredViewAsType(source, R.id.read_tv, "field 'notifyNumber'", TextView.class);
    target.notify_layout  = Utils.findRequiredViewAsType(source, R.id.notify_layout, "field 'notify_layout'", FrameLayout.class);
    target.sign_img = Utils.findRequiredViewAsType(source, R.id.sign_img, "field 'sign_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    SafeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes a repeated unbind fail the check above.
    this.target = null;

    target.banner = null;
    target.swipeLayout = null;
    target.news_recycle = null;
    target.news_lookall = null;
    target.biz_webview = null;
    target.safe_msg_enter = null;
    target.pb=null;
    target.safe_msg_recyclerView=null;
    target.linear_msg_root=null;
    target.normal_module=null;
    target.hot_module =null;
    target.sign =null;
    target.child_tv = null;
    target.school = null;
    target.notifyNumber = null;
    target.notify_layout = null;
    target.sign_img = null;
  }
}
