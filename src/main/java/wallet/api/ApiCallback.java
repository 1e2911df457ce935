/*
 * Base class that ApiCallRunner drives. Subclasses supply fetchData and onSuccess, and the default
 * error handlers log the failure and, unless they are turned off, show a toast.
 */
package wallet.api;

import app.core.utils.Logger;
import app.core.util.ToastUtils;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.wallet.R;

/**
 * 接口调用的回调实现
 */
public abstract class ApiCallback<T> {

    //是否显示错误消息的Toast
    public boolean showErrorToast = true;

    /**
     * The no-argument form keeps error toasts on.
     */
    public ApiCallback() {
        this(true);
    }

    public ApiCallback(boolean showErrorToast) {
        this.showErrorToast = showErrorToast;
    }

    /**
     * 请求数据，执行远程接口请求
     *
     * @return      请求的数据，如果请求返回错误则抛出ApiException
     */
    public abstract T fetchData() throws Exception;

    /**
     * 请求成功的回调，使用data来请求
     *
     * @param data  返回的数据
     */
    public abstract void onSuccess(T data);

    /**
     * 请求完成，成功或者失败均会回调
     */
    public void onComplete() {

    }

    /**
     * 返回错误，错误码和错误信息
     *
     * @param errorCode             错误码
     * @param message               错误信息
     * @param apiResponse           接口返回的ApiResponse对象
     */
    public void onApiError(int errorCode, String message, ApiResponse apiResponse) {
        Logger.log("Wallet", "请求失败 errorCode=" + errorCode + " message=" + message);
        // The server's message is shown as it is. Pass false to the constructor, or override this
        // method, to handle the error yourself.
        if (showErrorToast) {
            ToastUtils.show(message);
        }
    }

    /**
     * 出现异常，可能是网络异常
     *
     * @param exception         抛出的异常
     */
    public void onException(Exception exception) {
        Logger.log("Wallet", exception);
        if (showErrorToast) {
            // Any exception other than an API error shows the same network-error string, whatever
            // the real cause.
            ToastUtils.show(R.string.wallet__error_network);
        }
    }
}
