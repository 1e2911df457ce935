package app.arch.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.core.utils.Logger;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.config.CallalinConfig;

import java.util.concurrent.Callable;

/**
 * 数据加载结果。
 * 封装了业务数据或异常信息，可作为判断数据是否可用的依据。
 *
 * @param <T> 业务数据类型
 */
public class DataResult<T> {
    /**
     * The constructors set exactly one of value or error. A success may still carry a null value.
     */
    @Nullable
    public T value;

    @Nullable
    public Throwable error;

    public DataResult(@NonNull Throwable error) {
        this.error = error;
    }

    public DataResult(@Nullable T value) {
        this.value = value;
    }

    /**
     * 获取异常码。
     *
     * @return 如果异常是{@link ApiException}则返回其异常码，否则返回-1
     */
    public int getErrorCode() {
        // Returns -1 for errors that are not ApiException and for successful results.
        if (error instanceof ApiException) {
            return ((ApiException) error).getErrorCode();
        }
        return -1;
    }

    /**
     * 获取异常消息。
     *
     * @return 通常可用于展示给用户的异常信息
     */
    public String getErrorMessage() {
        // Both branches return the throwable's message. The result is null when there is no error.
        if (error instanceof ApiException) {
            return error.getMessage();
        }
        return error == null ? null : error.getMessage();
    }

    /**
     * 获取异常详情。
     *
     * @return 异常信息，无异常时返回{@code null}
     */
    @Nullable
    public Throwable getError() {
        return error;
    }

    /**
     * 获取请求的业务数据，考虑到数据的可空性，在使用前务必检查错误码等信息判断值是否可用。
     *
     * @return 业务数据
     */
    @Nullable
    public T getValue() {
        return value;
    }

    /**
     * 判断请求是否成功。
     *
     * @return true表示请求成功
     */
    public boolean isSuccess() {
        // Success depends only on the absence of an error, so a null value still counts as
        // success.
        return error == null;
    }

    /**
     * 创建请求成功的结果实例。
     *
     * @param value 请求到的业务数据
     * @param <T>   业务数据类型
     * @return 请求结果实例
     */
    public static <T> DataResult<T> of(T value) {
        return new DataResult<>(value);
    }

    /**
     * 创建请求失败的结果实例。
     *
     * @param error 请求失败的异常信息
     * @param <T>   业务数据类型
     * @return 请求结果实例
     */
    public static <T> DataResult<T> error(@NonNull Throwable error) {
        return new DataResult<>(error);
    }

    /**
     * 执行一段有可能发生异常的逻辑，并将结果封装成{@link DataResult}实例以供使用。
     *
     * @param runnable 执行逻辑
     * @param <T>      需要返回的业务数据类型
     * @return 逻辑执行的结果
     */
    public static <T> DataResult<T> fromCallable(@NonNull Callable<T> runnable) {
        try {
            T t = runnable.call();
            return of(t);
        } catch (Throwable ex) {
            // Logging depends on CallalinConfig.isDebug(). The failure is returned as a result either way,
            // with the original as cause of the logged throwable.
            if (CallalinConfig.isDebug()) {
                Logger.log("DataResult", "Run failed", new Throwable(ex));
            }
            return error(ex);
        }
    }
}
