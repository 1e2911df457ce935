/*
 * Generic callback that delivers a single result, which may be null.
 */
package app.share.callback;

import androidx.annotation.Nullable;

public interface ResultCallback<T> {

    void onResult(@Nullable T value);
}
