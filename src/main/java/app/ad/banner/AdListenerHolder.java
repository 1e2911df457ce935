/*
 * Holds an optional click listener for a banner; the public listener field is set directly and
 * read back through getListener.
 */
package app.ad.banner;

import android.view.View;

import app.advert.core.AdClickListener;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AdListenerHolder {

    @Nullable
    public AdClickListener listener;

    public AdListenerHolder(@NotNull View view) {
        // The view is only checked for null and is not stored anywhere.
        Intrinsics.checkParameterIsNotNull(view, "view");
    }

    @Nullable
    public final AdClickListener getListener() {
        return this.listener;
    }
}
