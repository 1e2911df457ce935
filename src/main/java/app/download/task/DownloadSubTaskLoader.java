/*
 * Turns a task's stored sub-task JSON strings into runnable items. Each string is parsed with
 * fastjson into a download sub task and wrapped in a runner bound to the parent task id. Strings
 * that throw while parsing, or parse to null, are left out of the result.
 */
package app.download.task;

import cn.callalin.android.core.task.SubTask;
import cn.callalin.android.core.task.Task;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DownloadSubTaskLoader extends TaskWrapper {

    public DownloadSubTaskLoader(@NotNull Task task) {
        super(task);
    }

    @Nullable
    @Override
    public List<TaskItem<SubTask.DownloadSubTask>> getSubTasks() {
        Iterable<String> subTaskList = getTask().getSubTaskList();

        // Returns null rather than an empty list when the task has no sub-task list, so callers
        // must tell a missing list apart from a list with nothing usable.
        if (subTaskList != null) {
            Collection<TaskItem<SubTask.DownloadSubTask>> runners =
                    new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subTaskList, 10));
            for (String json : subTaskList) {
                Object value;
                try {
                    SubTask.DownloadSubTask downloadSubTask =
                            JSON.parseObject(json, SubTask.DownloadSubTask.class);
                    value = downloadSubTask != null ? new DownloadSubTaskRunner(getTask().getTaskId(), downloadSubTask) : null;
                } catch (Throwable th) {
                    // Sub tasks that fail to parse are dropped
                    value = null;
                }
                // Nulls are added here as placeholders and removed in one pass by filterNotNull,
                // so the parsed entries keep their input order.
                runners.add((DownloadSubTaskRunner) value);
            }
            return CollectionsKt.filterNotNull(runners);
        }
        return null;
    }
}
