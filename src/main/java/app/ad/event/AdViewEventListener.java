/*
 * Library-only listener with paired bound and unbound calls, each receiving the AdView and the
 * BuildModel it relates to.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;

import advert.load.BuildModel;

import cn.callalin.android.sdk.advert.ad.AdView;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdViewEventListener {
    void onAdViewBound(@NotNull AdView adView, @NotNull BuildModel buildModel);

    void onAdViewUnbound(@NotNull AdView adView, @NotNull BuildModel buildModel);
}
