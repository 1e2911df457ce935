/*
 * Connects a LiveData of ViewState to a StateLayout. Each emitted state is turned into an int by
 * ViewStateMapper.toStateType and passed to StateLayout.setState.
 */
package app.arch.binding;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import app.arch.data.ViewState;

import cn.callalin.android.core.widget.StateLayout;

/**
 * 将通用界面的{@link ViewState}与{@link StateLayout}关联起来，
 * 使得数据状态的更新能够直接更新通用UI显示。
 */
public class StateBinder {

    /**
     * 将请求数据状态同状态视图绑定，从而将数据的加载状态映射到Layout的变化。
     *
     * @param live     加载过程数据
     * @param owner    状态管理者，用于生命周期管理，通常可以是Activity或Fragment
     * @param stateLay 状态视图，用以更新加载过程中应当展示的界面
     */
    public static void bind(
            @NonNull LiveData<ViewState> live,
            @NonNull LifecycleOwner owner,
            @NonNull StateLayout stateLay) {
        // Observing through the owner ties delivery to its lifecycle. Updates arrive only while
        // the owner is active, and the observer is removed when the owner is destroyed.
        live.observe(owner, new Observer<ViewState>() {
            @Override
            public void onChanged(ViewState t) {
                stateLay.setState(ViewStateMapper.toStateType(t));
            }
        });
    }
}
