/*
 * Wraps a server task and picks how its sub-tasks are built. Type 0 goes to DownloadSubTaskLoader
 * and any other type to EmptySubTaskLoader. getSubTasks may return null, which the scheduler
 * skips.
 */
package app.download.task

import cn.callalin.android.core.task.SubTask
import cn.callalin.android.core.task.Task

abstract class TaskWrapper(val task: Task) {

    abstract fun getSubTasks(): List<@JvmWildcard TaskItem<out SubTask>>?

    companion object {
        fun create(task: Task): TaskWrapper {
            return if (task.type != 0) {
                // TODO: 只处理类型0的下载任务
                EmptySubTaskLoader(task)
            } else {
                DownloadSubTaskLoader(task)
            }
        }
    }
}
