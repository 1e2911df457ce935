/*
 * Base for runnable task units that pair a parent task id with a typed payload, such as a parsed
 * download sub task.
 */
package app.download.task;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class TaskItem<T> implements Runnable {
    public final long taskId;
    public final T payload;

    public final T getPayload() {
        return this.payload;
    }

    public final long getTaskId() {
        return this.taskId;
    }

    public TaskItem(long taskId, T payload) {
        this.taskId = taskId;
        this.payload = payload;
    }

    /**
     * Casts the untyped payload without a check and delegates; the marker argument is ignored.
     */
    public TaskItem(long taskId, Object payload, DefaultConstructorMarker marker) {
        this(taskId, (T) payload);
    }
}
