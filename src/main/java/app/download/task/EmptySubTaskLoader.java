/*
 * Task wrapper for tasks without sub-tasks: it always reports an empty, non-null list, unlike the
 * download loader, which returns null for a missing list.
 */
package app.download.task;

import cn.callalin.android.core.task.SubTask;
import cn.callalin.android.core.task.Task;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class EmptySubTaskLoader extends TaskWrapper {

    public EmptySubTaskLoader(@NotNull Task task) {
        super(task);
    }

    @NotNull
    @Override
    public List<TaskItem<SubTask>> getSubTasks() {
        return CollectionsKt.emptyList();
    }
}
