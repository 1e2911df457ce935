// Stand-in for the 1.x refresh layout interface under its shortened name (c.t.b = com.scwang.smartrefresh).
package c.t.b.a.a;

public interface h_2 {
}
