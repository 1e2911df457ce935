/*
 * Main-thread callback for each LoadEvent; instances are held in
 * LoaderInnerData.loadEventListeners.
 */
package app.loader.data;

import androidx.annotation.MainThread;
import androidx.annotation.RestrictTo;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LoadEventListener {

    @MainThread
    public void onLoadEvent(@NotNull LoadEvent loadEvent);
}
