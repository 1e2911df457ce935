// Stand-in for the 2.x default refresh header creator under its shortened name (c.t.a = com.scwang.smart):
// it is a served DefaultRefreshHeaderCreator, so the served SmartRefreshLayout calls it.
package c.t.a.b.b.c;

import android.content.Context;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.DefaultRefreshHeaderCreator;

public interface c_2 extends DefaultRefreshHeaderCreator {
    RefreshHeader a(Context context, RefreshLayout layout);

    @Override
    default RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
        return a(context, layout);
    }
}
