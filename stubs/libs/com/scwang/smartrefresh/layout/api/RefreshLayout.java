/*
 * Stand-in for SmartRefreshLayout 1.0.x (com.scwang.smartrefresh.layout.api.RefreshLayout), which no
 * registry serves. Written from the app's call sites: the members the app calls on a layout it holds
 * as this type (FenLeiActivity, DanWeiActivity, ErWeiFragment, Menu_Fragment, the listeners' argument,
 * MyAppLication's default creators). SmartRefreshLayout is the only implementation.
 */
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

public interface RefreshLayout {

    /** Called when the user pulls the content down past the header and lets go. */
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    /** Called when the user pulls the content up past the footer and lets go. */
    RefreshLayout setOnLoadmoreListener(OnLoadmoreListener listener);

    /** Sets both listeners at once. */
    RefreshLayout setOnRefreshLoadmoreListener(OnRefreshLoadmoreListener listener);

    /** Ends a running refresh after delayed ms (on the main thread) and hides the header. */
    RefreshLayout finishRefresh(int delayed);

    /** Ends a running load-more after delayed ms (on the main thread) and hides the footer. */
    RefreshLayout finishLoadmore(int delayed);

    /** Colour resources: [0] header/footer background, [1] their text and icon colour. */
    RefreshLayout setPrimaryColorsId(int... primaryColorId);
}
