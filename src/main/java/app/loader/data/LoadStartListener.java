/*
 * Main-thread callback for LoadStartEvent, registered in LoaderInnerData.loadStartListeners, which
 * release empties.
 */
package app.loader.data;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LoadStartListener {

    /**
     * 执行此方法, 即代表本次数据开始查询.
     */
    @MainThread
    public void onLoadStart(@NotNull LoadStartEvent loadStartEvent);
}
