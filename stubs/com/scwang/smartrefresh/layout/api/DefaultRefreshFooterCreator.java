// Stand-in for the 1.x default refresh footer creator (com.scwang.smartrefresh), which no registry serves;
// com.scwang.smartrefresh.layout.SmartRefreshLayout calls it for a layout that has no footer.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface DefaultRefreshFooterCreator {
    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
