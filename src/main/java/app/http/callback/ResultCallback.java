/*
 * The contract for a request's outcome: a non-null parsed model on success, or a RequestException.
 */
package app.http.callback;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;

/**
 * 请求结果的统一回调接口
 */

@Deprecated
public interface ResultCallback<M> {

    void onSuccess(@NonNull M m);

    void onFailure(final RequestException e);

}
