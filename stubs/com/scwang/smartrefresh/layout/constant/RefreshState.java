// Stand-in for the 1.x refresh states (com.scwang.smartrefresh), which no registry serves: the
// states of the served 2.x layout, which the 1.x stand-in layout reports.
package com.scwang.smartrefresh.layout.constant;

public final class RefreshState {
    public static final com.scwang.smart.refresh.layout.constant.RefreshState PullDownToRefresh =
            com.scwang.smart.refresh.layout.constant.RefreshState.PullDownToRefresh;

    private RefreshState() {
    }
}
