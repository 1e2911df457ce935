/*
 * Keeps one shared hot-search list and pushes it to weakly held listeners. loadHotSearch starts
 * FetchHotSearchTask through ApiExecutor. The task's failure path, which also covers an empty
 * response, installs a one-item fallback list through updateHotList and clears the loading flag.
 * Listeners that register after a list exists receive it at once.
 */
package app.channel.manage;

import app.article.api.SearchHotWordApi;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.core.util.CollectionUtils;

import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotSearchManager {
    public static final HotSearchManager INSTANCE = new HotSearchManager();

    /**
     * Keyed by the caller's hash code, so registering again with the same key replaces the earlier
     * listener; weak references let listeners be collected without unregistering.
     */
    public final Map<Integer, Reference<HotSearchListener>> listeners = new HashMap();
    public List<SearchHotEntity> hotList;
    public boolean loading = false;

    /**
     * Repeat calls are ignored while loading is set; onApiFailure clears it.
     */
    public void loadHotSearch() {
        if (loading) {
            return;
        }
        loading = true;
        ApiExecutor.execute(new FetchHotSearchTask(this));
    }

    public void registerListener(int hashCode, HotSearchListener listener) {
        if (listener == null) {
            return;
        }
        listeners.put(hashCode, new WeakReference<>(listener));
        if (CollectionUtils.isNotEmpty(hotList)) {
            // 马上将热搜返回
            listener.onHotListChanged(this.hotList);
        }
    }

    /**
     * The list is stored even when empty, but listeners are notified only when both the list and
     * the listener map are non-empty; collected references are skipped.
     */
    public void updateHotList(List<SearchHotEntity> hotList) {
        this.hotList = hotList;
        if (CollectionUtils.isNotEmpty(hotList)
                && CollectionUtils.isNotEmpty(listeners)) { // 有效标签，才显示
            Reference<HotSearchListener> o;
            for (Map.Entry<Integer, Reference<HotSearchListener>> entry : listeners.entrySet()) {
                o = entry.getValue();
                if (o == null) {
                    continue;
                }
                HotSearchListener listener = o.get();
                if (listener == null) {
                    continue;
                }
                listener.onHotListChanged(this.hotList);
            }
        }
    }

    public static class FetchHotSearchTask extends ApiCallback2<HotSearchManager, List<SearchHotEntity>> {
        public FetchHotSearchTask(HotSearchManager manager) {
            super(manager);
        }

        @Override
        public List<SearchHotEntity> request() throws Exception {
            List<SearchHotEntity> result = new SearchHotWordApi().fetchSearchHotWords();
            // An empty response is routed to onApiFailure so subscribers still receive the
            // fallback list.
            if (CollectionUtils.isEmpty(result)) {
                onApiFailure(new Exception("数据为空"));
                return null;
            }
            return result;
        }

        @Override
        public void onApiSuccess(List<SearchHotEntity> result) {

        }

        @Override
        public void onApiFailure(Exception exception) {
            get().loading = false;
            // The fallback is a single entry with only its name set.
            List<SearchHotEntity> data = new ArrayList<>();
            SearchHotEntity entity = new SearchHotEntity();
            entity.name = "买车";
            data.add(entity);
            get().updateHotList(data);
        }
    }
}
