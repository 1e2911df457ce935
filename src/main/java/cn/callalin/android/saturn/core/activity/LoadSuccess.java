package cn.callalin.android.saturn.core.activity;

/**
 * The small image shows from the cache: the big image now loads over it.
 */
public class LoadSuccess implements Runnable {
    private final ImageLoadListener listener;

    public LoadSuccess(ImageLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        loadBig(listener);
    }

    static void loadBig(ImageLoadListener listener) {
        CacheCheckTask check = listener.cacheCheckTask;
        if (check == null) {
            return;
        }
        ImageLoadTask task = check.imageLoadTask;
        task.activity.loadBigImage(task.photoData, task.progressBar, task.photoView);
    }
}
