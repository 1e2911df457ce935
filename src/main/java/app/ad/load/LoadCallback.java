package app.ad.load;

import app.advert.core.AdClickListener;

/**
 * The result of loading a third-party ad: the loaded data with its third-party ad info, or the
 * error. The other names the loaders call hand on to these two.
 */
public interface LoadCallback<T> {

    void onLoaded(T data, AdClickListener info);

    void onError(Throwable error, String message);

    default void onSuccess(T data, AdClickListener info) {
        onLoaded(data, info);
    }

    default void onLoadSuccess(T data, AdClickListener info) {
        onLoaded(data, info);
    }

    default void onFailure(Throwable error, String message) {
        onError(error, message);
    }

    default void onLoadFailed(Throwable error, String message) {
        onError(error, message);
    }

    default void onLoadFailure(Throwable error, String message) {
        onError(error, message);
    }
}
