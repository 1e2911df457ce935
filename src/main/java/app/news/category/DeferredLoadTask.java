/*
 * Runs after a result is shown and decides whether the load ends there. A load of more, or a
 * refresh with a top_article_id argument whose refresh time has not expired, only sets
 * apiFinished; any other refresh posts FinishLoadTask.
 */
package app.news.category;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;

public class DeferredLoadTask implements Runnable {

    public final ApplyResultTask applyTask;

    public DeferredLoadTask(ApplyResultTask applyTask) {
        this.applyTask = applyTask;
    }

    @Override
    public void run() {
        String topArticleId = applyTask.fetchTask.fragment.getArguments().getString("top_article_id");
        if (!StringUtils.isEmpty(topArticleId) && !applyTask.fetchTask.fragment.isRefreshExpired() || !applyTask.fetchTask.refresh) {
            applyTask.fetchTask.fragment.apiFinished = true;
        } else {
            ToastUtils.post(new FinishLoadTask(this));
        }
    }
}
