// Stand-in for Kotlin's kotlin.ranges.RangesKt under its shortened name (f.b0 = kotlin.ranges):
// hands on to the served kotlin-stdlib.
package f.b0;

import kotlin.ranges.RangesKt;

public class g_2 {
    /** coerceAtMost */
    public static long b(long value, long maximumValue) {
        return RangesKt.coerceAtMost(value, maximumValue);
    }
}
