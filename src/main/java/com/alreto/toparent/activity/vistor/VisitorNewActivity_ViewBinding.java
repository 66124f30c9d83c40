/*
 * Fills VisitorNewActivity's pager and bottom navigation fields from its layout, and unbind() sets
 * both back to null, once only.
 */
package com.alreto.toparent.activity.vistor;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jallalia.app.android.R;

/**
 * Binds VisitorNewActivity's two views by id; unbind() clears them.
 */
public class VisitorNewActivity_ViewBinding implements Unbinder {
  private VisitorNewActivity target;

  public VisitorNewActivity_ViewBinding(VisitorNewActivity target) {
    // Looks up the views under the decor view, so the layout must already be set; a missing or
    // wrongly typed view throws IllegalStateException.
    this(target, target.getWindow().getDecorView());
  }

  public VisitorNewActivity_ViewBinding(VisitorNewActivity target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    VisitorNewActivity target = this.target;
    // A repeated unbind() throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.navigationView = null;
  }
}
