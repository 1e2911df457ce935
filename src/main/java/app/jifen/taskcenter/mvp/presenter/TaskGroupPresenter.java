/*
 * Binds a task group to a section view: it sets the group's title, then rebuilds the section
 * container with one task item view per task, each bound by its own TaskItemPresenter.
 */
package app.jifen.taskcenter.mvp.presenter;

import cn.callalin.android.jifen.lib.data.TaskGroup;
import cn.callalin.android.jifen.lib.data.TaskInfo;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.TaskCenterTaskItemView;
import cn.callalin.android.jifen.lib.taskcenter.mvp.view.TaskGroupItemView;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;

import org.jetbrains.annotations.Nullable;

public final class TaskGroupPresenter extends BasePresenter2<TaskGroupItemView, TaskGroup> {

    public TaskGroupPresenter(@Nullable TaskGroupItemView view) {
        super(view);
    }

    @Override
    public void bind(@Nullable TaskGroup model) {
        if (model == null) {
            return;
        }
        // A group with no tasks returns before touching the view, so a reused section keeps the
        // title and items of its previous group.
        if (CollectionUtils.isEmpty(model.getList())) {
            return;
        }
        view.getSectionTitle().setText(model.getTitle());
        // Clearing first stops a rebind from stacking rows. For example, a group of 3 tasks always
        // ends with exactly 3 children.
        view.getSectionContainer().removeAllViews();
        for (TaskInfo item : model.getList()) {
            TaskCenterTaskItemView itemView = TaskCenterTaskItemView.Companion.create(view.getSectionContainer());
            new TaskItemPresenter(itemView).bind(item);
            view.getSectionContainer().addView(itemView);
        }
    }
}
