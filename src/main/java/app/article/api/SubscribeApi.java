/*
 * Talks to the subscription endpoints and keeps NewsDatabase and UserConfig in step with the
 * server. Subscribing and unsubscribing update the local subscribe table and announce the change
 * with local broadcasts. getSubscribeList does an incremental fetch keyed by a stored lastSyncTime
 * and merges the server's badge counts with the stored ones; syncSubscriptions pushes local ids
 * up, and loadSubscriptions pulls the full set down. Each broadcast is sent from a Runnable passed
 * to ToastUtils.post, using the context from CallalinConfig.
 */
package app.article.api;

import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.qichetoutiao.lib.entity.SubscribeBadgeEntity;
import cn.callalin.android.qichetoutiao.lib.entity.SubscribeEntity;
import cn.callalin.android.qichetoutiao.lib.entity.SubscribeListEntity;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.news.db.NewsDatabase;
import app.news.db.UserConfig;

/**
 * 用户订阅数据加载。
 */
public class SubscribeApi extends TelepathyApi {

    /**
     * Login is judged by AccountManager having a current user, and the result is sent as isAuth on
     * most requests here.
     */
    public static boolean isLoggedIn() {
        return AccountManager.getInstance().getUser() != null;
    }

    public boolean subscribeObject(long objectId, boolean add)
            throws InternalException, ApiException, HttpException {
        // Uri.Builder encodes each query value, unlike the hand-built URLs in the other methods.
        Uri.Builder builder = Uri.parse("/api/open/v3/subscribe/subscribe.htm").buildUpon();
        // Here isAuth comes from AccountManager.isLoggedIn rather than from isLoggedIn above.
        builder.appendQueryParameter("isAuth", AccountManager.getInstance().isLoggedIn() ? Boolean.TRUE.toString() : Boolean.FALSE.toString());
        builder.appendQueryParameter("objectId", String.valueOf(objectId));
        builder.appendQueryParameter("subscribe", String.valueOf(add));
        builder.appendQueryParameter("type", String.valueOf(5));
        // The reply is not read, so true only means the request did not throw; local tables and
        // broadcasts are left unchanged.
        httpGet(builder.build().toString());
        return true;
    }


    /**
     * v3版本获取订阅列表
     */
    public List<SubscribeListEntity> getSubscribeList() throws InternalException, ApiException, HttpException {
        long lastSyncTime = UserConfig.getLong("toutiao_subscribe_lastSyncTime_");
        String timeParam = "";
        // The first fetch, or any fetch with a stored value of 0 or less, omits lastSyncTime and
        // so asks for the full list.
        if (lastSyncTime > 0L) {
            timeParam = "&lastSyncTime=" + lastSyncTime;
        }
        ApiResponse response = httpGet("/api/open/v3/subscribe/list.htm?" + "isAuth=" + isLoggedIn() + timeParam);
        // The server's new lastSyncTime is stored before the list is processed, so later calls
        // start from it even if the processing below throws.
        UserConfig.putLong("toutiao_subscribe_lastSyncTime_", response.getData().getLong("lastSyncTime"));
        List<SubscribeListEntity> subscribeListEntityList = response.getDataArray(SubscribeListEntity.class);
        if (CollectionUtils.isNotEmpty(subscribeListEntityList)) {
            List<SubscribeBadgeEntity> subscribeBadgeEntityList = NewsDatabase.getInstance().getSubscribeBadges();
            for (SubscribeListEntity subscribeEntity : subscribeListEntityList) {
                // A missing server badge counts as 0 before the stored counts are added.
                subscribeEntity.badge = MiscUtils.defaultIfNull(subscribeEntity.badge, 0);
                if (CollectionUtils.isNotEmpty(subscribeBadgeEntityList)) {
                    for (SubscribeBadgeEntity badgeEntity : subscribeBadgeEntityList) {
                        // Every stored badge row with the same subscribeId and a positive count is
                        // added in, so a server badge of 2 and a stored 3 give 5; entries with no
                        // subscribeId keep the server's count.
                        if (subscribeEntity.subscribeId != null && subscribeEntity.subscribeId == badgeEntity.subscribeId && badgeEntity.badge > 0) {
                            subscribeEntity.badge += badgeEntity.badge;
                        }
                    }
                }
                // Only positive totals are written back, each stamped with the current time.
                if (subscribeEntity.badge > 0) {
                    SubscribeBadgeEntity entity = new SubscribeBadgeEntity();
                    entity.badge = subscribeEntity.badge;
                    entity.createTime = System.currentTimeMillis();
                    entity.subscribeId = subscribeEntity.subscribeId;
                    entity.type = subscribeEntity.type;
                    entity.objectId = subscribeEntity.objectId;
                    NewsDatabase.getInstance().saveSubscribeBadge(entity);
                }
            }
            int totalBadge = 0;
            for (SubscribeListEntity subscribeEntity : subscribeListEntityList) {
                totalBadge += MiscUtils.defaultIfNull(subscribeEntity.badge, 0);
            }
            // Listeners are notified once per call, and only when some entry ends with a positive
            // badge.
            if (totalBadge > 0) {
                NewsDatabase.notifySubscribeEvent();
            }
        }
        return subscribeListEntityList;
    }

