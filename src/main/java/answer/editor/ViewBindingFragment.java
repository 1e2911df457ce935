package answer.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import app.answer.ViewBindingInflater;

public abstract class ViewBindingFragment<VB extends ViewBinding> extends BaseLoadingFragment {

    @NonNull
    public VB binding;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // binding is assigned only here, so it is unset until onCreateView runs. The method is
        // final, so subclasses cannot skip assigning it.
        binding = new ViewBindingInflater<VB>().inflate(getClass(), inflater, container);
        initView();
        return binding.getRoot();
    }

    /** Sets up the views once the binding is inflated, before the view is handed back. */
    public void initView() {
    }

    /** The same binding, under the name Kotlin subclasses read it. */
    @NonNull
    public VB getViewBinding() {
        return binding;
    }
}
