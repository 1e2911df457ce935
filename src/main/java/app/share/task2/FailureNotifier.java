/*
 * Runnable that delivers a ShareWorker's failure to its ShareFailureCallback, passing the worker's
 * params and the caught exception. ShareWorker creates it only when the callback is non-null.
 */
package app.share.task2;

public class FailureNotifier implements Runnable {

    private final ShareWorker worker;
    private final Exception exception;

    public FailureNotifier(ShareWorker worker, Exception exception) {
        this.worker = worker;
        this.exception = exception;
    }

    @Override
    public void run() {
        worker.callback.onFailure(worker.params, exception);
    }

}
