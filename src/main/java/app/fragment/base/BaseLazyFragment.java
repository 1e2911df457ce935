/*
 * Fragment base that defers loadData until its view exists and the user can see it, and that can
 * wrap the subclass's content in a StateLayout for loading, error and empty screens. onCreateView
 * and the visibility callbacks (setUserVisibleHint, onHiddenChanged) each set their flag and then
 * call loadIfReady, so whichever comes last starts the load. Each new view sets loadPending again,
 * so a recreated view loads once more. A fragment that never receives a visibility callback keeps
 * userVisible false and never loads.
 */
package app.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.activity.BaseFragment;

import cn.callalin.android.core.widget.StateLayout;

public abstract class BaseLazyFragment extends BaseFragment {
    public StateLayout stateLayout;
    public boolean userVisible;
    public boolean viewCreated;
    /**
     * True until a load runs; every onCreateView sets it to true again.
     */
    public boolean loadPending = true;
    public boolean refreshPending = false;

    public StateLayout getStateLayout() {
        return this.stateLayout;
    }

    public boolean isUserVisible() {
        return this.userVisible;
    }

    public boolean isViewCreated() {
        return this.viewCreated;
    }

    public void loadIfReady() {
        // All three must hold: the view exists, the fragment is visible, and a load or refresh is
        // pending. Both flags are cleared before loadData, so repeated visibility changes do not
        // reload. For example, hide then show calls loadData only the first time.
        if (this.isViewCreated() && this.isUserVisible() && (this.refreshPending || this.loadPending)) {
            this.refreshPending = false;
            this.loadPending = false;
            this.loadData();
        }

    }

    public final void markInvisible() {
        this.userVisible = false;
    }

    public final void markVisible() {
        this.userVisible = true;
        this.loadIfReady();
    }

    public abstract View createContentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

    public abstract void handleArguments(Bundle arguments);

    public boolean useStateLayout() {
        return false;
    }

    /**
     * Like the other state helpers, this needs useStateLayout() to return true, since stateLayout
     * is created only in that case and is null otherwise.
     */
    public void showContentState() {
        this.stateLayout.showContent();
    }

    public void showErrorState() {
        this.getStateLayout().showError();
    }

    public void showEmptyState() {
        this.getStateLayout().showEmpty();
    }

    public void showLoading() {
        this.stateLayout.showLoading();
    }

    public void showNetworkError() {
        this.getStateLayout().showNetError();
    }

    public abstract void loadData();

    /**
     * Forwards StateLayout refresh requests to onRefresh2, which does nothing unless overridden.
     */
    public StateLayout.OnRefreshListener refreshListener = new StateLayout.OnRefreshListener() {
        public void onRefresh() {
            BaseLazyFragment.this.onRefresh2();
        }
    };

    public void onRefresh2() {
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null && bundle.size() > 0) {
            this.handleArguments(bundle);
        }
    }

    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.loadPending = true;
        View rootView;
        if (this.useStateLayout()) {
            this.stateLayout = new StateLayout(this.getContext());
            this.stateLayout.setOnRefreshListener(this.refreshListener);
            // -1 by -1 is MATCH_PARENT in both directions.
            this.stateLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
            // The StateLayout is passed as the container, so the content is inflated against it
            // before it is added. The loading state stays until a subclass switches it.
            View contentView = this.createContentView(inflater, this.stateLayout, savedInstanceState);
            this.stateLayout.addView(contentView);
            this.stateLayout.showLoading();
            rootView = this.stateLayout;
        } else {
            rootView = this.createContentView(inflater, container, savedInstanceState);
        }

        // Must be set before loadIfReady, which would otherwise skip the load. If the fragment is
        // already visible, the load starts here.
        this.viewCreated = true;
        this.loadIfReady();
        return rootView;
    }

    public void onDestroyView() {
        super.onDestroyView();
        // Stops loadIfReady from loading while no view exists.
        this.viewCreated = false;
    }

    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            this.markVisible();
        } else {
            this.markInvisible();
        }

    }

    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (this.getUserVisibleHint()) {
            this.markVisible();
        } else {
            this.markInvisible();
        }

    }




}
