/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.listener.OnRefreshListener
 * (library not served by any registry). Called on the main thread when a pull-down refresh starts.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshlayout);
}
