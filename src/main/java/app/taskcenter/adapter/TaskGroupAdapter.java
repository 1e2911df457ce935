/*
 * Supplies the recycler adapter with task group rows: each row view is created from the parent and
 * paired with a TaskGroupPresenter that binds one TaskGroup.
 */
package app.taskcenter.adapter;

import android.view.ViewGroup;

import app.jifen.taskcenter.mvp.presenter.TaskGroupPresenter;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;
import app.fetcher.presenter.RecyclerPresenterAdapter;

import cn.callalin.android.jifen.lib.data.TaskGroup;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.TaskGroupItemView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TaskGroupAdapter extends RecyclerPresenterAdapter<TaskGroup> {

    @NotNull
    @Override
    public ItemView createView(@Nullable ViewGroup parent, int viewType) {
        return TaskGroupItemView.Companion.create(parent);
    }

    @NotNull
    @Override
    public BasePresenter2<?, ?> createPresenter(@NotNull ItemView baseView, int viewType) {
        // The cast holds because createView produces only TaskGroupItemView instances, whatever
        // the viewType.
        return new TaskGroupPresenter((TaskGroupItemView) baseView);
    }
}
