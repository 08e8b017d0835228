/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.api.RefreshFooter (library not
 * served by any registry). The type MyAppLication's DefaultRefreshFooterCreater returns; the view shown
 * below the content while a load-more is pulled or running.
 */
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {
}
