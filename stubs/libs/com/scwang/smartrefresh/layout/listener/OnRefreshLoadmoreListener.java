/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener
 * (library not served by any registry): both callbacks in one, for setOnRefreshLoadmoreListener.
 */
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadmoreListener extends OnRefreshListener, OnLoadmoreListener {
}
