/*
 * Provides the assistance phone list behind a cache in NewsDatabase that lasts one day, stored
 * under cache id 0 and type 21. fetchAllPhones always calls the network and then saves the list as
 * JSON with the current time. loadAllPhones reads the cache first. It falls back to fetchAllPhones
 * when the entry is missing, empty, at least 24 hours old or cannot be parsed.
 */
package maintenance.accident;

import app.article.api.TelepathyApi;
import app.news.db.NewsDatabase;
import app.core.util.NetworkUtils;
import app.core.util.StringUtils;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.CacheEntity;
import cn.callalin.android.qichetoutiao.lib.maintenance.accident.AllPhoneListData;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class AllPhoneListApi extends TelepathyApi {

    public final List<AllPhoneListData> fetchAllPhones() throws InternalException, ApiException, HttpException {
        // When offline, it throws before any request is made, and the cache stays untouched.
        if (!NetworkUtils.isNetworkConnected()) {
            throw new InternalException("网络没有打开");
        }

        String relativeUrl = "/api/open/v3/assist-phone/list.htm";
        List<AllPhoneListData> phoneList = httpGetDataList(relativeUrl, AllPhoneListData.class);

        CacheEntity cacheEntity = new CacheEntity();
        // The pair of cacheId 0 and cacheType 21 must match the getCache(0, 21) lookup in
        // loadAllPhones.
        cacheEntity.cacheId = 0;
        cacheEntity.cacheType = 21;
        cacheEntity.content = JSON.toJSONString(phoneList);
        cacheEntity.time = System.currentTimeMillis();

        NewsDatabase.getInstance().replaceCache(cacheEntity);

        return phoneList;
    }

    public List<AllPhoneListData> loadAllPhones() throws InternalException, ApiException, HttpException {

        List<AllPhoneListData> phoneList;

        CacheEntity cacheEntity = NewsDatabase.getInstance().getCache(0, 21);
        if (cacheEntity == null || StringUtils.isEmpty(cacheEntity.content)) {
            // Without a usable cache and without a network connection, the InternalException is
            // thrown here.
            if (!NetworkUtils.isNetworkConnected()) {
                throw new InternalException("网络没有打开");
            }

            phoneList = fetchAllPhones();
        } else {
            long duration = System.currentTimeMillis() - cacheEntity.time;
            // 86400 * 1000 ms is 24 hours, so an entry saved 25 hours ago is fetched again while
            // one saved 23 hours ago is parsed. If the clock was set back, the duration is
            // negative and the cache is used.
            if (duration >= (86400 * 1000L)) {
                phoneList = fetchAllPhones();
            } else {
                try {
                    // A parse failure triggers a network fetch; any exception from that fetch goes
                    // to the caller.
                    phoneList = JSON.parseArray(cacheEntity.content, AllPhoneListData.class);
                } catch (Exception e) {
                    // 缓存解析失败时重新从网络获取
                    return fetchAllPhones();
                }
            }
        }

        return phoneList;
    }
}
