/*
 * Main-thread callback receiving a LoadFinishEvent; listeners are held in LoaderInnerData and
 * cleared on release.
 */
package app.loader.data;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LoadFinishListener {

    @MainThread
    public void onLoadFinish(@NotNull LoadFinishEvent loadFinishEvent);
}
