/*
 * Replaces the local favorites with the server's list. It sends every local favorite id, takes the
 * server's answer as the full set, rewrites the user-collect table and records a sync flag in
 * UserConfig. Calls made within three seconds of the last attempt are skipped through a static
 * timestamp that every instance shares.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.UserCollectIdEntity;
import cn.callalin.android.qichetoutiao.lib.entity.UserCollectIdReceiver;

import java.util.ArrayList;
import java.util.List;

import app.core.util.CollectionUtils;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;

/**
 * 同步本地收藏到服务器
 */
public class FavoriteSyncApi extends TelepathyApi {

    public boolean syncFavorites() throws InternalException, ApiException, HttpException {
        long current = System.currentTimeMillis();
        // Returns false without a request when the last attempt began less than 3000 ms ago. The
        // time is stored before the request, so a failing call also blocks retries for that
        // window.
        if (current - lastCollectSyncTime < 3000) {
            return false;
        }
        lastCollectSyncTime = current;

        List<UserCollectIdEntity> favoriteList = NewsDatabase.getInstance().getUserCollects();
        StringBuilder params = new StringBuilder();

        if (CollectionUtils.isNotEmpty(favoriteList)) {
            int size = favoriteList.size();
            // Ids are joined with commas and no trailing comma, so 5, 7 and 9 give "5,7,9"; with
            // no favorites the parameter is sent empty.
            for (int i = 0; i < size; i++) {
                if (i == size - 1) {
                    params.append(favoriteList.get(i).getFavoriteId());
                } else {
                    params.append(favoriteList.get(i).getFavoriteId()).append(",");
                }
            }
        }
        ApiResponse response = httpGet("/api/open/v3/favorite/sync.htm?favoriteIds=" + params.toString());
        List<UserCollectIdReceiver> favorites = response.getDataArray(UserCollectIdReceiver.class);
        // The local list is reused as the buffer for the server's items, and a fresh list stands
        // in when the database returned none.
        if (CollectionUtils.isEmpty(favoriteList)) {
            favoriteList = new ArrayList<>();
        } else {
            favoriteList.clear();
        }

        // Local collects are cleared whatever the server returns, so an empty reply leaves none
        // stored.
        NewsDatabase.getInstance().clearCollects();
        if (CollectionUtils.isNotEmpty(favorites)) {
            for (UserCollectIdReceiver r : favorites) {
                favoriteList.add(r.to());

            }
            NewsDatabase.getInstance().saveUserCollects(favoriteList);
        }
        markNewVersionSynced();
        return true;
    }

    public static long lastCollectSyncTime = 0;


    public static void markNewVersionSynced() {
        UserConfig.putUserGene("__sync_new_version_collect__", "sync");
    }
}
