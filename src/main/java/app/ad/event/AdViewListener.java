/*
 * Library-only listener for four AdView events: shown, clicked, removed and closed, where the
 * close also carries the CloseType that ended the view.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.common.CloseType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdViewListener {
    void onAdViewShown(@NotNull AdView adView);

    void onAdViewClosed(@NotNull AdView adView, @NotNull CloseType closeType);

    void onAdViewClicked(@NotNull AdView adView);

    void onAdViewRemoved(@NotNull AdView adView);
}
