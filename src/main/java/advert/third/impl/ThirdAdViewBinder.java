/*
 * Holds a loaded native ad for the shared third-party view callback. Clicks and exposures are not
 * handled here; ThirdAdViewHandler later reads the wrapped ad back to register it on the item
 * view.
 */
package advert.third.impl;

import android.view.View;

import ad.third.preload.ThirdViewCallback;
import app.ad.nativead.NativeAdWrapper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class ThirdAdViewBinder extends ThirdViewCallback {
    @NotNull
    public final NativeAdWrapper data;

    public ThirdAdViewBinder(@NotNull NativeAdWrapper nativeAdWrapper) {
        Intrinsics.checkNotNullParameter(nativeAdWrapper, "data");
        this.data = nativeAdWrapper;
    }

    @Override
    public void clickView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void exposeView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @NotNull
    public final NativeAdWrapper getData() {
        return this.data;
    }
}
