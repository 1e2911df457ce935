/*
 * Library-only callback that receives a non-null AdItemHandler through onHandlerReady.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface AdItemHandlerCallback {
    void onHandlerReady(@NotNull AdItemHandler adItemHandler);
}
