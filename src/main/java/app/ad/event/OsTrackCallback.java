/*
 * Library-only callback for tracking requests: the request, its success and its failure are each
 * reported with the OsTrackType and the URL string.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface OsTrackCallback {
    void onTrackRequest(@NotNull OsTrackType type, @NotNull String url);

    void onTrackSuccess(@NotNull OsTrackType type, @NotNull String url);

    void onTrackFailure(@NotNull OsTrackType type, @NotNull String url);
}
