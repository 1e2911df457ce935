/*
 * Reports whether something is filtered out, as one yes-or-no answer.
 */
package app.ad.filter;

import androidx.annotation.RestrictTo;

@RestrictTo(value = RestrictTo.Scope.LIBRARY)
public interface Filterable {
    boolean isFiltered();
}
