/*
 * The constructor looks each id up in the source view and stores the typed view in the activity's
 * package-visible field, so the activity reads them directly. unbind() nulls every field and the
 * target, and can be called once only. A second call throws IllegalStateException.
 */
package com.alreto.toparent.activity.home.familyphone;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds FamilyPhoneActivity's six views by id; unbind() clears them.
 */
public class FamilyPhoneActivity_ViewBinding implements Unbinder {
  /**
   * Held from construction until unbind(); null afterwards marks the bindings as cleared.
   */
  private FamilyPhoneActivity target;

  public FamilyPhoneActivity_ViewBinding(FamilyPhoneActivity target) {
    // Searches the window's decor view, so the activity's content must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public FamilyPhoneActivity_ViewBinding(FamilyPhoneActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from the tree or the view is not of the
    // given class; the quoted text names the field in that message.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.settings = Utils.findRequiredViewAsType(source, R.id.settings, "field 'settings'", TextView.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.card = Utils.findRequiredViewAsType(source, R.id.card, "field 'card'", ViewPager.class);
    target.calllog = Utils.findRequiredViewAsType(source, R.id.calllog, "field 'calllog'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    FamilyPhoneActivity target = this.target;
    // Guards against a second unbind, which would otherwise run on a cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.settings = null;
    target.swipe = null;
    target.card = null;
    target.calllog = null;
    target.empty = null;
  }
}
