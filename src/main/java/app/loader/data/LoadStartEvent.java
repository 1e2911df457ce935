/*
 * Event object passed to LoadStartListener on the main thread when a load of the given LoadType
 * begins.
 */
package app.loader.data;

import androidx.annotation.RestrictTo;

import cn.callalin.android.toutiao.framework.loader.simple.LoadType;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LoadStartEvent {

    public LoadStartEvent(@NotNull LoadType loadType, boolean refresh) {
    }
}
