/*
 * Binds HelpCenterMainActivity's back and dail_phone text views and its recycle list from a root
 * view; unbind() releases them and marks this binding as spent.
 */
package com.alreto.toparent.activity.mine.help;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds HelpCenterMainActivity's three views by id; unbind() clears them.
 */
public class HelpCenterMainActivity_ViewBinding implements Unbinder {
  private HelpCenterMainActivity target;

  public HelpCenterMainActivity_ViewBinding(HelpCenterMainActivity target) {
    // The one-argument form searches the whole window, so it only works after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public HelpCenterMainActivity_ViewBinding(HelpCenterMainActivity target, View source) {
    this.target = target;

    // back is checked as a TextView here, so the layout's back element must be a TextView or a
    // subclass of it.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.dail_phone = Utils.findRequiredViewAsType(source, R.id.dail_phone, "field 'dail_phone'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HelpCenterMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.dail_phone = null;
    target.recyclerView = null;
  }
}
