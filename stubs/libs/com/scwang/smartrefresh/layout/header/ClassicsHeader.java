/*
 * Stand-in for SmartRefreshLayout 1.0.x com.scwang.smartrefresh.layout.header.ClassicsHeader (library
 * not served by any registry). The pull-down header MyAppLication's default creator returns: arrow or
 * spinner plus a title ("下拉可以刷新" / "释放立即刷新" / "正在刷新..." / "刷新完成"). Built in code.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

public class ClassicsHeader extends InternalClassics implements RefreshHeader {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, false, "下拉可以刷新", "释放立即刷新", "正在刷新...", "刷新完成");
    }

    /** Title text size in sp (MyAppLication passes 15). */
    public ClassicsHeader setTextSizeTitle(float size) {
        setTitleSize(size);
        return this;
    }
}
