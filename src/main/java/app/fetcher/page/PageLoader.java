/*
 * Drops duplicate page requests: load builds a key from the page position, size and callback, and
 * ignores the call while that key is in loadingKeys. Otherwise it records the key and a FetchTask
 * and runs the task on ThreadPool. Subclasses supply the blocking fetchPage, which the task calls
 * off the caller's thread.
 */
package app.fetcher.page;

import cn.callalin.android.saturn.core.compatible.http.utils.ThreadPool;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 同一个Key的请求将被拦截，已经存在相同请求的数据
 */
public abstract class PageLoader<T> {

    public final Set<String> loadingKeys = new HashSet<>();
    public final Set<Runnable> pendingTasks = new HashSet<>();

    public abstract List<T> fetchPage(PageModel pageModel);

    public synchronized void load(PageModel pageModel, PageCallback<T> callback) {
        String key = buildKey(pageModel, callback);
        // A dropped duplicate gets no callback at all; only the first request's callback hears
        // back.
        if (loadingKeys.contains(key)) {
            // 重复的请求，不被处理
            return;
        }
        FetchTask<T> task = new FetchTask<>(this, pageModel, callback, key);
        loadingKeys.add(key);
        pendingTasks.add(task);
        ThreadPool.execute(task);
    }

    public static String buildKey(PageModel pageModel, Object callback) {
        return pageModel.getPageMode() + "."
                + (pageModel.getPageMode() == PageModel.PageMode.CURSOR
                ? pageModel.getCursor()
                : pageModel.getPage()) + "."
                + pageModel.getPageSize() + "."
                + String.valueOf(callback);
    }

    public interface PageCallback<T> {

        void onLoaded(PageModel pageModel, List<T> result);

        void onFailed(PageModel pageModel);
    }
}
