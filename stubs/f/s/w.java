// Stand-in for Kotlin's kotlin.collections.CollectionsKt under its shortened name (f.s = kotlin.collections):
// hands on to the served kotlin-stdlib.
package f.s;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public class w {
    /** getOrNull */
    public static <T> T a(List<? extends T> list, int index) {
        return CollectionsKt.getOrNull(list, index);
    }

    /** joinToString with default arguments: mask bits mark the arguments left to their defaults. */
    public static <T> String a(Iterable<? extends T> items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, int limit, CharSequence truncated, Function1<? super T, ? extends CharSequence> transform,
            int mask, Object marker) {
        if ((mask & 1) != 0) separator = ", ";
        if ((mask & 2) != 0) prefix = "";
        if ((mask & 4) != 0) postfix = "";
        if ((mask & 8) != 0) limit = -1;
        if ((mask & 16) != 0) truncated = "...";
        if ((mask & 32) != 0) transform = null;
        return CollectionsKt.joinToString(items, separator, prefix, postfix, limit, truncated, transform);
    }

    /** toList */
    public static <T> List<T> b(Iterable<? extends T> items) {
        return CollectionsKt.toList(items);
    }

    /** firstOrNull */
    public static <T> T g(List<? extends T> list) {
        return CollectionsKt.firstOrNull(list);
    }

    /** toSet */
    public static <T> Set<T> j(Iterable<? extends T> items) {
        return CollectionsKt.toSet(items);
    }
}
