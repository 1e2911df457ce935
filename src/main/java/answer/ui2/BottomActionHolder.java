/*
 * Contract for a bottom action entry: one method builds its view and the other binds it to the
 * answer screen's view model and lifecycle.
 */
package answer.ui2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class BottomActionHolder {

    /**
     * The owner's lifecycle is available for observing the model's data.
     */
    public abstract void bindViewModel(@NotNull LifecycleOwner owner, @NotNull AnswerViewModel model);

    /**
     * parent may be null; implementations return a non-null view.
     */
    @NotNull
    public abstract View createView(@NotNull Context context, @Nullable ViewGroup parent);
}
