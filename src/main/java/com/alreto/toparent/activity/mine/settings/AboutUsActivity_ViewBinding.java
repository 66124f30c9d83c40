/*
 * Finds AboutUsActivity's four text views (back, version, agreement, privacy) under a root view
 * and stores them on the activity; unbind() sets them back to null.
 */
package com.alreto.toparent.activity.mine.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds AboutUsActivity's four views by id; unbind() clears them.
 */
public class AboutUsActivity_ViewBinding implements Unbinder {
  private AboutUsActivity target;

  public AboutUsActivity_ViewBinding(AboutUsActivity target) {
    // Searches the window's decor view, so it must run after the activity's layout is in place.
    this(target, target.getWindow().getDecorView());
  }

  public AboutUsActivity_ViewBinding(AboutUsActivity target, View source) {
    this.target = target;

    // All four are checked as TextView; any other view type under these ids makes the lookup
    // throw.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.agreement, "field 'agreement'", TextView.class);
    target.privacy = Utils.findRequiredViewAsType(source, R.id.privacy, "field 'privacy'", TextView.class);
  }

  @Override
  public void unbind() {
    AboutUsActivity target = this.target;
    // Rejects a second unbind().
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.version = null;
    target.agreement = null;
    target.privacy = null;
  }
}
