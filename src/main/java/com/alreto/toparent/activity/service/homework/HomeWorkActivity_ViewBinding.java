package com.alreto.toparent.activity.service.homework;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jallalia.app.android.R;

/**
 * 学生作业列表界面的视图绑定
 */
public class HomeWorkActivity_ViewBinding implements Unbinder {
    /**
     * Null after unbind; this is how a second unbind is detected.
     */
    private HomeWorkActivity target;

    /**
     * The bound views are kept here so unbind can detach their listeners.
     */
    private View recyclerViewNotifyView;
    private View swipeLayoutView;
    private View backView;

    public HomeWorkActivity_ViewBinding(HomeWorkActivity target) {
        // With no root given, views are looked up from the window's decor view, so this
        // constructor needs the content view to be set already.
        this(target, target.getWindow().getDecorView());
    }

    public HomeWorkActivity_ViewBinding(final HomeWorkActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field and method if the layout lacks
        // this id, instead of returning null.
        view = Utils.findRequiredView(source, R.id.recyclerView_notify, "field 'mRecyclerViewNotify' and method 'onClick'");
        target.mRecyclerViewNotify = Utils.castView(view, R.id.recyclerView_notify, "field 'mRecyclerViewNotify'", RecyclerView.class);
        recyclerViewNotifyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout' and method 'onClick'");
        target.mSwipeLayout = Utils.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'", SwipeRefreshLayout.class);
        swipeLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.back, "field 'back_tv' and method 'onClick'");
        target.back_tv = Utils.castView(view, R.id.back, "field 'back_tv'", TextView.class);
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        HomeWorkActivity target = this.target;
        // Calling unbind a second time throws rather than quietly doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerViewNotify = null;
        target.mSwipeLayout = null;
        target.back_tv = null;

        // Removing the listeners breaks the view-to-activity link that the anonymous listeners
        // hold through target.
        recyclerViewNotifyView.setOnClickListener(null);
        recyclerViewNotifyView = null;
        swipeLayoutView.setOnClickListener(null);
        swipeLayoutView = null;
        backView.setOnClickListener(null);
        backView = null;
    }
}
