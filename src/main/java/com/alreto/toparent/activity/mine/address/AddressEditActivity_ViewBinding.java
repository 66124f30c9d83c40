/*
 * Connects AddressEditActivity's eight view fields, including the delete row del_layout, to the
 * views with matching ids and clears them again. The one-argument constructor searches the
 * window's decor view. Utils.findRequiredViewAsType uses each quoted field name in its error if a
 * view is missing or of the wrong type. unbind nulls the target reference and then every field.
 */
package com.alreto.toparent.activity.mine.address;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class AddressEditActivity_ViewBinding implements Unbinder {
    private AddressEditActivity target;

    public AddressEditActivity_ViewBinding(AddressEditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddressEditActivity_ViewBinding(AddressEditActivity target, View source) {
        this.target = target;

        target.user = Utils.findRequiredViewAsType(source, R.id.name, "field 'user'", EditText.class);
        target.phone = Utils.findRequiredViewAsType(source, R.id.phone, "field 'phone'", EditText.class);
        target.select_addr = Utils.findRequiredViewAsType(source, R.id.addr, "field 'select_addr'", TextView.class);
        target.detail_addr = Utils.findRequiredViewAsType(source, R.id.detail_addr, "field 'detail_addr'", EditText.class);
        target.add = Utils.findRequiredViewAsType(source, R.id.add, "field 'add'", TextView.class);
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.deafult = Utils.findRequiredViewAsType(source, R.id.deafult, "field 'deafult'", Switch.class);
        target.del_layout = Utils.findRequiredViewAsType(source, R.id.del_layout, "field 'del_layout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        AddressEditActivity target = this.target;
        // Because target is set to null first, a second unbind call fails here with
        // IllegalStateException rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user = null;
        target.phone = null;
        target.select_addr = null;
        target.detail_addr = null;
        target.add = null;
        target.back = null;
        target.deafult = null;
        target.del_layout = null;
    }
}
