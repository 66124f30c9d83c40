/*
 * Connects a ClassSpaceFragment's view fields to the views of an inflated layout, then disconnects
 * them again. The constructor looks up each view by resource id in the source view, checks it has
 * the expected type and stores it in the matching field on the fragment. Butterknife's required
 * lookup fails with an exception if a view is absent or has another type, rather than leaving the
 * field null. unbind() nulls every field it set and drops the fragment reference, so it may be
 * called once per binding.
 */
package com.alreto.toparent.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.FloatDragLayout;

public class ClassSpaceFragment_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment from construction until unbind(); a null value is how unbind() knows
   * the bindings are already cleared.
   */
  private ClassSpaceFragment target;

  public ClassSpaceFragment_ViewBinding(ClassSpaceFragment target, View source) {
    this.target = target;

    target.mRecyclerViewSpace = Utils.findRequiredViewAsType(source, R.id.recycle_space, "field 'mRecyclerViewSpace'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.child_tv = Utils.findRequiredViewAsType(source, R.id.child_tv, "field 'child_tv'", TextView.class);
    target.album = Utils.findRequiredViewAsType(source, R.id.album, "field 'album'", TextView.class);
    // The field name and the layout id differ here: msg_count receives the view whose id is
    // read_tv, so renaming either side must keep this pairing.
    target.msg_count = Utils.findRequiredViewAsType(source, R.id.read_tv, "field 'msg_count'", TextView.class);
    target.msg_root = Utils.findRequiredViewAsType(source, R.id.msg_root, "field 'msg_root'", FrameLayout.class);
    target.classMaster = Utils.findRequiredViewAsType(source, R.id.classMaster, "field 'classMaster'", TextView.class);
    target.className = Utils.findRequiredViewAsType(source, R.id.className, "field 'className'", TextView.class);
    target.write_layout = Utils.findRequiredViewAsType(source, R.id.write_layout, "field 'write_layout'", FloatDragLayout.class);
    target.type_class = Utils.findRequiredViewAsType(source, R.id.type_class, "field 'type_class'", TextView.class);
    target.type_mine = Utils.findRequiredViewAsType(source, R.id.type_mine, "field 'type_mine'", TextView.class);
    target.blackboard = Utils.findRequiredViewAsType(source, R.id.blackboard, "field 'blackboard'", TextView.class);
    target.cert = Utils.findRequiredViewAsType(source, R.id.cert, "field 'cert'", TextView.class);
    target.banner_bg = Utils.findRequiredViewAsType(source, R.id.banner_bg, "field 'banner_bg'", ImageView.class);
    target.cl_layout = Utils.findRequiredViewAsType(source, R.id.cl_layout, "field 'cl_layout'", CollapsingToolbarLayout.class);
  }

  @Override
  public void unbind() {
    ClassSpaceFragment target = this.target;
    // A second unbind() lands here because the reference is cleared just below, which turns a
    // double release into an immediate error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field leaves the fragment holding no views after unbind(), so its code must
    // check fields for null before it touches them.
    target.mRecyclerViewSpace = null;
    target.refreshLayout = null;
    target.child_tv = null;
    target.album = null;
    target.msg_count = null;
    target.msg_root = null;
    target.classMaster = null;
    target.className = null;
    target.write_layout = null;
    target.type_class = null;
    target.type_mine = null;
    target.blackboard = null;
    target.cert = null;
    target.banner_bg = null;
    target.cl_layout = null;
  }
}
