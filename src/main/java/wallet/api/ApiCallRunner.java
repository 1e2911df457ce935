/*
 * Runs one ApiCallback away from the calling thread and turns the outcome of fetchData into at
 * most one of onSuccess, onApiError or onException. It then posts onComplete after that outcome
 * callback. ApiException is split from other exceptions, so API errors keep their error code and
 * ApiResponse and reach onApiError instead of onException.
 */
package wallet.api;

import app.core.util.ToastUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinConfig;

/**
 * 接口调用的工具类
 */
public class ApiCallRunner {

    /**
     * 执行接口调用
     *
     * @param callback      接口调用处理类
     * @param <T>           返回的数据类型
     */
    public static <T> void execute(final ApiCallback<T> callback) {
        // fetchData runs on the CallalinConfig executor, never on the caller's thread. Every
        // callback is then posted back through ToastUtils.runOnUiThread.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // The result is final so that the posted Runnable can capture it, and a null
                    // result is passed to onSuccess unchanged.
                    final T result = callback.fetchData();
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                } catch (final ApiException apiException) {
                    // The narrower ApiException has to be caught before Exception, or the broader
                    // clause would take it and the error code and ApiResponse would be lost.
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onApiError(apiException.getErrorCode(), apiException.getMessage(),
                                    apiException.getApiResponse());
                        }
                    });
                } catch (final Exception exception) {
                    // Any other exception thrown by fetchData lands here, whether checked or
                    // runtime, and is handed over whole.
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onException(exception);
                        }
                    });
                } finally {
                    // The finally block queues onComplete on every path, success included, so
                    // cleanup that both outcomes share belongs in onComplete.
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onComplete();
                        }
                    });
                }
            }
        });
    }
}
