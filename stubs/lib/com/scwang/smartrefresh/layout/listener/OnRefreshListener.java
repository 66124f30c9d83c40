package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

/** Stand-in for SmartRefreshLayout 1.x OnRefreshListener (not served by the registry). */
public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
