/*
 * Cache-clearing contract in which the default clear simply delegates to clear2.
 */
package app.ad.cleanup;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface CacheCleaner {
    void clear2();

    default void clear() {
        clear2();
    }
}
