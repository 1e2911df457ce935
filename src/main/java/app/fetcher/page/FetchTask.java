/*
 * Runs one page fetch for PageLoader.load on its ThreadPool and posts the outcome with
 * ToastUtils.postOnUiThread: a ListDeliver for a list, an EmptyDeliver for null.
 */
package app.fetcher.page;

import app.core.util.ToastUtils;

import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.List;

/**
 * 拉取任务
 */
public class FetchTask<T> implements Runnable {

    public final PageLoader<T> loader;
    public final PageModel model;
    public final PageLoader.PageCallback<T> callback;
    public final String key;

    public FetchTask(PageLoader<T> loader, PageModel model, PageLoader.PageCallback<T> callback, String key) {
        this.loader = loader;
        this.model = model;
        this.callback = callback;
        this.key = key;
    }

    @Override
    public void run() {
        try {
            List<T> result = loader.fetchPage(model);
            if (result != null) {
                // A null callback means the result is fetched but never delivered.
                if (callback != null) {
                    ToastUtils.postOnUiThread(new ListDeliver<>(this, result));
                }
            } else {
                if (callback != null) {
                    ToastUtils.postOnUiThread(new EmptyDeliver<>(this));
                }
            }
        } finally {
            // Runs in finally so that a throwing fetchPage still frees the key, and locks the
            // loader because that is the monitor load holds while it uses these HashSets.
            synchronized (loader) {
                loader.loadingKeys.remove(key);
                loader.pendingTasks.remove(this);
            }
        }
    }
}
