/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.listener.OnLoadmoreListener
 * (library not served by any registry). Called on the main thread when a pull-up load-more starts.
 */
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshlayout);
}
