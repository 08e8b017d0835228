/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater
 * (library not served by any registry). Set once with SmartRefreshLayout.setDefaultRefreshHeaderCreater
 * (MyAppLication); every SmartRefreshLayout without a header child asks it for one.
 */
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreater {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
