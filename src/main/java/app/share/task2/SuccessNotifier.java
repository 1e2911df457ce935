/*
 * Runnable that calls onSuccess on a ShareWorker's callback with the worker's params, which
 * fillShareParams has already completed.
 */
package app.share.task2;

public class SuccessNotifier implements Runnable {

    private final ShareWorker worker;

    public SuccessNotifier(ShareWorker worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        worker.callback.onSuccess(worker.params);
    }

}
