/*
 * Maps a file path to an application package name, or to null when none is found.
 */
package ad.download.ui;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface PackageNameResolver {
    @Nullable
    String resolvePackageName(@NotNull String filePath);
}
