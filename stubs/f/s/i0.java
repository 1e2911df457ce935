// Stand-in for Kotlin's kotlin.collections.SetsKt (emptySet) under its shortened name
// (f.s = kotlin.collections); hands on to the Kotlin standard library.
package f.s;

import java.util.Set;

import kotlin.collections.SetsKt;

public class i0 {
    /** The shared empty, read-only set. */
    public static <T> Set<T> a() {
        return SetsKt.emptySet();
    }
}
