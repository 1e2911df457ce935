// Stand-in for the 1.x default refresh header creator under its shortened name (c.t.b = com.scwang.smartrefresh);
// com.scwang.smartrefresh.layout.SmartRefreshLayout calls it for a layout that has no header.
package c.t.b.a.a;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

public interface b_2 {
    RefreshHeader a(Context context, h_2 layout);
}
