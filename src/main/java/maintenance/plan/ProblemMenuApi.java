/*
 * Loads the problem-menu entries for one directory, caching each directory's list in NewsDatabase
 * with the directory id as cacheId and cache type 20. fetchProblemMenu always calls the network
 * and then overwrites that directory's entry with the JSON and the current time. loadProblemMenu
 * returns the cached list when it is under 24 hours old and parses cleanly, and fetches again
 * otherwise.
 */
package maintenance.plan;

import android.net.Uri;

import app.article.api.TelepathyApi;
import app.news.db.NewsDatabase;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.maintenance.RemoteMenuData;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class ProblemMenuApi extends TelepathyApi {

    public final List<RemoteMenuData> fetchProblemMenu(long directoryId)
            throws InternalException, ApiException, HttpException {
        if (!NetworkUtils.isNetworkConnected()) {
            throw new InternalException("网络没有打开");
        }

        String relativeUrl = "/api/open/v3/directory/list-problem.htm";
        Uri.Builder uriBuilder = Uri.parse(relativeUrl).buildUpon();
        // For directory 42, the request path becomes
        // "/api/open/v3/directory/list-problem.htm?id=42".
        uriBuilder.appendQueryParameter("id", String.valueOf(directoryId));

        List<RemoteMenuData> menuList = httpGetDataList(uriBuilder.build().toString(), RemoteMenuData.class);

        CacheEntity cacheEntity = new CacheEntity();
        // Each directory has its own cache row; loadProblemMenu reads it back with
        // getCache(directoryId, 20).
        cacheEntity.cacheId = directoryId;
        cacheEntity.cacheType = 20;
        cacheEntity.content = JSON.toJSONString(menuList);
        cacheEntity.time = System.currentTimeMillis();

        NewsDatabase.getInstance().replaceCache(cacheEntity);

        return menuList;
    }

    public List<RemoteMenuData> loadProblemMenu(long directoryId) throws InternalException, ApiException, HttpException {

        List<RemoteMenuData> menuList;

        CacheEntity cacheEntity = NewsDatabase.getInstance().getCache(directoryId, 20);
        if (cacheEntity == null || StringUtils.isEmpty(cacheEntity.content)) {
            // When the cache is stale and the device is offline, fetchProblemMenu throws its own
            // InternalException with the same message.
            if (!NetworkUtils.isNetworkConnected()) {
                throw new InternalException("网络没有打开");
            }

            menuList = fetchProblemMenu(directoryId);
        } else {
            long duration = System.currentTimeMillis() - cacheEntity.time;
            // An entry saved 23 hours ago is parsed, while one saved exactly 24 hours ago or
            // earlier is fetched again.
            if (duration >= (86400 * 1000L)) {
                menuList = fetchProblemMenu(directoryId);
            } else {
                try {
                    // Only a parse exception leads to a fetch; an exception from that fetch goes
                    // to the caller.
                    menuList = JSON.parseArray(cacheEntity.content, RemoteMenuData.class);
                } catch (Exception e) {
                    // 缓存解析失败时重新从网络获取
                    return fetchProblemMenu(directoryId);
                }
            }
        }

        return menuList;
    }
}
