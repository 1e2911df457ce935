/*
 * Library-only load callbacks, each marked for a worker thread and keyed by the AdRequestParams;
 * failure adds the Throwable and success adds the built BuildModel.
 */
package app.ad.event;

import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import advert.load.BuildModel;
import advert.data.params.AdRequestParams;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LoadCallback {
    @WorkerThread
    void onLoadStart(@NotNull AdRequestParams requestParams);

    @WorkerThread
    void onLoadFailure(@NotNull AdRequestParams requestParams, @NotNull Throwable throwable);

    @WorkerThread
    void onLoadSuccess(@NotNull AdRequestParams requestParams, @NotNull BuildModel buildModel);
}
