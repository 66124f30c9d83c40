/*
 * Binds SwitchAreaActivity's area list and back image from a root view and sets both fields back
 * to null in unbind().
 */
package com.alreto.toparent.activity.mine.settings;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds SwitchAreaActivity's two views by id; unbind() clears them.
 */
public class SwitchAreaActivity_ViewBinding implements Unbinder {
  private SwitchAreaActivity target;

  public SwitchAreaActivity_ViewBinding(SwitchAreaActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SwitchAreaActivity_ViewBinding(SwitchAreaActivity target, View source) {
    this.target = target;

    // Both lookups throw on a missing id or a wrong type, so binding fails early rather than
    // leaving recycle_area null.
    target.recycle_area = Utils.findRequiredViewAsType(source, R.id.recycle_area, "field 'recycle_area'", RecyclerView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    SwitchAreaActivity target = this.target;
    // Only the first unbind() gets past this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recycle_area = null;
    target.back = null;
  }
}
