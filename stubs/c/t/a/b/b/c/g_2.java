// Stand-in for the 2.x refresh listener under its shortened name (c.t.a = com.scwang.smart): it is a
// served OnRefreshListener.
package c.t.a.b.b.c;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public interface g_2 extends OnRefreshListener {
    void a(RefreshLayout refreshLayout);

    @Override
    default void onRefresh(RefreshLayout refreshLayout) {
        a(refreshLayout);
    }
}
