package cn.callalin.android.core.task;

import java.util.List;

/**
 * A task of the server's task queue: its id, its type (0 is a download task) and its sub tasks, each a
 * JSON string read by the loader of the task's type.
 */
public class Task {
    private long taskId;
    private int type;
    private List<String> subTaskList;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<String> getSubTaskList() {
        return subTaskList;
    }

    public void setSubTaskList(List<String> subTaskList) {
        this.subTaskList = subTaskList;
    }
}
