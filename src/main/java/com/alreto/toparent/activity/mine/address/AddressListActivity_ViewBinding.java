/*
 * Fills three fields of AddressListActivity (back image, add text and the list) from one root
 * view, and nulls them again in unbind() so the activity stops holding the views.
 */
package com.alreto.toparent.activity.mine.address;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * Binds AddressListActivity's three views by id; unbind() clears them.
 */
public class AddressListActivity_ViewBinding implements Unbinder {
  private AddressListActivity target;

  public AddressListActivity_ViewBinding(AddressListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddressListActivity_ViewBinding(AddressListActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so a layout change
    // must keep these ids and types.
    target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
    // Field btn_add is bound to id add, not to an id named after the field, and is checked as a
    // TextView.
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.add, "field 'btn_add'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycle, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    AddressListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.back = null;
    target.btn_add = null;
    target.recyclerView = null;
  }
}
