package cn.callalin.android.saturn.core.activity;

/**
 * The small image could not be shown from the cache: the big image loads directly.
 */
public class LoadFailure implements Runnable {
    private final ImageLoadListener listener;

    public LoadFailure(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        LoadSuccess.loadBig(listener);
    }
}
