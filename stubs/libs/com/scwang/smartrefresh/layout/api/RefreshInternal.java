/*
 * Part of the SmartRefreshLayout 1.0.x stand-in (the library is not served by any registry).
 * Not an API the app touches: the contract between SmartRefreshLayout and the header/footer views it
 * shows (ClassicsHeader, ClassicsFooter), shared by RefreshHeader and RefreshFooter.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshInternal {

    /** The view SmartRefreshLayout adds above (header) or below (footer) its content. */
    View getView();

    /** Resolved colours: [0] background, [1] text and icon colour; either may be missing. */
    void setPrimaryColors(int... colors);

    /** The user is dragging; overThreshold = letting go now starts the refresh / load-more. */
    void onPulling(boolean overThreshold);

    /** The listener has been called and the layout waits for finishRefresh / finishLoadmore. */
    void onWorking();

    /** finishRefresh / finishLoadmore ran; the view is about to be hidden. */
    void onFinish();
}
