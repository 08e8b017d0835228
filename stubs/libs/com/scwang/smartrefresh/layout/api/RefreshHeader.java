/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.RefreshHeader (library not
 * served by any registry). The type MyAppLication's DefaultRefreshHeaderCreater returns; the view shown
 * above the content while a refresh is pulled or running.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {
}
