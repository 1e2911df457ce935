/*
 * Defines the screen states a data request can be in and derives one from a DataResult. The
 * factories build LoadingState, EmptyState, ContentState or ErrorState. fromResultChecking chooses
 * among those and NetworkErrorState based on success, payload emptiness and error type. The view
 * models publish these states through LiveData, and StateBinder with ViewStateMapper turns them
 * into StateLayout updates.
 */
package app.arch.data;

import cn.callalin.android.core.api.exception.HttpException;

import app.core.util.CollectionUtils;

import java.util.Collection;
import java.util.Map;

/**
 * 描述界面状态的数据类。
 * 借助于{@link app.arch.binding.StateBinder}将状态的变化与StateLayout绑定起来。
 */
public abstract class ViewState {

    /**
     * 创建正在加载数据状态。
     *
     * @return 正在加载数据
     */
    public static ViewState loading() {
        // Each call returns a new instance, and the code here compares states with instanceof
        // rather than by identity.
        return new LoadingState();
    }

    /**
     * 创建空数据状态。
     *
     * @return 空数据
     */
    public static ViewState empty() {
        return new EmptyState();
    }

    /**
     * 创建有数据状态。
     *
     * @return 有数据
     */
    public static ViewState content() {
        return new ContentState();
    }

    /**
     * 创建错误状态。
     *
     * @param code    异常码
     * @param message 异常信息
     * @return 错误状态
     */
    public static ViewState error(int code, String message) {
        return new ErrorState(code, message);
    }

    /**
     * 从请求结果映射到{@link ViewState}，避免手工判定状态时出现不一致的情况。
     *
     * @param result 请求结果
     * @return 根据请求结果推导出的页面状态
     */
    public static ViewState fromResult(DataResult<?> result) {
        return fromResultChecking(result, false);
    }

    /**
     * 从请求结果映射到{@link ViewState}，避免手工判定状态时出现不一致的情况。
     *
     * @param result     请求结果
     * @param entityOnly 为{@code true}时不检查数据是否为空，请求成功即视为有数据
     * @return 根据请求结果推导出的页面状态
     */
    public static ViewState fromResultChecking(DataResult<?> result, boolean entityOnly) {
        // A null result is treated as no data rather than as an error.
        if (result == null) {
            return ViewState.empty();
        }
        if (result.isSuccess()) {
            if (!entityOnly) {
                // Emptiness is judged in this order: null, empty Collection, empty Map, then an
                // Emptyable whose isEmpty returns true. For example, a successful result holding
                // an empty ArrayList yields EmptyState, while one holding a non-empty list yields
                // ContentState.
                Object value = result.getValue();

                if (value == null) {
                    return ViewState.empty();
                } else if (value instanceof Collection && CollectionUtils.isEmpty((Collection<?>) value)) {
                    return ViewState.empty();
                } else if (value instanceof Map && CollectionUtils.isEmpty((Map<?, ?>) value)) {
                    return ViewState.empty();
                } else if (value instanceof Emptyable && ((Emptyable) value).isEmpty()) {
                    return ViewState.empty();
                }
            }
            // Also reached when entityOnly is true, in which case even a null value counts as
            // content.
            return ViewState.content();
        } else {
            // HttpException表示网络请求出错
            if (result.getError() instanceof HttpException) {
                return new NetworkErrorState(result.getErrorMessage());
            }
            // Any other failure becomes ErrorState. Its code is -1 unless the error is an
            // ApiException.
            return ViewState.error(result.getErrorCode(), result.getErrorMessage());
        }
    }

    /**
     * 加载数据状态。
     */
    public static class LoadingState extends ViewState {
        public LoadingState() {
        }
    }

    /**
     * 空数据状态。
     */
    public static class EmptyState extends ViewState {
        public EmptyState() {
        }
    }

    /**
     * 网络加载异常状态。
     */
    public static class NetworkErrorState extends ViewState {
        public NetworkErrorState(String message) {
        }
    }

    /**
     * 非网络异常状态。
     */
    public static class ErrorState extends ViewState {
        public ErrorState(int code, String message) {
        }
    }

    /**
     * 有数据状态。
     */
    public static class ContentState extends ViewState {
        public ContentState() {
        }
    }
}
