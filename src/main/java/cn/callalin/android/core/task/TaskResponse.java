package cn.callalin.android.core.task;

import java.util.List;

/**
 * The task queue the server hands out, and the time before which it is not to be asked again.
 */
public class TaskResponse {
    private long nextRequestTime;
    private List<Task> taskList;

    public long getNextRequestTime() {
        return nextRequestTime;
    }

    public void setNextRequestTime(long nextRequestTime) {
        this.nextRequestTime = nextRequestTime;
    }

    public List<Task> getTaskList() {
        return taskList;
    }

    public void setTaskList(List<Task> taskList) {
        this.taskList = taskList;
    }
}
