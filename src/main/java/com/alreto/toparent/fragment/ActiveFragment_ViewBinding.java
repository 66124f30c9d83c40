/*
 * Binds the views of an ActiveFragment's layout into that fragment's fields and routes taps on
 * five of them to its single onClick method, following the ButterKnife generated-binding pattern.
 * The constructor looks up every view by id in the supplied root, casts it to the field's type and
 * stores it. For each clickable view it also keeps the view itself and attaches a debounced
 * listener. unbind() reverses all of this once: it clears the fragment's fields, detaches the five
 * listeners and drops its own references.
 */
package com.alreto.toparent.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.CircleImageView;
import com.alreto.toparent.weiget.WebView;

/**
 * Holds the link between one fragment and its inflated layout from the constructor until unbind();
 * one instance serves one binding.
 */
public class ActiveFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind(); a null value is how a second unbind() call is
   * detected.
   */
  private ActiveFragment target;

  /**
   * The five clickable views are kept here because unbind() has already nulled the fragment's
   * fields before it detaches their listeners.
   */
  private View editClick;
  private View userIconClick;
  private View childClick;
  private View addImgClick;
  private View layoutLayoutClick;

  /**
   * Any id missing from source, or bound to a view of the wrong type, makes the Utils lookup
   * throw, and the quoted description names the field in that message. All lookups run against the
   * one source view passed in.
   */
  public ActiveFragment_ViewBinding(final ActiveFragment target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same steps: look it up once, cast it into the fragment
    // field, remember it, then attach a DebouncingOnClickListener. Every listener forwards the
    // tapped view to the same target.onClick, so that method has to tell the five apart by the
    // view it receives.
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onClick'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", ImageView.class);
    editClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.user_icon, "field 'user_icon' and method 'onClick'");
    target.user_icon = Utils.castView(view, R.id.user_icon, "field 'user_icon'", CircleImageView.class);
    userIconClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.username_tv = Utils.findRequiredViewAsType(source, R.id.username_tv, "field 'username_tv'", TextView.class);
    target.phoneNum_tv = Utils.findRequiredViewAsType(source, R.id.phoneNum_tv, "field 'phoneNum_tv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.child_tv, "field 'child_tv' and method 'onClick'");
    target.child_tv = Utils.castView(view, R.id.child_tv, "field 'child_tv'", TextView.class);
    childClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The field msg_count is filled from the view with id read_tv, so the field name and the
    // layout id differ.
    target.msg_count = Utils.findRequiredViewAsType(source, R.id.read_tv, "field 'msg_count'", TextView.class);
    target.items = Utils.findRequiredViewAsType(source, R.id.items, "field 'items'", RecyclerView.class);
    target.head_img = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'head_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.add_img, "field 'add_img' and method 'onClick'");
    target.add_img = Utils.castView(view, R.id.add_img, "field 'add_img'", ImageView.class);
    addImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.schoolName_tv = Utils.findRequiredViewAsType(source, R.id.schoolName_tv, "field 'schoolName_tv'", TextView.class);
    target.className_tv = Utils.findRequiredViewAsType(source, R.id.className_tv, "field 'className_tv'", TextView.class);
    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
    target.img_recyclerView = Utils.findRequiredViewAsType(source, R.id.img_recyclerView, "field 'img_recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.layout_layout, "field 'layout_layout' and method 'onClick'");
    target.layout_layout = Utils.castView(view, R.id.layout_layout, "field 'layout_layout'", LinearLayout.class);
    layoutLayoutClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.childinfo_layout = Utils.findRequiredViewAsType(source, R.id.childinfo_layout, "field 'childinfo_layout'", RelativeLayout.class);
    target.child_layout = Utils.findRequiredViewAsType(source, R.id.child_layout, "field 'child_layout'", LinearLayout.class);
    target.homehorizontal_view = Utils.findRequiredViewAsType(source, R.id.homehorizontal_view, "field 'homehorizontal_view'", RecyclerView.class);
    target.pb = Utils.findRequiredViewAsType(source, R.id.pb, "field 'pb'", ProgressBar.class);
    target.scrollview = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollview'", NestedScrollView.class);
    // This is the WebView from com.alreto.toparent.weiget, not the platform one.
    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", WebView.class);
    target.mSwipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'mSwipeLayout'", SmartRefreshLayout.class);
    target.msg_root = Utils.findRequiredViewAsType(source, R.id.msg_root, "field 'msg_root'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    // The fragment is read into a local and this.target is nulled before any field is cleared. A
    // repeated call therefore finds null and throws instead of clearing twice.
    ActiveFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edit = null;
    target.user_icon = null;
    target.username_tv = null;
    target.phoneNum_tv = null;
    target.child_tv = null;
    target.msg_count = null;
    target.items = null;
    target.head_img = null;
    target.add_img = null;
    target.name_tv = null;
    target.schoolName_tv = null;
    target.className_tv = null;
    target.content_tv = null;
    target.img_recyclerView = null;
    target.layout_layout = null;
    target.childinfo_layout = null;
    target.child_layout = null;
    target.homehorizontal_view = null;
    target.pb = null;
    target.scrollview = null;
    target.webView = null;
    target.mSwipeLayout = null;
    target.msg_root = null;

    // Listeners are removed through the views remembered in the constructor, since the fragment's
    // own references to them were set to null above.
    editClick.setOnClickListener(null);
    editClick = null;
    userIconClick.setOnClickListener(null);
    userIconClick = null;
    childClick.setOnClickListener(null);
    childClick = null;
    addImgClick.setOnClickListener(null);
    addImgClick = null;
    layoutLayoutClick.setOnClickListener(null);
    layoutLayoutClick = null;
  }
}
