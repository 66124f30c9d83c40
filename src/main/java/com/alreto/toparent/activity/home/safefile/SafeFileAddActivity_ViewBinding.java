/*
 * Assigns SafeFileAddActivity's seven view fields from views in its layout and clears them again
 * on unbind. Each lookup uses Utils.findRequiredViewAsType, which fails when a view is missing or
 * has the wrong type.
 */
package com.alreto.toparent.activity.home.safefile;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.king.zxing.R;
import com.alreto.toparent.weiget.MyGridView;

public class SafeFileAddActivity_ViewBinding implements Unbinder {
  private SafeFileAddActivity target;

  public SafeFileAddActivity_ViewBinding(SafeFileAddActivity target) {
    // Searches the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public SafeFileAddActivity_ViewBinding(SafeFileAddActivity target, View source) {
    this.target = target;

    // The content id comes from the imported R class, and the other ids come from the
    // application's R.
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", EditText.class);
    target.photoGridView = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.photoGridView, "field 'photoGridView'", MyGridView.class);
    target.classes = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.classes, "field 'classes'", TextView.class);
    target.range = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.range, "field 'range'", FrameLayout.class);
    target.validTips = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.valid_tips, "field 'validTips'", TextView.class);
    target.frameVaild = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.frame_vaild, "field 'frameVaild'", FrameLayout.class);
    target.typeRecyclerView = Utils.findRequiredViewAsType(source, com.jallalia.app.android.R.id.type_recycler_view, "field 'typeRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SafeFileAddActivity target = this.target;
    // Unbinding is allowed once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from keeping references to its views after unbind.
    target.content = null;
    target.photoGridView = null;
    target.classes = null;
    target.range = null;
    target.validTips = null;
    target.frameVaild = null;
    target.typeRecyclerView = null;
  }
}
