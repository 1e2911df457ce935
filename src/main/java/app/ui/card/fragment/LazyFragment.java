/*
 * Fragment that delays building its content and loading its data until the view exists, the
 * fragment is added and loading is allowed. Two flags gate the steps: loaded marks that initView
 * has run for the current view, and loading marks that loadData has been started. onDestroyView
 * resets both so that a new view repeats them. allowLoad is saved under "allow-load" and restored
 * in onActivityCreated.
 */
package app.ui.card.fragment;

import android.os.Bundle;
import android.view.ViewStub;

import androidx.annotation.CallSuper;

import cn.callalin.android.framework.core.R;

public abstract class LazyFragment extends BaseRootFragment {

    public ViewStub stubView = null;
    public boolean allowLoad = true;
    public boolean loaded = false;
    public boolean loading = false;
    public Bundle savedState = null;

    /**
     * initView runs at most once per view.
     */
    public final void initialize() {
        if (!loaded) {
            loaded = true;
            initView(savedState);
        }
    }

    public final boolean shouldLoad() {
        return allowLoad && isAdded();
    }

    public boolean isReadyToLoad() {
        return viewCreated && isAdded();
    }

    @CallSuper
    public void tryLoad() {
        if (!isReadyToLoad()) {
            return;
        }
        onPrepare();
        if (allowLoad) {
            loading = true;
            loadData();
        }
    }

    public void onPrepare() {

    }

    public abstract void loadData();

    @Override
    public final void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        this.savedState = savedInstanceState;
        if (savedInstanceState != null) {
            allowLoad = savedInstanceState.getBoolean("allow-load");
        }
        if (!isReadyToLoad()) {
            return;
        }
        // Posted to the root view's queue, so the fragment may be detached by the time it runs;
        // hence the isAdded check inside.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (!isAdded()) {
                    return;
                }
                // Here initView also requires allowLoad, unlike initialize; if loading was off, a
                // later setAllowLoad(true) runs both steps.
                if (!loaded && allowLoad) {
                    loaded = true;
                    initView(savedState);
                }
                if (!loading) {
                    onPrepare();
                    if (allowLoad) {
                        loading = true;
                        loadData();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        loaded = false;
        loading = false;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        bundle.putBoolean("allow-load", allowLoad);
    }

    public final void setAllowLoad(boolean allowLoad) {
        this.allowLoad = allowLoad;
        // The loading check keeps a second loadData from starting while one is under way, and
        // initialize does nothing if initView already ran.
        if (allowLoad && !loading && viewCreated) {
            initialize();
            tryLoad();
        }
    }

    /**
     * Whether the page has started loading its data.
     */
    public boolean isLoaded() {
        return loading;
    }

    /**
     * setAllowLoad, under the name the ranking tabs call it by.
     */
    public void load(boolean allowLoad) {
        setAllowLoad(allowLoad);
    }

    public void initView(Bundle savedInstanceState) {
        stubView = (ViewStub) rootView.findViewById(R.id.view_stub);
        // Layouts without a view_stub skip inflation; subclasses that override this can call super
        // to inflate it.
        if (stubView != null) {
            stubView.inflate();
        }
    }
}
