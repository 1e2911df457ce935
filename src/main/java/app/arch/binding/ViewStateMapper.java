/*
 * Maps each ViewState subclass to the int code that StateLayout.setState takes; StateBinder uses
 * it for every emitted state.
 */
package app.arch.binding;

import androidx.annotation.NonNull;

import app.arch.data.ViewState;

/**
 * 将{@link ViewState}转化为可供UI直接使用的类型。
 */
public class ViewStateMapper {

    /**
     * 返回StateLayout使用的状态类型值。
     */
    public static int toStateType(@NonNull ViewState state) {
        if (state instanceof ViewState.ContentState) {
            return 2;
        } else if (state instanceof ViewState.LoadingState) {
            return 1;
        } else if (state instanceof ViewState.EmptyState) {
            return 5;
        } else if (state instanceof ViewState.NetworkErrorState) {
            return 4;
        } else {
            // ErrorState, any other subclass and a null state all fall through to this value.
            return 3;
        }
    }
}
