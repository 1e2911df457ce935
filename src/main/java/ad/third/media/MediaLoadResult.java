/*
 * Immutable pair of an Ad and the MediaLoader tied to it, handed to MediaLoadListener.onLoaded;
 * the public final fields and getters expose the same two values.
 */
package ad.third.media;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class MediaLoadResult {

    @NotNull
    public final Ad ad;
    @NotNull
    public final MediaLoader loader;

    @NotNull
    public final Ad getAd() {
        return ad;
    }

    @NotNull
    public final MediaLoader getLoader() {
        return loader;
    }

    /**
     * Both arguments are checked first, so a null ad or loader throws before any field is set.
     */
    public MediaLoadResult(@NotNull Ad ad, @NotNull MediaLoader loader) {
        Intrinsics.checkParameterIsNotNull(ad, "ad");
        Intrinsics.checkParameterIsNotNull(loader, "loader");
        this.ad = ad;
        this.loader = loader;
    }

}
