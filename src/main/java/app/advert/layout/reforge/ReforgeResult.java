/*
 * Immutable pairing of a View with the ReforgeType decision taken for it. Both are null-checked at
 * construction, and the getters return the same final fields, which are also public.
 */
package app.advert.layout.reforge;

import android.view.View;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public class ReforgeResult {

    @NotNull
    public final ReforgeType type;
    @NotNull
    public final View view;

    public ReforgeResult(@NotNull View view, @NotNull ReforgeType type) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        Intrinsics.checkParameterIsNotNull(type, "type");
        this.type = type;
        this.view = view;
    }

    @NotNull
    public final View getView() {
        return view;
    }

    @NotNull
    public final ReforgeType getType() {
        return type;
    }
}
