// Stand-in for a range seek bar library's listener under its shortened name (c.g.a.a): told of every change
// of the selected range.
package c.g.a.a;

public interface a_2 {
    /** valueChanged */
    void a(Number minValue, Number maxValue);
}
