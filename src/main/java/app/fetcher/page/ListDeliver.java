/*
 * Runnable that hands a fetched list to the task's callback onLoaded, together with the model the
 * task was started with.
 */
package app.fetcher.page;

import java.util.List;

/**
 * 拉取的结果数据提交给UI线程
 */
public class ListDeliver<T> implements Runnable {

    public final FetchTask<T> task;
    public final List<T> items;

    public ListDeliver(FetchTask<T> task, List<T> items) {
        this.task = task;
        this.items = items;
    }

    @Override
    public void run() {
        task.callback.onLoaded(task.model, items);
    }
}
