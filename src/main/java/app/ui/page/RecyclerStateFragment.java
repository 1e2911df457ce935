/*
 * Base fragment for a paged list: a RecyclerView inside a state layout and a pull-to-refresh
 * layout, fed by a PagedViewModel whose page loader comes from createDataSource. The items list
 * and the MultiTypeAdapter last as long as the fragment, while the three views are rebuilt for
 * each view lifecycle. Refresh state drives the state layout and the spinner, and page items are
 * merged into items. A single footer object tracks load-more state and moves in and out of the
 * list. loadMore is reached both from scrolling, through LoadMoreHelper, and from the footer's
 * adapter.
 */
package app.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.arch.binding.ViewStateMapper;
import app.arch.data.ViewState;
import app.arch.loadmore.LoadMoreAdapter;
import app.arch.loadmore.LoadMoreHelper;
import app.arch.loadmore.LoadMoreState;
import app.arch.source.PageLoader;
import app.arch.viewmodel.PagedViewModel;

import cn.callalin.android.core.widget.StateLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public abstract class RecyclerStateFragment<T> extends BaseFragment {

    /**
     * This is the adapter's backing list. Each change below is followed by the matching notify
     * call so the RecyclerView stays in step.
     */
    public final Items items = new Items();
    public final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    /**
     * The same footer instance is reused across pages and located with indexOf, never recreated.
     */
    public final LoadMoreState loadMoreFooter = new LoadMoreState();

    public StateLayout stateLayout;
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    @Override
    public void loadData() {
        // The first load of each view goes through the refresh path with true.
        requestData(true);
    }

    public PagedViewModel<T> getViewModel() {
        return getViewModel(this, PagedViewModel.class);
    }

    public RecyclerView getRecyclerView(@NonNull Context context) {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
        }
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout(@NonNull Context context) {
        if (refreshLayout == null) {
            refreshLayout = new SmartRefreshLayout(context);
            // isRefreshEnabled is read only when the layout is created, so changing it later does
            // not affect an existing layout.
            refreshLayout.setEnableRefresh(isRefreshEnabled());
        }
        return refreshLayout;
    }

    public StateLayout getStateLayout(@NonNull Context context) {
        if (stateLayout == null) {
            stateLayout = new StateLayout(context);
        }
        return stateLayout;
    }

    public void requestData(boolean onRefresh) {
        getViewModel().refresh(onRefresh);
    }

    public abstract PageLoader<T> createDataSource();

    public abstract void configureRecyclerView(@NonNull RecyclerView recyclerView, @NonNull MultiTypeAdapter adapter);

    public boolean isRefreshOnTop() {
        return false;
    }

    public boolean isRefreshEnabled() {
        return false;
    }

    public boolean isFooterEnabled() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 默认的实现方式
        Context context = container.getContext();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(-1, -1);
        ViewGroup returnView;
        ViewGroup listParent;
        if (isRefreshOnTop()) {
            returnView = getRefreshLayout(context);
            listParent = getStateLayout(context);
            refreshLayout.addView(stateLayout, params);
        } else {
            returnView = getStateLayout(context);
            listParent = getRefreshLayout(context);
            stateLayout.addView(refreshLayout, params);
        }
        RecyclerView recyclerView = getRecyclerView(context);
        // This is called before the list is attached. onViewCreated sets a LinearLayoutManager
        // only if this call left the layout manager unset.
        configureRecyclerView(recyclerView, adapter);
        listParent.addView(recyclerView, new ViewGroup.LayoutParams(params));
        return returnView;
    }

    @Override
    public void onDestroyView() {
        // Removing the children stops these layouts from holding the RecyclerView. The adapter is
        // detached because the adapter and items outlive the view.
        if (refreshLayout != null) {
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        if (stateLayout != null) {
            stateLayout.removeAllViews();
            stateLayout = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        // super runs last and resets loaded, so the next view calls loadData again.
        super.onDestroyView();
    }

    @CallSuper
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = view.getContext();
        recyclerView = getRecyclerView(context);
        refreshLayout = getRefreshLayout(context);
        stateLayout = getStateLayout(context);
        // recyclerView需要提前获取，否则可能为null
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }
        // Footer items are rendered by LoadMoreAdapter, which receives loadMore as its callback.
        adapter.register(LoadMoreState.class, new LoadMoreAdapter(this::loadMore));
        recyclerView.setAdapter(adapter);
        PagedViewModel<T> viewModel = getViewModel();
        // StateLayout观察页面状态
        viewModel.getRefreshState().observe(getViewLifecycleOwner(),
                viewState -> {
                    StateLayout layout = getStateLayout(context);
                    layout.setState(ViewStateMapper.toStateType(viewState));
                });
        viewModel.getRefreshState().observe(getViewLifecycleOwner(),
                viewState -> {
                    if (!(viewState instanceof ViewState.LoadingState)) {
                        getRefreshLayout(context).finishRefresh((viewState instanceof ViewState.ContentState)
                                || (viewState instanceof ViewState.EmptyState));
                    }
                });
        getRefreshLayout(context).setOnRefreshListener(slhRefreshLayout -> requestData(false));
        getStateLayout(context).setOnRefreshListener(() -> requestData(true));
        // 设置items数据
        viewModel.setPageLoader(createDataSource());
        viewModel.getPageItems()
                .observe(getViewLifecycleOwner(), newItems -> {
                    // Null or empty pages are ignored, so an empty result never clears the list
                    // here.
                    if (newItems == null || newItems.size() == 0) {
                        return;
                    }
                    // While more pages remain, newItems replaces the whole list. This also drops
                    // the footer until the load-more observer adds it back on its next update.
                    if (viewModel.isHasMore()) {
                        items.clear();
                        items.addAll(newItems);
                        RecyclerStateFragment.this.adapter.notifyDataSetChanged();
                    } else {
                        // On the last page, new items go in front of the footer when it is
                        // present. Example: items [a, b, footer] with newItems [c, d] gives index
                        // 2, then [a, b, c, d, footer] and notifyItemRangeInserted(2, 2).
                        int oldLastIndex = items.indexOf(loadMoreFooter);
                        if (oldLastIndex >= 0) {
                            items.addAll(oldLastIndex, newItems);
                            RecyclerStateFragment.this.adapter.notifyItemRangeInserted(oldLastIndex, newItems.size());
                        } else {
                            // Without a footer, the items are appended and the notification starts
                            // at the old size.
                            int size = items.size();
                            items.addAll(newItems);
                            RecyclerStateFragment.this.adapter.notifyItemRangeInserted(size, newItems.size());
                        }
                    }
                });
        // 加载更多初始化
        viewModel.getLoadMoreState().observe(getViewLifecycleOwner(),
                viewState -> {
                    // EmptyState on the load-more stream means there are no further pages.
                    boolean noMore = (viewState instanceof ViewState.EmptyState);
                    boolean footerEnable = isFooterEnabled();
                    loadMoreFooter.setState(ViewStateMapper.toStateType(viewState));
                    int position = items.indexOf(loadMoreFooter);
                    if (position >= 0) {
                        // If the footer is present, it is removed only when no pages remain and
                        // footers are disabled; otherwise it is redrawn with its new state.
                        if (noMore && !footerEnable) {
                            items.remove(position);
                            RecyclerStateFragment.this.adapter.notifyItemRemoved(position);
                        } else {
                            RecyclerStateFragment.this.adapter.notifyItemChanged(position);
                        }
                    } else {
                        // If the footer is absent, it is added at the end unless no pages remain
                        // and footers are disabled. With isFooterEnabled true and EmptyState, the
                        // footer is still added.
                        if (!noMore || footerEnable) {
                            items.add(loadMoreFooter);
                            RecyclerStateFragment.this.adapter.notifyItemInserted(items.size() - 1);
                        }
                    }
                });
        // 底部滑动监听
        LoadMoreHelper.attachLoadMore(recyclerView, viewModel, this::loadMore);
    }

    public void loadMore() {
        // Puts the footer into state 1 and redraws it before the view model starts loading, so the
        // footer changes without waiting for the load-more LiveData.
        loadMoreFooter.setState(1);
        int position = items.indexOf(loadMoreFooter);
        if (position >= 0) {
            adapter.notifyItemChanged(position);
        }
        getViewModel().loadMore();
    }
}
