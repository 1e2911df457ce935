/*
 * Supplies a SubThreadLayoutResult, or null when none is available.
 */
package app.ad.view.inflate;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LayoutResultSource {
    @Nullable
    SubThreadLayoutResult getLayoutResult();
}
