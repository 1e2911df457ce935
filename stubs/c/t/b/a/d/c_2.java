// Stand-in for the 1.x pull-down refresh listener under its shortened name (c.t.b = com.scwang.smartrefresh).
package c.t.b.a.d;

import c.t.b.a.a.h_2;

public interface c_2 {
    void a(h_2 refreshLayout);
}
