/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.footer.ClassicsFooter (library
 * not served by any registry). The pull-up footer MyAppLication's default creator returns: arrow or
 * spinner plus a title ("上拉加载更多" / "释放立即加载" / "正在加载..." / "加载完成"). Built in code.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsFooter extends InternalClassics implements RefreshFooter {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, true, "上拉加载更多", "释放立即加载", "正在加载...", "加载完成");
    }

    /** Arrow and spinner size in dp (MyAppLication passes 15). */
    public ClassicsFooter setDrawableSize(float size) {
        setIconSize(size);
        return this;
    }

    /** Title text size in sp (MyAppLication passes 15). */
    public ClassicsFooter setTextSizeTitle(float size) {
        setTitleSize(size);
        return this;
    }
}
