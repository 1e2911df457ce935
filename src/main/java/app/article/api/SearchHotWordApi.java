/*
 * Loads the search hot-word list. It reuses a copy cached in the local database under cacheId 1
 * and cacheType 25 for up to five minutes, otherwise it fetches a new list from the server and
 * caches it. Every list it returns is also handed to HotSearchManager through ToastUtils.post.
 */
package app.article.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.search.entity.SearchHotEntity;

import com.alibaba.fastjson.JSON;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.channel.manage.HotSearchManager;
import app.search.BaseApi;

import java.util.List;

public class SearchHotWordApi extends BaseApi {

    /**
     * Posts the update as a Runnable, so the manager receives the same list object that the caller
     * gets back.
     */
    public final void saveHotWords(final List<SearchHotEntity> hotWords) {
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                HotSearchManager.INSTANCE.updateHotList(hotWords);
            }
        });
    }

    public List<SearchHotEntity> fetchSearchHotWords()
            throws InternalException, ApiException, HttpException {
        CacheEntity cacheEntity = NewsDatabase.getInstance()
                .getCache(1L, 25);
        // For example, a row saved 4 minutes ago is returned with no request, while one saved 6
        // minutes ago, or one with empty content, causes a new fetch.
        if (cacheEntity != null
                && !StringUtils.isEmpty(cacheEntity.content)
                && (System.currentTimeMillis() - cacheEntity.time) <= 5 * 60 * 1000) {
            List<SearchHotEntity> hotWords = JSON.parseArray(cacheEntity.content, SearchHotEntity.class);
            saveHotWords(hotWords);
            return hotWords;
        }

        List<SearchHotEntity> hotWords = httpGetDataList("/api/open/recommend-word/list.htm", SearchHotEntity.class);

        // The new list is written with the same id and type that getCache reads above, and its
        // time restarts the five-minute window.
        cacheEntity = new CacheEntity();
        cacheEntity.content = JSON.toJSONString(hotWords);
        cacheEntity.time = System.currentTimeMillis();
        cacheEntity.cacheType = 25;
        cacheEntity.cacheId = 1L;
        NewsDatabase.getInstance().replaceCache(cacheEntity);

        saveHotWords(hotWords);

        return hotWords;
    }

}
