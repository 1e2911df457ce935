/*
 * Wraps a loaded template image-text ad for the shared third-party view callback. A click on the
 * host view is replayed on the ad's own view, and exposure needs no action here.
 */
package advert.third.impl;

import android.view.View;

import androidx.annotation.RestrictTo;

import ad.third.preload.ThirdViewCallback;
import app.core.lib.ads.engine.sdk.template.ImageTextAdWrapper;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class TemplateAdViewBinder extends ThirdViewCallback {
    @NotNull
    public final ImageTextAdWrapper data;

    public TemplateAdViewBinder(@NotNull ImageTextAdWrapper imageTextAdWrapper) {
        Intrinsics.checkNotNullParameter(imageTextAdWrapper, "data");
        this.data = imageTextAdWrapper;
    }

    @Override
    public void clickView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
        // The click is forwarded to the template ad's own view; the view argument is only
        // null-checked.
        this.data.getView().performClick();
    }

    @Override
    public void exposeView(@NotNull View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @NotNull
    public final ImageTextAdWrapper getData() {
        return this.data;
    }
}
