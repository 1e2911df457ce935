// Stand-in for Kotlin's kotlin.collections.CollectionsKt (single-element list) under its shortened
// name (f.s = kotlin.collections): hands on to the served kotlin-stdlib.
package f.s;

import java.util.List;

import kotlin.collections.CollectionsKt;

public class n {
    /** listOf */
    public static <T> List<T> a(T element) {
        return CollectionsKt.listOf(element);
    }
}
