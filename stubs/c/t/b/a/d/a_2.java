// Stand-in for the 1.x load-more listener under its shortened name (c.t.b = com.scwang.smartrefresh).
package c.t.b.a.d;

import c.t.b.a.a.h_2;

public interface a_2 {
    void b(h_2 refreshLayout);
}
