/*
 * Connects SettingsActivity's eleven view fields to layout views by id and clears them on unbind.
 * Each lookup goes through findRequiredViewAsType, which fails with the quoted field name when a
 * view is missing or has another type, so the layout must contain every id used here. The
 * one-argument constructor searches the window's decor view, so the content view must already be
 * set.
 */
package com.alreto.toparent.activity.mine.settings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class SettingsActivity_ViewBinding implements Unbinder {
    private SettingsActivity target;

    /**
     * Uses the activity's decor view as the root, which covers every view in the window.
     */
    public SettingsActivity_ViewBinding(SettingsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SettingsActivity_ViewBinding(SettingsActivity target, View source) {
        this.target = target;

        // back is bound here and then looked up again in SettingsActivity.initView; both refer to
        // R.id.back.
        target.back = Utils.findRequiredViewAsType(source, R.id.back, "field 'back'", ImageView.class);
        target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
        target.cache = Utils.findRequiredViewAsType(source, R.id.cache, "field 'cache'", LinearLayout.class);
        target.loginout_layout = Utils.findRequiredViewAsType(source, R.id.loginout_layout, "field 'loginout_layout'", LinearLayout.class);
        target.about_us = Utils.findRequiredViewAsType(source, R.id.about_us, "field 'about_us'", LinearLayout.class);
        target.push = Utils.findRequiredViewAsType(source, R.id.push, "field 'push'", Switch.class);
        target.push_tips = Utils.findRequiredViewAsType(source, R.id.push_tips, "field 'push_tips'", TextView.class);
        target.safe = Utils.findRequiredViewAsType(source, R.id.safe, "field 'safe'", FrameLayout.class);
        target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", LinearLayout.class);
        target.update = Utils.findRequiredViewAsType(source, R.id.update, "field 'update'", LinearLayout.class);
        target.switch_area = Utils.findRequiredViewAsType(source, R.id.switch_area, "field 'switch_area'", FrameLayout.class);
    }

    @Override
    public void unbind() {
        SettingsActivity target = this.target;
        // Unbinding twice throws, since the first call already nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field lets the views be collected after the activity is gone, and any
        // later use of them fails at once.
        target.back = null;
        target.version = null;
        target.cache = null;
        target.loginout_layout = null;
        target.about_us = null;
        target.push = null;
        target.push_tips = null;
        target.safe = null;
        target.share = null;
        target.update = null;
        target.switch_area = null;
    }
}
