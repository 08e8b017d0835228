/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater
 * (library not served by any registry). Set once with SmartRefreshLayout.setDefaultRefreshFooterCreater
 * (MyAppLication); every SmartRefreshLayout without a footer child asks it for one.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreater {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
