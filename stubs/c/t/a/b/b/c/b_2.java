// Stand-in for the 2.x default refresh footer creator under its shortened name (c.t.a = com.scwang.smart):
// it is a served DefaultRefreshFooterCreator, so the served SmartRefreshLayout calls it.
package c.t.a.b.b.c;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshFooterCreator;

public interface b_2 extends DefaultRefreshFooterCreator {
    RefreshFooter a(Context context, RefreshLayout layout);

    @Override
    default RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
        return a(context, layout);
    }
}
