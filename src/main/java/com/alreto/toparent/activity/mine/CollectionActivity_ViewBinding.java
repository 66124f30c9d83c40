/*
 * Connects CollectionActivity's back field to the view with id back under a root view, and undoes
 * that link when unbind() runs.
 */
package com.alreto.toparent.activity.mine;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds CollectionActivity's one view by id; unbind() clears it.
 */
public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // The decor view is the search root, so the activity's layout must be set before this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public CollectionActivity_ViewBinding(CollectionActivity target, View source) {
    this.target = target;

    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionActivity target = this.target;
    // Calling unbind() a second time throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
  }
}
