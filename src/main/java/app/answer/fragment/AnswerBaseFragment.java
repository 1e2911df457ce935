/*
 * Base fragment for answer screens. It gives subclasses the AnswerViewModel that the base class's
 * getViewModel returns when handed the host activity.
 */
package app.answer.fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.viewbinding.ViewBinding;

import answer.editor.ViewBindingFragment;

import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel;

import org.jetbrains.annotations.Nullable;

public abstract class AnswerBaseFragment<VB extends ViewBinding> extends ViewBindingFragment<VB> {

    @Nullable
    public final AnswerViewModel getAnswerViewModel() {
        // Before attach or after detach, getActivity is null, and callers then get null instead of
        // an exception.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return getViewModel(activity, AnswerViewModel.class);
        }
        return null;
    }

    /**
     * The same view model, under the name the subclasses read it by.
     */
    @Nullable
    public final AnswerViewModel getViewModel() {
        return getAnswerViewModel();
    }
}
