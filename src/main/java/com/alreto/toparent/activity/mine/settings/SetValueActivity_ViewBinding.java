/*
 * Connects SetValueActivity's four view fields to their layout views by id and clears them again.
 * The one-argument constructor looks them up in the window's decor view, and each lookup requires
 * the view to exist with the given type. unbind nulls the fields and may run only once.
 */
package com.alreto.toparent.activity.mine.settings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;
import com.alreto.toparent.weiget.ClearEditText;

public class SetValueActivity_ViewBinding implements Unbinder {
    private SetValueActivity target;

    public SetValueActivity_ViewBinding(SetValueActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetValueActivity_ViewBinding(SetValueActivity target, View source) {
        this.target = target;

        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.clearEditText = Utils.findRequiredViewAsType(source, R.id.neckname, "field 'clearEditText'", ClearEditText.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.save, "field 'btn_save'", TextView.class);
        target.title = Utils.findRequiredViewAsType(source, R.id.title2, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        SetValueActivity target = this.target;
        // A second unbind finds target already null and throws, so each binding must be unbound
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.back = null;
        target.clearEditText = null;
        target.btn_save = null;
        target.title = null;
    }
}
