/*
 * Fetches media accounts related to one account and drops those the user already subscribes to.
 * Each item's tordaRiaId is compared with the objectId of locally stored subscriptions before the
 * list is returned.
 */
package app.article.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.qichetoutiao.lib.entity.SubscribeEntity;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaItemEntity;

import app.news.db.NewsDatabase;
import app.core.util.CollectionUtils;

import java.util.Iterator;
import java.util.List;

public class TordaRiaRelatedApi extends TelepathyApi {
    /**
     * 获取关联的自媒体
     */
    public List<TordaRiaItemEntity> getTordaRiaRelated(long tordaRiaId) throws Exception {
        String address = "/api/open/v3/we-media/related.htm?tordaRiaId=" + tordaRiaId;
        ApiResponse response = httpGet(address);
        // removeSubscribed edits this list in place, so the caller gets the filtered list.
        List<TordaRiaItemEntity> tordaRiaInfoEntities = response.getDataArray(TordaRiaItemEntity.class);
        removeSubscribed(tordaRiaInfoEntities);
        return tordaRiaInfoEntities;
    }

    /**
     * 去掉已订阅的自媒体
     */
    public final void removeSubscribed(List<TordaRiaItemEntity> tordaRiaInfoEntities) {
        // Null or empty input, or no stored subscriptions, leaves the list unchanged.
        if (CollectionUtils.isEmpty(tordaRiaInfoEntities)) {
            return;
        }

        List<SubscribeEntity> subscribeEntities = NewsDatabase.getInstance().getSubscribes();
        if (CollectionUtils.isEmpty(subscribeEntities)) {
            return;
        }

        for (Iterator<TordaRiaItemEntity> itr1 = tordaRiaInfoEntities.iterator(); itr1.hasNext(); ) {
            TordaRiaItemEntity tordaRiaInfo = itr1.next();
            // Stops scanning once every subscription has been used up by a match, since nothing
            // left can match.
            if (subscribeEntities.size() <= 0) {
                break;
            }

            for (Iterator<SubscribeEntity> itr2 = subscribeEntities.iterator(); itr2.hasNext(); ) {
                SubscribeEntity subscribeEntity = itr2.next();
                Long subsTordaRiaId = subscribeEntity.objectId;
                // Both ids are boxed Longs; a null on either side never matches, and comparing
                // longValue avoids reference equality between Long objects.
                if (subsTordaRiaId != null && tordaRiaInfo.tordaRiaId != null && subsTordaRiaId.longValue() == tordaRiaInfo.tordaRiaId.longValue()) {
                    // A matched subscription is dropped so it cannot match again. If two items
                    // share one subscribed tordaRiaId, only the first is removed.
                    itr2.remove();
                    itr1.remove();
                    break;
                }
            }
        }
    }
}
