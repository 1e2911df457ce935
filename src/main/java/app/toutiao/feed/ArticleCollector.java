/*
 * Toggles an article's favourite state through the API and passes the result to every live
 * listener registered for the same article id. Each collector registers its listener in a shared,
 * soft-referenced map when it is constructed. execute runs a CollectTask on ApiExecutor, whose
 * callbacks reach the collector's own listener directly. After a successful call they also reach
 * the other live listeners for that id through onCollectByOther. When the article ends up
 * collected, a tip dialog is offered at most once per seven days, unless a user flag suppresses
 * it.
 */
package app.toutiao.feed;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;
import app.toutiao.FavoriteHost;
import app.news.db.UserConfig;
import app.article.api.FavoriteApi;
import app.common.ToutiaoBootstrap;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ArticleCollector {
    /**
     * Shared by all collectors and keyed by article id. Soft references keep the cache from
     * holding listeners alive. Cleared references are skipped when read and dropped when a
     * listener is added for the same id; map entries are never removed here.
     */
    public static final Map<Long, List<SoftReference<CollectListener>>> listenerCache = new HashMap<>();
    /**
     * Receives this collector's own API callbacks; it is left out of the broadcast to other
     * listeners so it is not told twice.
     */
    public final CollectListener listener;
    public long articleId;
    public int type;

    public ArticleCollector(CollectListener listener, long articleId, boolean isRecommend) {
        this.listener = listener;
        this.articleId = articleId;
        // Type 2 marks a recommended article and 1 any other; the value is passed to both the
        // favourite lookup and the API call.
        this.type = isRecommend ? 2 : 1;
        addListener(articleId, listener);
    }

    /**
     * Changes only the id used by later execute calls; the listener stays registered under the id
     * given to the constructor.
     */
    public ArticleCollector setArticleId(long articleId) {
        this.articleId = articleId;

        return this;
    }

    public final void addListener(long articleId, CollectListener listener) {
        List<SoftReference<CollectListener>> listenerList = listenerCache.get(articleId);
        // An existing but empty list is replaced too. Cleared references and earlier entries for
        // the same listener are dropped first, so each listener is held at most once.
        if (CollectionUtils.isEmpty(listenerList)) {
            listenerList = new ArrayList<>();
            listenerCache.put(articleId, listenerList);
        }
        Iterator<SoftReference<CollectListener>> it = listenerList.iterator();
        while (it.hasNext()) {
            SoftReference<CollectListener> ref = it.next();
            CollectListener existing = ref == null ? null : ref.get();
            if (existing == null || existing == listener) {
                it.remove();
            }
        }
        listenerList.add(new SoftReference<>(listener));
    }

    public final void showCollectTip() {
        long lastShowTime = UserConfig.getLong("key_last_collect_tip_show_time");
        // 604800000 ms is 7 × 24 × 3600 × 1000, seven days; if the tip was shown three days ago
        // the difference is about 259200000 ms, so it returns. A negative stored time skips this
        // check.
        if (lastShowTime >= 0 && System.currentTimeMillis() - lastShowTime < 604800000) {// 不足7天，不显示
            return;
        }
        // Users with this flag set to "true" never see the tip.
        if ("true".equals(UserConfig.getUserGene("toutiao_key_has_open_collect"))) {
            return;
        }

        final Activity activity = CallalinConfig.getCurrentActivity();
        // isDestroyed exists only from API 17, so older devices check isFinishing alone.
        if (activity == null ||
                activity.isFinishing() ||
                (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed())) {
            return;
        }

        final Dialog dialog = new Dialog(activity, R.style.core__dialog);
        // Inflating against the decor view with attach false lets the layout's root parameters be
        // resolved without adding the view there.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.toutiao__collect_tip,
                (ViewGroup) activity.getWindow().getDecorView(), false);
        dialogView.findViewById(R.id.tv_collect_i_known)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
        dialog.setContentView(dialogView);
        dialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        // A failed show is swallowed, yet the timestamp below is still written, so the seven-day
        // wait starts either way.
        try {
            dialog.show();
        } catch (Throwable ignored) {
        }
        UserConfig.putLong("key_last_collect_tip_show_time", System.currentTimeMillis());
    }

    /**
     * Returns null when nothing is registered for the id; otherwise returns a new list of
     * referents that are still alive and are not this collector's own listener. Cleared references
     * are skipped here but stay in the shared list.
     */
    public final List<CollectListener> getLiveListeners(long articleId) {
        List<SoftReference<CollectListener>> listenerList = listenerCache.get(articleId);
        if (CollectionUtils.isEmpty(listenerList)) {
            return null;
        }

        List<CollectListener> liveListeners = new ArrayList<>();
        for (SoftReference<CollectListener> listenerRef : listenerList) {
            CollectListener listener = listenerRef == null ? null : listenerRef.get();
            if (listener != null && listener != this.listener) {
                liveListeners.add(listener);
            }
        }
        return liveListeners;
    }

    /**
     * Called from CollectTask only after a successful request; each other listener gets the
     * collected state read after the call.
     */
    public final void notifyListeners(boolean success, boolean collect, long articleId) {
        List<CollectListener> liveListeners = getLiveListeners(articleId);
        if (CollectionUtils.isEmpty(liveListeners)) {
            return;
        }

        for (CollectListener listener : liveListeners) {
            listener.onCollectByOther(collect, articleId);
        }
    }

    public ArticleCollector setType(boolean isRecommend) {
        this.type = isRecommend ? 2 : 1;
        return this;
    }

    public void execute() {
        // The task copies articleId and type now, so changing them afterwards does not affect a
        // request already started.
        ApiExecutor.execute(new CollectTask(this, articleId, type));
    }

    public interface CollectListener {

        void onCollectByOther(boolean collect, long articleId);

        void onCollectApiFailure(Exception e);

        void onCollectApiFinished();

        void onCollectApiStarted();

        void onCollectApiSuccess(boolean success, boolean collect, long articleId);
    }

    /**
     * Bridges the API call back to the collector passed to the superclass, which get() returns in
     * each callback.
     */
    public static class CollectTask extends ApiCallback2<ArticleCollector, Boolean> {
        public final long articleId;
        public final int type;

        public CollectTask(ArticleCollector collector, long articleId, int type) {
            super(collector);
            this.articleId = articleId;
            this.type = type;
        }

        @Override
        public Boolean request() throws Exception {
            final FavoriteApi favoriteApi = new FavoriteApi();
            // Sends the opposite of the state FavoriteHost reports now: an article currently
            // collected is sent false, and one not collected is sent true.
            return favoriteApi.setFavoriteWithType(articleId, !FavoriteHost.getInstance().isCollected(articleId, type), type);
        }

        @Override
        public void onApiFailure(Exception e) {
            if (getListener(get()) != null) {
                getListener(get()).onCollectApiFailure(e);
            }
        }

        @Override
        public void onApiFinished() {
            super.onApiFinished();
            if (getListener(get()) != null) {
                getListener(get()).onCollectApiFinished();
            }
        }

        @Override
        public void onApiStarted() {
            super.onApiStarted();
            if (getListener(get()) != null) {
                getListener(get()).onCollectApiStarted();
            }
        }

        @Override
        public void onApiSuccess(Boolean success) {
            // The collected state is read again after the request, and that value, not the one
            // sent, goes to every listener and decides the "sczx" event and the tip.
            boolean collect = FavoriteHost.getInstance().isCollected(articleId, type);
            if (collect) {
                ToutiaoBootstrap.postJifenEvent("sczx");
            }
            // Other listeners hear only about a successful result; the own listener below is
            // called in both cases.
            if (success) {
                notifyByOther(get(), success, collect, articleId);
            }
            if (getListener(get()) != null) {
                getListener(get()).onCollectApiSuccess(success, collect, articleId);
                // The tip is tried only when the own listener exists and the article is now
                // collected.
                if (collect) {
                    showCollectTipFor(get());
                }
            }
        }
    }

    public static void notifyByOther(ArticleCollector collector, boolean success, boolean collect, long articleId) {
        collector.notifyListeners(success, collect, articleId);
    }

    public static void showCollectTipFor(ArticleCollector collector) {
        collector.showCollectTip();
    }

    public static CollectListener getListener(ArticleCollector collector) {
        return collector.listener;
    }
}
