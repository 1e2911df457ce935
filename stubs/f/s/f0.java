// Stand-in for Kotlin's kotlin.collections.MapsKt (mapOf) under its shortened name
// (f.s = kotlin.collections); hands on to the Kotlin standard library.
package f.s;

import java.util.Map;

import kotlin.Pair;
import kotlin.collections.MapsKt;

public class f0 {
    /** A read-only map of the given pairs, in their order. */
    @SafeVarargs
    public static <K, V> Map<K, V> a(Pair<? extends K, ? extends V>... pairs) {
        return MapsKt.mapOf(pairs);
    }
}
