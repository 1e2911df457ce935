// Stand-in for Kotlin's kotlin.collections.CollectionsKt (list builders) under its shortened name
// (f.s = kotlin.collections): hands on to the served kotlin-stdlib.
package f.s;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class o {
    /** listOf */
    @SafeVarargs
    public static <T> List<T> a(T... elements) {
        return CollectionsKt.listOf(elements);
    }

    /** arrayListOf */
    @SafeVarargs
    public static <T> ArrayList<T> b(T... elements) {
        return CollectionsKt.arrayListOf(elements);
    }
}
