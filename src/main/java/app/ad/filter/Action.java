/*
 * A single no-argument callback that performs one action when run.
 */
package app.ad.filter;

import androidx.annotation.RestrictTo;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public interface Action {
    void run();
}
