// Stand-in for a range seek bar library's listener under its shortened name (c.g.a.a): told of the range
// once the thumb is let go.
package c.g.a.a;

public interface b_2 {
    /** finalValue */
    void a(Number minValue, Number maxValue);
}
