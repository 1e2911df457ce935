/*
 * Base fragment for a single-result screen. It wraps the subclass content in a state layout and a
 * pull-to-refresh layout, gives createDataSource to a SingleViewModel, and drives both layouts and
 * renderData from the view model's LiveData. The getters create the layouts lazily, onCreateView
 * nests them according to isRefreshOnTop, and onDestroyView drops them so the next view gets fresh
 * instances.
 */
package app.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.arch.binding.ViewStateMapper;
import app.arch.data.ViewState;
import app.arch.source.Requester;
import app.arch.viewmodel.SingleViewModel;

import cn.callalin.android.core.widget.StateLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public abstract class ListStateFragment<T> extends BaseFragment {

    public StateLayout stateLayout;
    public SmartRefreshLayout refreshLayout;

    public SingleViewModel<T> getViewModel() {
        return getViewModel(this, SingleViewModel.class);
    }

    public SmartRefreshLayout getRefreshLayout(@NonNull Context context) {
        if (refreshLayout == null) {
            refreshLayout = new SmartRefreshLayout(context);
            // Pull-to-refresh starts disabled, so a subclass must enable it on this layout to get
            // the swipe gesture.
            refreshLayout.setEnableRefresh(false);
        }
        return refreshLayout;
    }

    public StateLayout getStateLayout(@NonNull Context context) {
        if (stateLayout == null) {
            stateLayout = new StateLayout(context);
        }
        return stateLayout;
    }

    public void requestData(boolean refresh) {
        getViewModel().refresh(refresh);
    }

    public abstract Requester<T> createDataSource();

    @Nullable
    public abstract View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, Bundle savedInstanceState);

    public boolean isRefreshOnTop() {
        return false;
    }

    public abstract void renderData(T data);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        Context context = parent.getContext();
        // -1 is MATCH_PARENT for both width and height. Each child gets its own copy of these
        // params.
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        ViewGroup returnView;
        ViewGroup container;
        if (isRefreshOnTop()) {
            returnView = getRefreshLayout(context);
            container = getStateLayout(context);
            // The fields are used directly because the getters just above have assigned them.
            refreshLayout.addView(stateLayout, params);
        } else {
            returnView = getStateLayout(context);
            container = getRefreshLayout(context);
            stateLayout.addView(refreshLayout, params);
        }
        View contentView = createContentView(inflater, container, savedInstanceState);
        if (contentView != null) {
            // A null content view is allowed and leaves the inner container empty.
            container.addView(contentView, new ViewGroup.LayoutParams(params));
        }
        return returnView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // super runs first and resets loaded. Clearing the fields makes the next onCreateView
        // build new layouts instead of reusing ones that still sit in the old view tree.
        stateLayout = null;
        refreshLayout = null;
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SingleViewModel<T> viewModel = getViewModel();
        // The loader is set before the refresh listeners below are installed.
        viewModel.setLoader(createDataSource());
        Context context = view.getContext();
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            StateLayout layout = getStateLayout(context);
            layout.setState(ViewStateMapper.toStateType(state));
        });
        viewModel.getState().observe(getViewLifecycleOwner(), state -> {
            if (!(state instanceof ViewState.LoadingState)) {
                // Loading is skipped so the spinner keeps running. Content and empty states finish
                // the refresh as successful, and any other state finishes it as failed.
                getRefreshLayout(context).finishRefresh((state instanceof ViewState.ContentState) || (state instanceof ViewState.EmptyState));
            }
        });
        // A pull refresh requests with false, while the state layout's retry requests with true.
        getRefreshLayout(context).setOnRefreshListener(slhRefreshLayout -> requestData(false));
        getStateLayout(context).setOnRefreshListener(() -> requestData(true));
        viewModel.getData().observe(getViewLifecycleOwner(), this::renderData);
    }
}