    public void syncSubscriptions() throws InternalException, ApiException, HttpException {
        isLoggedIn();
        String subscriptionIds = NewsDatabase.getInstance().getSubscribeIds();
        // With no local ids, nothing is sent and no broadcast goes out.
        if (StringUtils.isNotEmpty(subscriptionIds)) {
            httpGet("/api/open/v3/subscribe/sync-subscription.htm?subscriptionIds=" + subscriptionIds);
            ToastUtils.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction("cn.callalin.android.qichetoutiao.sync_subscribe");
                    LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
                }
            });
        }
    }

    /**
     * 标记订阅/取消订阅。
     */
    public boolean toggleSubscription(final boolean add, final String objectId, final int type) throws Exception {
        // Values are concatenated without encoding, so objectId is inserted exactly as given.
        String url = "/api/open/v3/subscribe/subscribe.htm?subscribe=" + add + "&objectId=" + objectId + "&type=" + type + "&isAuth=" + isLoggedIn();
        ApiResponse response = httpGet(url);
        JSONObject responseObj = response.getJsonObject();
        // A reply with no JSON or no data object returns false and sends no broadcast.
        if (responseObj == null) {
            return false;
        }
        JSONObject dataObj = responseObj.getJSONObject("data");
        if (dataObj == null) {
            return false;
        }
        boolean result = dataObj.getBoolean("result");
        if (result) {
            if (add) {
                SubscribeEntity e = new SubscribeEntity();
                // When adding, objectId must parse as a long or NumberFormatException escapes; the
                // subscribeId comes from the reply's subscription object.
                e.objectId = Long.parseLong(objectId);
                e.type = type;
                e.createTime = System.currentTimeMillis();
                JSONObject temp = dataObj.getJSONObject("subscription");
                e.subscribeId = temp.getLong("subscribeId");
                NewsDatabase.getInstance().saveSubscribe(e);
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("cn.callalin.android.qichetoutiao.add_subscribe");
                        intent.putExtra("objectId", objectId);
                        intent.putExtra("type", type);
                        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
                    }
                });
            } else {
                // Unsubscribing removes the local row by objectId and type, and the broadcast
                // carries the same pair so listeners can match the item.
                NewsDatabase.getInstance().deleteSubscribe(objectId, type);
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction("cn.callalin.android.qichetoutiao.remove_subscribe");
                        intent.putExtra("objectId", objectId);
                        intent.putExtra("type", type);
                        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
                    }
                });
            }
        }
        // The ids-changed broadcast goes out whenever the data object was present, even when
        // result is false.
        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent();
                intent.setAction("cn.callalin.android.qichetoutiao.update_subscribe_ids");
                LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(intent);
            }
        });
        return result;
    }

    public List<SubscribeEntity> loadSubscriptions() throws InternalException, ApiException, HttpException {
        ApiResponse response = httpGet("/api/open/v3/subscribe/check.htm?isAuth=" + isLoggedIn());
        List<SubscribeEntity> items = response.getDataArray(SubscribeEntity.class);
        // The fetched list is saved to the local table before it is returned.
        NewsDatabase.getInstance().saveSubscribes(items);
        return items;
    }
}
