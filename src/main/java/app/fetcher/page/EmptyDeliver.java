/*
 * Reports a fetch that returned null by calling onFailed on the task's callback with the task's
 * model.
 */
package app.fetcher.page;

/**
 * 提交给UI线程
 */
public class EmptyDeliver<T> implements Runnable {

    public final FetchTask<T> task;

    public EmptyDeliver(FetchTask<T> task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.callback.onFailed(task.model);
    }
}
