/*
 * Base screen for a titled pull-to-refresh list backed by a RecyclerView and a BaseQuickAdapter.
 * initView finds the views, and initData creates the presenter and sets the title. setListener
 * wires the adapter, the empty view and the refresh and load-more callbacks, then calls
 * setOnRefreshData once. onResume and onPause report page start and end to Umeng analytics under
 * the concrete class's simple name.
 */
package com.alreto.toparent.base;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.umeng.analytics.MobclickAgent;
import com.jallalia.app.android.R;

public abstract class BaseRefreshActivity extends BaseActivity {

    public BaseQuickAdapter adapter;
    private MaterialHeader mMaterialHeader;
    private RecyclerView mRecyclerView;
    private MaterialHeader header;

    protected abstract String getTitleName();

    protected abstract RecyclerView.LayoutManager setLayoutManager();

    protected abstract BaseQuickAdapter setAdapter();

    protected abstract void setOnRefreshData();

    protected abstract void setOnLoadMoreData();

    protected abstract void initPresenter();

    public RefreshLayout refreshView;
    private TextView title2;
    private TextView back;

    @Override
    protected void initData() {
        initPresenter();
        title2.setText(getTitleName());

    }

    @Override
    protected void setListener() {
        // initOnRefresh must run first, because it creates the adapter and binds the list before
        // the initial load is requested.
        initOnRefresh();
        setOnRefreshData();
    }

    private void initOnRefresh() {
        adapter = setAdapter();
        mRecyclerView.setLayoutManager(setLayoutManager());
        mRecyclerView.setAdapter(adapter);
        // bindToRecyclerView comes before setEmptyView with a layout id, because that overload
        // inflates the empty view against the bound RecyclerView.
        adapter.bindToRecyclerView(mRecyclerView);
        adapter.setEmptyView(R.layout.layout_empty_view);
        mMaterialHeader = (MaterialHeader) refreshView.getRefreshHeader();
        header.setColorSchemeColors(Color.RED);

        // Each pull waits 1000 ms on the layout's view, then calls the subclass reload and ends
        // the refresh animation. Load-more below follows the same pattern with finishLoadMore.
        refreshView.setOnRefreshListener(refreshlayout -> refreshlayout.getLayout().postDelayed(() -> {
            setOnRefreshData();
            refreshlayout.finishRefresh();
        }, 1000));
        refreshView.setOnLoadMoreListener(refreshlayout -> refreshlayout.getLayout().postDelayed(() -> {
            setOnLoadMoreData();
            refreshlayout.finishLoadMore();
        }, 1000));
        back.setOnClickListener(l -> finish());
    }

    @Override
    protected void initView() {
        refreshView = findViewById(R.id.refresh);
        mRecyclerView = findViewById(R.id.recycleview);
        footer = findViewById(R.id.footer);//创建底部
        header = findViewById(R.id.header);
        title2 = findViewById(R.id.title2);
        back = findViewById(R.id.back);
    }
    private View footer;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_refresh;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(className);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(className);
    }

    /**
     * The field is initialised at construction, so getClass names the concrete subclass and start
     * and end events pair under one name.
     */
    String className=this.getClass().getSimpleName();



}
