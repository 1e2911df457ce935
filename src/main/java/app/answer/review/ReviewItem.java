/*
 * Contract for one review section. createView builds the section's view from a context and an
 * optional parent, and bind connects the section to a lifecycle owner and the AnswerViewModel.
 */
package app.answer.review;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.LifecycleOwner;

import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ReviewItem {

    @NotNull
    public abstract View createView(@NotNull Context context, @Nullable ViewGroup root);

    public abstract void bind(@NotNull LifecycleOwner owner, @NotNull AnswerViewModel viewModel);
}
