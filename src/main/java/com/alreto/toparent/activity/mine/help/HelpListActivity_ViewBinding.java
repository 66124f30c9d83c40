/*
 * Stores HelpListActivity's title2 and back text views and its recycle list, found under one root
 * view, and clears the three fields when unbind() is called.
 */
package com.alreto.toparent.activity.mine.help;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds HelpListActivity's three views by id; unbind() clears them.
 */
public class HelpListActivity_ViewBinding implements Unbinder {
  private HelpListActivity target;

  public HelpListActivity_ViewBinding(HelpListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public HelpListActivity_ViewBinding(HelpListActivity target, View source) {
    this.target = target;

    // The third argument only names the field in the error thrown when the id is missing or the
    // view has the wrong type.
    target.title2 = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title2'", TextView.class);
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.recycle = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recycle'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HelpListActivity target = this.target;
    // unbind() may run once; the null check rejects later calls.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title2 = null;
    target.back = null;
    target.recycle = null;
  }
}
