/*
 * Immutable holder pairing an optional plain View, a required AdView and an optional callback that
 * takes an Ad.
 */
package app.ad.cleanup;

import android.view.View;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.bean.Ad;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdViewBinding {
    /**
     * The names are crossed: getView returns this plain View, while getAdView returns the AdView
     * stored in the field called view.
     */
    @Nullable
    private final View adView;
    @NotNull
    private final AdView view;
    @Nullable
    public final Function1<Ad, Unit> listener;

    public AdViewBinding(@Nullable View adView, @NotNull AdView view, @Nullable Function1<? super Ad, Unit> listener) {
        // Checks the AdView parameter, but reports it under the label "adView".
        Intrinsics.checkNotNullParameter(view, "adView");
        this.adView = adView;
        this.view = view;
        // The unchecked cast holds because a function accepting any supertype of Ad can also
        // accept an Ad.
        this.listener = (Function1<Ad, Unit>) listener;
    }

    @NotNull
    public final AdView getAdView() {
        return view;
    }

    @Nullable
    public final View getView() {
        return adView;
    }

    @Nullable
    public final Function1<Ad, Unit> getListener() {
        return listener;
    }
}
