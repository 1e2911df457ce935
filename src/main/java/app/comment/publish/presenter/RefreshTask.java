/*
 * Runs the ZanTask's presenter bind with its model, refreshing the like view.
 */
package app.comment.publish.presenter;

public class RefreshTask implements Runnable {

    public final ZanTask zanTask;

    public RefreshTask(ZanTask zanTask) {
        this.zanTask = zanTask;
    }

    @Override
    public void run() {
        zanTask.presenter.bind(zanTask.model);
    }
}
