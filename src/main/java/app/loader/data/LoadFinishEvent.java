/*
 * Event object passed to LoadFinishListener on the main thread to signal that a load has ended.
 */
package app.loader.data;

import androidx.annotation.RestrictTo;

import cn.callalin.android.toutiao.framework.loader.simple.LoadType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LoadFinishEvent {

    public LoadFinishEvent(@NotNull LoadType loadType, boolean refresh) {
    }
}
