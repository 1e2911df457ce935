// Stand-in for the 1.x pull-to-refresh layout (com.scwang.smartrefresh), which no registry serves:
// it hands on to the served 2.x layout (com.scwang.smart.refresh.layout) and keeps its own default
// header and footer creators, apart from the 2.x ones.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import c.t.b.a.a.a_2;
import c.t.b.a.a.b_2;
import c.t.b.a.a.h_2;
import c.t.b.a.d.c_2;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements h_2 {
    private static b_2 sHeaderCreator;
    private static a_2 sFooterCreator;

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setDefaultRefreshHeaderCreater(b_2 creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreater(a_2 creator) {
        sFooterCreator = creator;
    }

    @Override
    protected void onAttachedToWindow() {
        // This layout's own defaults go in before the 2.x layout falls back to its defaults.
        if (getRefreshHeader() == null && sHeaderCreator != null) {
            setRefreshHeader(sHeaderCreator.a(getContext(), this));
        }
        if (getRefreshFooter() == null && sFooterCreator != null) {
            setRefreshFooter(sFooterCreator.a(getContext(), this));
        }
        super.onAttachedToWindow();
    }

    public h_2 a(RefreshHeader header) {
        setRefreshHeader(header);
        return this;
    }

    public h_2 a(RefreshFooter footer) {
        setRefreshFooter(footer);
        return this;
    }

    /** Pull-down refresh listener. */
    public h_2 a(final c_2 listener) {
        setOnRefreshListener(layout -> listener.a(this));
        return this;
    }

    /** Load-more listener. */
    public h_2 a(final c.t.b.a.d.a_2 listener) {
        setOnLoadMoreListener(layout -> listener.b(this));
        return this;
    }

    /** Ends loading more, as a success or a failure. */
    public h_2 b(boolean success) {
        finishLoadMore(success);
        return this;
    }

    public h_2 c(boolean enabled) {
        setEnableAutoLoadMore(enabled);
        return this;
    }

    public h_2 d(boolean enabled) {
        setEnableLoadMore(enabled);
        return this;
    }

    public h_2 e(boolean enabled) {
        setEnableRefresh(enabled);
        return this;
    }

    public h_2 j() {
        finishLoadMore();
        return this;
    }

    public h_2 k() {
        finishRefresh();
        return this;
    }
}
