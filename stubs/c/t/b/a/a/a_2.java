// Stand-in for the 1.x default refresh footer creator under its shortened name (c.t.b = com.scwang.smartrefresh);
// com.scwang.smartrefresh.layout.SmartRefreshLayout calls it for a layout that has no footer.
package c.t.b.a.a;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

public interface a_2 {
    RefreshFooter a(Context context, h_2 layout);
}
