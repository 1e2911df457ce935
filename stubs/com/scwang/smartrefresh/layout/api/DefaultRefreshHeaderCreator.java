// Stand-in for the 1.x default refresh header creator (com.scwang.smartrefresh), which no registry serves;
// com.scwang.smartrefresh.layout.SmartRefreshLayout calls it for a layout that has no header.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public interface DefaultRefreshHeaderCreator {
    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
