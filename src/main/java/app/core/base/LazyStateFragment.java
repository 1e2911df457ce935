/*
 * A fragment base that defers loadData until its view exists and it is marked visible. It
 * optionally wraps the content in a StateLayout that shows loading, empty, error, content and
 * load-failed states. Visibility arrives through onHiddenChanged and setUserVisibleHint, and both
 * route to markShown or markHidden. startLoading and finishLoading count concurrent requests so
 * the StateLayout settles once all have finished. Event classes listed by registerEvents are
 * subscribed when the view is created and unsubscribed in onDestroyView.
 */
package app.core.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import app.activity.BaseFragment;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.widget.StateLayout;
import cn.callalin.drunkremind.android.lib.utils.event.Event;
import cn.callalin.drunkremind.android.lib.utils.event.EventBroadcastReceiver;

import app.core.util.event.EventCenter;

import app.core.base.view.BaseView;

import java.util.ArrayList;
import java.util.List;

public abstract class LazyStateFragment extends BaseFragment implements BaseView {
    /**
     * Visibility flag, set only through markShown and markHidden in this class.
     */
    public boolean resumed;
    public boolean viewCreated;
    /**
     * Set to true to request another load; it is consumed on the next successful loadIfReady.
     */
    public boolean needsRefresh = false;
    public boolean needsFirstLoad = true;

    /**
     * Counts down on each successful finishLoading; zero or below at the end means every request
     * succeeded.
     */
    public int loadedCount;
    /**
     * Requests still outstanding since startLoading.
     */
    public int pendingRequests;
    public StateLayout stateLayout;
    public EventBroadcastReceiver eventReceiver;

    public boolean usesStateLayout() {
        return false;
    }

    /**
     * 子类实现这个接口创建 contentView
     */
    public abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public boolean isActivityGone() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Null unless usesStateLayout returns true, so the show*State helpers and finishLoading need
     * that override.
     */
    public StateLayout getStateLayout() {
        return stateLayout;
    }


    public StateLayout.OnRefreshListener refreshListener = new StateLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            LazyStateFragment.this.onRefreshRequested();
        }
    };

    public void onRefreshRequested() {
        /* 子类重写这个方法实现刷新操作 */
    }

    public boolean isUserVisible() {
        return resumed;
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /**
     * 如果可以加载，执行 loadData；
     */
    public void loadIfReady() {
        // All three conditions are required, and both flags are cleared before loadData runs. A
        // load therefore fires once per showing, even if loadData itself calls loadIfReady.
        if (isViewCreated() && isUserVisible() && (needsRefresh || needsFirstLoad)) {
            needsRefresh = false;
            needsFirstLoad = false;
            loadData();
        }
    }

    /**
     *  数据加载；这个方法会在 viewCreated 可以访问到控件时触发，特别的，如果 viewCreated 时，没有显示，就不会执行， 需要在 onHiddenChanged 或 setUserVisibleHint 时再次执行。
     * */
    public abstract void loadData();

    public void initArguments(Bundle arguments) {
        // 需要初始化 Bundle 参数的Fragment，执行这里
    }

    public void markShown() {
        resumed = true;
        loadIfReady();
    }

    public void markHidden() {
        resumed = false;
    }

    public void showLoadingState() {
        getStateLayout().showLoading();
    }

    public void showEmptyState() {
        getStateLayout().showEmpty();
    }

    public void showErrorState() {
        getStateLayout().showError();
    }

    public void releaseViews() {
        // 释放需要手动释放的 view
    }

    /**
     * Both counters start at reqCount; finishLoading must then be called exactly once per request.
     */
    public void startLoading(int reqCount) {
        this.pendingRequests = reqCount;
        this.loadedCount = reqCount;
    }

    /**
     * For example, startLoading(2) followed by one success and one failure leaves pendingRequests
     * at 0 and loadedCount at 1, so showLoadFailed runs. With two successes loadedCount reaches 0
     * and showContent runs.
     */
    public void finishLoading(boolean success) {
        if (success) {
            --loadedCount;
        }

        if (--pendingRequests <= 0) {
            pendingRequests = 0;
            if (loadedCount <= 0) {
                getStateLayout().showContent();
                loadedCount = 0;
            } else {
                getStateLayout().showLoadFailed();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null && args.size() > 0) {
            initArguments(args);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset on every new view so a recreated view loads again once visible.
        needsFirstLoad = true;

        View view;
        if (usesStateLayout()) {
            stateLayout = new StateLayout(getContext());
            stateLayout.setOnRefreshListener(refreshListener);
            stateLayout.setLayoutParams(new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    )
            );

            // The content is inflated with the StateLayout as its parent and starts in the empty
            // state until loading changes it.
            View contentView = createContentView(inflater, stateLayout, savedInstanceState);
            stateLayout.addView(contentView);
            stateLayout.showEmpty();
            view = stateLayout;
        } else {
            view = createContentView(inflater, container, savedInstanceState);
        }

        viewCreated = true;
        // Tries a load as soon as the view exists; it only runs if markShown already happened.
        loadIfReady();

        List<Class<? extends Event>> eventNames = new ArrayList<>();

        registerEvents(eventNames);

        // A receiver is created and registered only when at least one event class was listed; it
        // forwards each event to onEvent.
        if (eventNames.size() > 0) {
            eventReceiver = new EventBroadcastReceiver() {
                @Override
                public void onReceiveEvent(Event event) {
                    LazyStateFragment.this.onEvent(event);
                }
            };
            Class[] classes = eventNames.toArray(new Class[eventNames.size()]);
            // Registered with the application-wide context from CallalinConfig; onDestroyView
            // unregisters it with the same context.
            EventCenter.register(CallalinConfig.getContext(), eventReceiver, classes);
        }

        return view;
    }

    public <E extends Event> void onEvent(E event) {
        // 子类监听 registerEvents 中注册的事件，并且在此处执行后续业务操作
    }

    public void registerEvents(List<Class<? extends Event>> eventNames) {
        // 订阅广播事件，默认没有
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            markShown();
        } else {
            markHidden();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back from the superclass rather than using the parameter directly.
        if (getUserVisibleHint()) {
            markShown();
        } else {
            markHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseViews();
        viewCreated = false;

        if (eventReceiver != null) {
            EventCenter.unregister(CallalinConfig.getContext(), eventReceiver);
        }
    }
}
