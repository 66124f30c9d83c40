/*
 * Declares only a few of the many methods of the library's RefreshLayout interface.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.ViewGroup;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/** Stand-in for SmartRefreshLayout 1.x RefreshLayout (not served by the registry). */
public interface RefreshLayout {

    ViewGroup getLayout();

    RefreshHeader getRefreshHeader();

    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    RefreshLayout setEnableLoadMore(boolean enabled);

    RefreshLayout finishRefresh();

    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore();
}
