/*
 * Finishes a refresh passed on by DeferredLoadTask. Unless the fragment is destroyed, it sets
 * apiFinished, ends the pull indicator, sets pendingScroll and calls showRefreshing to start a new
 * refresh. For a destroyed fragment it only ends refreshing and sets apiFinished.
 */
package app.news.category;

public class FinishLoadTask implements Runnable {

    public final DeferredLoadTask deferredTask;

    public FinishLoadTask(DeferredLoadTask deferredTask) {
        this.deferredTask = deferredTask;
    }

    @Override
    public void run() {
        if (deferredTask.applyTask.fetchTask.fragment.isDestroyed()) {
            deferredTask.applyTask.fetchTask.fragment.finishRefreshing();
            deferredTask.applyTask.fetchTask.fragment.apiFinished = true;
            return;
        }
        deferredTask.applyTask.fetchTask.fragment.apiFinished = true;
        deferredTask.applyTask.fetchTask.fragment.finishRefreshing();
        deferredTask.applyTask.fetchTask.fragment.pendingScroll = true;
        deferredTask.applyTask.fetchTask.fragment.showRefreshing();
    }
}
