/*
 * Process-wide, lazily created cache of article ids fetched from a remote API and kept for 20
 * minutes. Any read through getArticleIds starts a background refetch when the list is empty or
 * expired, but returns the current list, possibly null or stale, without waiting. containsId is
 * therefore false until a fetch has delivered ids.
 */
package news.nobind.cache;

import app.core.util.CollectionUtils;
import app.core.util.ToastUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.api.JiakaoNoBindArticleIdApi;

import java.util.List;

public class NoBindArticleCache {
    public static NoBindArticleCache instance;
    public List<Long> articleIds;
    public long lastFetchTime;

    public static NoBindArticleCache getInstance() {
        if (instance == null) {
            instance = new NoBindArticleCache();
        }
        return instance;
    }

    public void fetchArticleIds() {
        try {
            // The list is stored on the UI thread. On any exception the error is swallowed and
            // lastFetchTime keeps its old value, so the next read tries again.
            final List<Long> ids = new JiakaoNoBindArticleIdApi().requestArticleIds();
            ToastUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setArticleIds(ids);
                }
            });
            lastFetchTime = System.currentTimeMillis();
        } catch (Throwable e) {
            // ignore
        }
    }

    public final void fetchInBackground() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                fetchArticleIds();
            }
        });
    }

    public boolean containsId(long articleId) {
        List<Long> ids = getArticleIds();
        if (CollectionUtils.isEmpty(ids)) {
            return false;
        }
        return ids.contains(articleId);
    }

    /** containsId, under the name the detail view calls. */
    public boolean contains(long articleId) {
        return containsId(articleId);
    }

    public final List<Long> getArticleIds() {
        // 20 * 60 * 1000 = 1,200,000 ms, so the list expires 20 minutes after the last successful
        // fetch.
        boolean needFetch = CollectionUtils.isEmpty(articleIds)
                || System.currentTimeMillis() - lastFetchTime > 20 * 60 * 1000L;
        if (needFetch) {
            fetchInBackground();
        }
        return articleIds;
    }

    public final void setArticleIds(List<Long> articleIds) {
        this.articleIds = articleIds;
    }

}
