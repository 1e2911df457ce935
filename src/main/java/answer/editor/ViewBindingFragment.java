package answer.editor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;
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

    /**
     * The owner's view model of the given class, made with this fragment's factory.
     */
    @NonNull
    public final <T extends ViewModel> T vm(@NonNull ViewModelStoreOwner owner, @NonNull Class<T> clazz) {
        return new ViewModelProvider(owner, getViewModelFactory()).get(clazz);
    }
}
