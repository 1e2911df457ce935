/*
 * Adapts RxJava observer callbacks into three abstract hooks. Each emitted value is passed to
 * onSuccess. Errors are split into HTTP failures and API failures. Subclasses supply only the
 * hooks, because onError is final.
 */
package app.core.base;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;

import io.reactivex.observers.DisposableObserver;

/**
 * 给 Observable 使用的 Observer；
 * */
public abstract class ApiObserver<R> extends DisposableObserver<R> {

    /**
     * HttpException is checked before ApiException, so an error that matched both would go to
     * onHttpError. Any other Throwable is reported through onApiError with code -1 and its
     * message, which may be null.
     */
    @Override
    public final void onError(Throwable e) {
        if (e instanceof HttpException) {
            onHttpError(e.getMessage());
        } else if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            onApiError(apiException.getErrorCode(), apiException.getMessage());
        } else {
            onApiError(-1, e.getMessage());
        }
    }

    /**
     * Each emitted value goes to onSuccess.
     */
    @Override
    public void onNext(R r) {
        onSuccess(r);
    }

    /**
     * Empty on purpose: completion needs no callback because the result has already arrived
     * through onNext.
     */
    @Override
    public void onComplete() {
    }

    public abstract void onSuccess(R r);

    public abstract void onApiError(int code, String msg);

    public abstract void onHttpError(String msg);
}
