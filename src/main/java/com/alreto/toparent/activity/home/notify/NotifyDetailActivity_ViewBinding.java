/*
 * ButterKnife Unbinder that connects NotifyDetailActivity's bound fields and its onClick handler
 * to views under a root view. The constructor looks up each view by id, which fails when a view is
 * missing or has the wrong type. For the four clickable views it installs a debouncing listener
 * that forwards to target.onClick, and it keeps those views so unbind can detach the listeners.
 * unbind nulls every field and works only once.
 */
package com.alreto.toparent.activity.home.notify;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

public class NotifyDetailActivity_ViewBinding implements Unbinder {
    /**
     * Non-null until unbind; a null value marks the bindings as cleared.
     */
    private NotifyDetailActivity target;
    /**
     * These four fields keep the back, publish, edit-mask and delete views, in that order, only so
     * unbind can remove their click listeners.
     */
    private View view7f09008c;
    private View view7f0900c8;
    private View view7f09014c;
    private View view7f090130;

    /**
     * Uses the window's decor view as root, so the activity's layout must already be set when this
     * runs.
     */
    public NotifyDetailActivity_ViewBinding(NotifyDetailActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public NotifyDetailActivity_ViewBinding(final NotifyDetailActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onClick'");
        target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", TextView.class);
        view7f09008c = view;
        // The debouncing listener ignores a click that arrives before the previous one's reset has
        // run, so rapid taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTitle'", TextView.class);
        target.creat_time = Utils.findRequiredViewAsType(source, R.id.creat_time, "field 'creat_time'", TextView.class);
        target.mContentTv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'mContentTv'", TextView.class);
        target.sender_tv = Utils.findRequiredViewAsType(source, R.id.sender_tv, "field 'sender_tv'", TextView.class);
        target.mReplayRecyclerView = Utils.findRequiredViewAsType(source, R.id.replay_recyclerView, "field 'mReplayRecyclerView'", RecyclerView.class);
        target.edit_et = Utils.findRequiredViewAsType(source, R.id.edit_et, "field 'edit_et'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_publish, "field 'btn_publish' and method 'onClick'");
        target.btn_publish = Utils.castView(view, R.id.btn_publish, "field 'btn_publish'", Button.class);
        view7f0900c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.edit_mask, "field 'edit_mask' and method 'onClick'");
        // The mask is bound as a plain View, so no cast is needed.
        target.edit_mask = view;
        view7f09014c = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.recyclerView_img = Utils.findRequiredViewAsType(source, R.id.recycles, "field 'recyclerView_img'", RecyclerView.class);
        target.linear_reply = Utils.findRequiredViewAsType(source, R.id.linear_reply, "field 'linear_reply'", LinearLayout.class);
        target.reply = Utils.findRequiredViewAsType(source, R.id.reply, "field 'reply'", TextView.class);
        view = Utils.findRequiredView(source, R.id.delete, "field 'delete' and method 'onClick'");
        target.delete = Utils.castView(view, R.id.delete, "field 'delete'", TextView.class);
        view7f090130 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.title = Utils.findRequiredViewAsType(source, R.id.title_tip, "field 'title'", TextView.class);
    }

    @Override
    public void unbind() {
        NotifyDetailActivity target = this.target;
        // A second unbind throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBack = null;
        target.mTitle = null;
        target.creat_time = null;
        target.mContentTv = null;
        target.sender_tv = null;
        target.mReplayRecyclerView = null;
        target.edit_et = null;
        target.btn_publish = null;
        target.edit_mask = null;
        target.recyclerView_img = null;
        target.linear_reply = null;
        target.reply = null;
        target.delete = null;
        target.title = null;

        // Removing the listeners drops their references to the target activity.
        view7f09008c.setOnClickListener(null);
        view7f09008c = null;
        view7f0900c8.setOnClickListener(null);
        view7f0900c8 = null;
        view7f09014c.setOnClickListener(null);
        view7f09014c = null;
        view7f090130.setOnClickListener(null);
        view7f090130 = null;
    }
}
