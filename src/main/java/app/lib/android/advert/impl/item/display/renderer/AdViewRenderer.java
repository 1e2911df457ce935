package app.lib.android.advert.impl.item.display.renderer;

import android.view.MotionEvent;

import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.ad.display.DisplayParam;
import app.ad.view.AdImageSize;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;

/**
 * One part of an ad item's view (AdItemComponentManager makes them by reflection from a
 * DisplayParam): it finds and fills its views in init, and hears the view's clicks, window and
 * measure events until release. adItemHandler is null when the param carries no ad or item.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public abstract class AdViewRenderer {
    @NotNull
    public final DisplayParam param;
    @Nullable
    public final AdItemHandler adItemHandler;

    public AdViewRenderer(@NotNull DisplayParam param) {
        this.param = param;
        if (param.ad != null && param.adItem != null) {
            this.adItemHandler = new AdItemHandler(param.ad, param.adItem, param.adOptions);
        } else {
            this.adItemHandler = null;
        }
    }

    @NotNull
    public final DisplayParam getParam() {
        return param;
    }

    @Nullable
    public final AdItemHandler getAdItemHandler() {
        return adItemHandler;
    }

    public void init() {
    }

    public void release() {
    }

    public void onClick() {
    }

    public void onLongClick() {
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    public void onWindowVisibilityChanged(int visibility) {
    }

    /** The size this part wants for the item, or null when it has no say. */
    @Nullable
    public AdImageSize onMeasured(int widthMeasureSpec, int heightMeasureSpec) {
        return null;
    }

    public void dispatchTouchEvent(@NotNull MotionEvent event) {
    }
}
