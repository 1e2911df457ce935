package advert.logic.view.reforge;

import android.view.View;

import androidx.annotation.RestrictTo;

import app.advert.layout.reforge.ReforgeResult;

import cn.callalin.android.sdk.priv.logic.common.ReforgeType;

import org.jetbrains.annotations.NotNull;

/**
 * The result of a reforge handler that works on the view itself: the view with its outcome, as
 * ReforgeHandler.buildResult returns it.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ViewReforgeResult extends ReforgeResult {

    public ViewReforgeResult(@NotNull View view, @NotNull ReforgeType type) {
        super(view, type);
    }
}
