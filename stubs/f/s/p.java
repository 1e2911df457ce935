// Stand-in for Kotlin's kotlin.collections.CollectionsKt (collectionSizeOrDefault) under its
// shortened name (f.s = kotlin.collections).
package f.s;

import java.util.Collection;

public class p {
    /** The size of a collection, else the given default. */
    public static int a(Iterable<?> items, int defaultSize) {
        return items instanceof Collection ? ((Collection<?>) items).size() : defaultSize;
    }
}
