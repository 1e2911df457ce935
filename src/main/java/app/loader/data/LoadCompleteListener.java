/*
 * Callback told on the main thread when a load has succeeded; it receives the fetched items and
 * the LoadType.
 */
package app.loader.data;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LoadCompleteListener {

    /**
     * 数据加载成功后，会被调用。
     */
    @MainThread
    public void onLoadComplete(@NotNull LoadCompleteEvent loadCompleteEvent);
}
