/*
 * Binds SafeFileDetailActivity's fields to views found by id and routes clicks on the back and
 * delete views to the activity's onClick. The constructor looks up every view, and a required
 * lookup that finds no view or a view of the wrong type throws at once. unbind() must run at most
 * once: it clears the target's view fields and removes both click listeners.
 */
package com.alreto.toparent.activity.home.safefile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class SafeFileDetailActivity_ViewBinding implements Unbinder {
    private SafeFileDetailActivity target;

    /**
     * The two clickable views are kept here so that unbind can remove their listeners.
     */
    private View backView;
    private View deleteView;

    /**
     * Uses the activity window's decor view as the root for all lookups.
     */
    public SafeFileDetailActivity_ViewBinding(SafeFileDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each lookup's message names the field and method, which appear in the exception if the id is
     * missing from the layout.
     */
    public SafeFileDetailActivity_ViewBinding(final SafeFileDetailActivity target, View source) {
        this.target = target;
        View view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
        backView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before calling the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
        target.creat_time = Utils.findRequiredViewAsType(source, R.id.creat_time, "field 'creat_time'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        View view1 = Utils.findRequiredView(source, R.id.delect_tv, "field 'delect_tv' and method 'onClick'");
        target.delect_tv = Utils.castView(view1, R.id.delect_tv, "field 'delect_tv'", TextView.class);
        deleteView = view1;
        view1.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView_img = Utils.findRequiredViewAsType(source, R.id.recycles, "field 'recyclerView_img'", RecyclerView.class);
         target.recycles_name= Utils.findRequiredViewAsType(source, R.id.recycles_name, "field 'recycles_name'", RecyclerView.class);
    }

    /**
     * Clears target first, so a second call finds it null and throws instead of unbinding twice.
     */
    @Override
    public void unbind() {
        SafeFileDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.creat_time = null;
        target.mContentTv = null;
        target.delect_tv = null;
        target.recyclerView_img = null;
        target.recycles_name = null;
        backView.setOnClickListener(null);
        backView = null;
        deleteView.setOnClickListener(null);
        deleteView = null;
    }
}
