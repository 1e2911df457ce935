/*
 * Base fragment that parses its arguments once in onCreate and calls loadData lazily on the first
 * onResume of each view. The loaded flag links the two: onResume sets it and onDestroyView clears
 * it. A fragment that gets a fresh view loads again, while plain pause and resume cycles do not.
 */
package app.ui.page;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import app.arch.viewmodel.BaseViewModel;
import app.lib.android.core.fragment.CommonFragment;

import cn.selnotia.app.android.arch.ArchApp;

public abstract class BaseFragment extends CommonFragment {
    // Set once loadData() has run for the current view; reset when the view is destroyed.
    public boolean loaded = false;

    /**
     * Every getViewModel call goes through this method, so a subclass that overrides it changes
     * the factory for all of its view models.
     */
    public ViewModelProvider.Factory getViewModelFactory() {
        return ArchApp.getFactory();
    }

    public <T extends BaseViewModel> T getViewModel(ViewModelStoreOwner owner, Class<T> clazz) {
        ViewModelProvider provider = new ViewModelProvider(owner, getViewModelFactory());
        return provider.get(clazz);
    }

    /** The view model of the given class, kept by this fragment. */
    public <T extends BaseViewModel> T getViewModel(Class<T> clazz) {
        return getViewModel(this, clazz);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no arguments were set, and the default parseArguments
        // ignores its input.
        parseArguments(getArguments());
    }

    @CallSuper
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            loadData();
        }
    }

    public void parseArguments(@Nullable Bundle bundle) {

    }

    public abstract void loadData();
}
