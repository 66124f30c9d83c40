/*
 * Binds SchoolActivitiesDetailActivity's views under a root view. Display-only fields are just
 * looked up and type-checked, while the seven clickable ones also get a debounced listener
 * forwarding to target.onClick and are kept in this object's own fields. unbind() nulls the
 * activity's fields, then detaches each kept view's listener and drops the view.
 */
package com.alreto.toparent.activity.service.schoolactivities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds SchoolActivitiesDetailActivity's sixteen views and sends clicks on seven of them to
 * onClick; unbind() clears them.
 */
public class SchoolActivitiesDetailActivity_ViewBinding implements Unbinder {
  private SchoolActivitiesDetailActivity target;

  /**
   * The seven view fields keep the clickable views themselves, so unbind() can remove their
   * listeners after the activity's fields are nulled.
   */
  private View view7f09008c;

  private View view7f090191;

  private View view7f090194;

  private View view7f09037d;

  private View view7f0900c8;

  private View view7f09014c;

  private View view7f09043b;

  public SchoolActivitiesDetailActivity_ViewBinding(SchoolActivitiesDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * target is final because the anonymous listeners below capture it and call its onClick.
   */
  public SchoolActivitiesDetailActivity_ViewBinding(final SchoolActivitiesDetailActivity target, View source) {
    this.target = target;

    // view is reused for each clickable lookup: found untyped first, then cast for the field, then
    // kept for unbind().
    View view;
    // findRequiredView throws if back is absent; castView then throws if it is not a TextView.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
    view7f09008c = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven listeners call the same onClick with the clicked view, so onClick has to tell
        // them apart, for example by view id.
        target.onClick(p0);
      }
    });
    // Display-only fields are bound without listeners and are not kept in this binding.
    target.mHeadImg = Utils.findRequiredViewAsType(source, R.id.head_img, "field 'mHeadImg'", ImageView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'mNameTv'", TextView.class);
    target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.feed_like_icon, "field 'mFeedLikeIcon' and method 'onClick'");
    target.mFeedLikeIcon = Utils.castView(view, R.id.feed_like_icon, "field 'mFeedLikeIcon'", ImageView.class);
    view7f090191 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mImgRecyclerView = Utils.findRequiredViewAsType(source, R.id.img_recyclerView, "field 'mImgRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.feed_like_num, "field 'mFeedLikeNum' and method 'onClick'");
    target.mFeedLikeNum = Utils.castView(view, R.id.feed_like_num, "field 'mFeedLikeNum'", TextView.class);
    view7f090194 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.feed_like_list = Utils.findRequiredViewAsType(source, R.id.feed_like_list, "field 'feed_like_list'", TextView.class);
    view = Utils.findRequiredView(source, R.id.replay_recyclerView, "field 'mReplayRecyclerView' and method 'onClick'");
    target.mReplayRecyclerView = Utils.castView(view, R.id.replay_recyclerView, "field 'mReplayRecyclerView'", RecyclerView.class);
    view7f09037d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edit_et = Utils.findRequiredViewAsType(source, R.id.edit_et, "field 'edit_et'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'onClick'");
    target.btn_publish = Utils.castView(view, R.id.btn_publish, "field 'btn_publish'", Button.class);
    view7f0900c8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // edit_mask is stored as a plain View, so only its presence is checked, not its type.
    view = Utils.findRequiredView(source, R.id.edit_mask, "field 'edit_mask' and method 'onClick'");
    target.edit_mask = view;
    view7f09014c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.titleSpace = Utils.findRequiredViewAsType(source, R.id.titleSpace, "field 'titleSpace'", TextView.class);
    // mTitle is an androidx Toolbar under id title; a framework Toolbar there would fail the cast
    // check.
    view = Utils.findRequiredView(source, R.id.title, "field 'mTitle' and method 'onClick'");
    target.mTitle = Utils.castView(view, R.id.title, "field 'mTitle'", Toolbar.class);
    view7f09043b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.video_play_layout = Utils.findRequiredViewAsType(source, R.id.video_play_layout, "field 'video_play_layout'", FrameLayout.class);
    target.video_img = Utils.findRequiredViewAsType(source, R.id.video_img, "field 'video_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading target into a local first lets the method null the field and still clear the
    // activity's views.
    SchoolActivitiesDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Both the field clearing and the listener removal use the local target and the kept views, so
    // their order does not affect the result.
    target.mBack = null;
    target.mHeadImg = null;
    target.mNameTv = null;
    target.mContentTv = null;
    target.mFeedLikeIcon = null;
    target.mImgRecyclerView = null;
    target.mFeedLikeNum = null;
    target.feed_like_list = null;
    target.mReplayRecyclerView = null;
    target.edit_et = null;
    target.btn_publish = null;
    target.edit_mask = null;
    target.titleSpace = null;
    target.mTitle = null;
    target.video_play_layout = null;
    target.video_img = null;

    // Removing each listener drops its captured reference to the activity along with it.
    view7f09008c.setOnClickListener(null);
    view7f09008c = null;
    view7f090191.setOnClickListener(null);
    view7f090191 = null;
    view7f090194.setOnClickListener(null);
    view7f090194 = null;
    view7f09037d.setOnClickListener(null);
    view7f09037d = null;
    view7f0900c8.setOnClickListener(null);
    view7f0900c8 = null;
    view7f09014c.setOnClickListener(null);
    view7f09014c = null;
    view7f09043b.setOnClickListener(null);
    view7f09043b = null;
  }
}
