/*
 * Event passed to LoadEventListener on the main thread. Of its constructor arguments it keeps the
 * LoadType, exposed as a public final field and through getLoadType.
 */
package app.loader.data;

import androidx.annotation.RestrictTo;

import cn.callalin.android.toutiao.framework.loader.simple.LoadType;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class LoadEvent {
    @NotNull
    public final LoadType loadType;

    public LoadEvent(@NotNull LoadType loadType,
                     boolean refresh,
                     @Nullable Throwable e) {
        this.loadType = loadType;
    }


    @NotNull
    public final LoadType getLoadType() {
        return loadType;
    }
}
