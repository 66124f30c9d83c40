package com.scwang.smartrefresh.layout.api;

/** Stand-in for SmartRefreshLayout 1.x RefreshHeader (not served by the registry): marks a header view. */
public interface RefreshHeader {
}
