/*
 * Alternative data source to DataFetcher that builds a non-null FetchResponse from a LoaderRequest
 * on a worker thread; LoaderInnerData keeps one and release drops it.
 */
package app.loader.data;

import androidx.annotation.RestrictTo;
import androidx.annotation.WorkerThread;

import app.net.model.FetchResponse;

import org.jetbrains.annotations.NotNull;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface LoaderProvider {

    /**
     * 创建数据Loader，本方法不在主线程中执行
     *
     * @param request Loader请求信息
     * @return 获取到的数据
     */
    @NotNull
    @WorkerThread
    FetchResponse<? extends Object> createLoader(@NotNull LoaderRequest request);
}
