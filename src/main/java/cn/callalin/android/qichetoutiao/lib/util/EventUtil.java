/*
 * Helpers that send analytics events and store article actions. Most send methods queue their work
 * on one shared single-thread executor, so sends run off the caller's thread, one at a time and in
 * submission order. Every Throwable inside a send is swallowed. The once-only variants first ask
 * CacheManager for a cache and send through its run method. saveArticleAction writes to
 * NewsDatabase on the calling thread and, once more than five events are stored and upload is
 * enabled, posts an upload request.
 */
package cn.callalin.android.qichetoutiao.lib.util;

import app.core.utils.Logger;
import app.core.utils.StatisticsSender;
import app.core.util.ToastUtils;
import app.common.android.core.api.request.ApiCallback2;
import app.core.httpclient.api.ApiExecutor;
import app.cache.CacheManager;
import app.news.db.NewsDatabase;
import app.article.api.EventUploadApi;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.stat.oort.bridge.OortBridgeUtils;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.entity.EventEntity;
import cn.callalin.android.qichetoutiao.lib.eventnotify.EventProperties;
import cn.callalin.android.qichetoutiao.lib.entity.UserArticleEntity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EventUtil {
    /**
     * One core and one maximum thread with an unbounded LinkedBlockingQueue means tasks are never
     * rejected and run strictly one after another. A slow send delays every later one.
     */
    public static final Executor executor = new ThreadPoolExecutor(1, 1, 10, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>());

    /**
     * With a null forwardType the event is sent with a null map. Otherwise the map holds one entry
     * whose key is the same "toutiao-click-2" label and whose value is forwardType.
     */
    public static void recordEvent(final String eventName, final Object forwardType) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Failures are dropped here, so callers never see an exception and no retry
                // happens.
                try {
                    Map map = null;
                    if (forwardType != null) {
                        map = new HashMap<>();
                        map.put("toutiao-click-2", forwardType);
                    }
                    StatisticsSender.send("toutiao-click-2",
                            eventName, map, 0);
                    if (CallalinConfig.isDebug()) {
                        Logger.debug("EventUtil", "onEvent,eventName : " + eventName);
                    }
                } catch (Throwable t) {
                    // do nothing
                }
            }
        });
    }

    public static void onEventWhenReady(final String eventName) {
        // A null cache from DayRunner means the event is not sent at all. When a cache exists, its
        // run method decides whether the Runnable, and so onEvent, executes.
        CacheManager.Cache cache = CacheManager.DayRunner.get(CallalinConfig.getContext(), eventName);
        if (cache != null) {
            cache.run(new Runnable() {
                @Override
                public void run() {
                    onEvent(eventName);
                }
            });
        }
    }

    /**
     * Shorthand for recordEvent with no extra map.
     */
    public static void onEvent(String eventName) {
        recordEvent(eventName, null);
    }

    /** The event with its page and event properties sent along. */
    public static void onEventWithProperties(String eventName, EventProperties properties) {
        // The properties object itself becomes the single map value under the "toutiao-click-2"
        // key.
        recordEvent(eventName, properties);
    }

    /** A unique-visitor event: sent once a day, as onEventWhenReady sends it. */
    public static void onUvEvent(String eventName) {
        onEventWhenReady(eventName);
    }

    /**
     * 特定事件，有效期十年
     */
    public static void onEventWithExpiry(final String eventName) {
        // 315360000000 ms is 3650 days of 86,400,000 ms, about ten years. The event name is the
        // cache key, and a null cache means nothing is sent.
        CacheManager.Cache cache = CacheManager.CacheFactory.get(CallalinConfig.getContext(), eventName, 315360000000L);
        if (cache != null) {
            cache.run(new Runnable() {
                @Override
                public void run() {
                    onEvent(eventName);
                }
            });
        }
    }

    /**
     * All names go in one queued task and are sent in list order. An exception on one name stops
     * the rest, because the try wraps the whole loop. The debug log prints the whole list on each
     * pass.
     */
    public static void onEvent(final List<String> eventNames) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (String event : eventNames) {
                        StatisticsSender.send("toutiao-click-2",
                                event, null, 0);
                        if (CallalinConfig.isDebug()) {
                            Logger.debug("EventUtil", "onEvent,eventName : " + String.valueOf(eventNames));
                        }
                    }
                } catch (Throwable t) {
                    // do nothing
                }
            }
        });
    }

    /**
     * A null entity is dropped before anything is queued. The entity's fields go out through
     * OortBridgeUtils, not StatisticsSender, nested under the "jiakaoVideo" key.
     */
    public static void onJiaKaoVideoEvent(final JiaKaoEventEntity entity) {
        if (entity == null) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> map = new HashMap<>();
                    map.put("jiakaoVideo", entity.form());
                    OortBridgeUtils.onEvent("jiakaobaodian", "视频统计", map, 0);
                } catch (Throwable t) {
                    // do nothing
                }
            }
        });
    }

    /**
     * Unlike the send methods, this runs the database work synchronously on the caller's thread. A
     * readTime of 0 or less leaves the duration unset. The same action is also written as a
     * UserArticleEntity.
     */
    public static void saveArticleAction(final long articleId, final int actionType, final long readTime) {
                EventEntity entity = new EventEntity();
                entity.setArticleId(articleId);
                entity.setTimestamp(System.currentTimeMillis());
                entity.setActionType(actionType);
                if (readTime > 0) {
                    entity.setDuration(readTime);
                }
                NewsDatabase.getInstance().saveEvent(entity);
                saveUserArticleAction(articleId, actionType);
                // The condition is a strict greater-than, so the upload is first requested at the
                // sixth stored event. It is requested again on every later call while the count
                // stays above five.
                if (NewsDatabase.getInstance().getEventCount() > 5
                        && OpenWithToutiaoManager.isEventUploadEnabled(CallalinConfig.getContext())) {
                    // The upload is started from a Runnable posted through ToastUtils, not
                    // executed inline in this method.
                    ToastUtils.post(new Runnable() {
                        @Override
                        public void run() {
                            ApiExecutor.execute(new SyncRequest2(true));
                        }
                    });
                }
    }

    public static void saveUserArticleAction(final long articleId, final int actionType) {
        UserArticleEntity entity = new UserArticleEntity();
        entity.setArticleId(articleId);
        entity.setUpdateTime(System.currentTimeMillis());
        entity.setActionType(actionType);
        NewsDatabase.getInstance().saveUserArticle(entity);
    }

    /**
     * Passes its discardable flag on to ApiCallback2. request() uploads the pending events through
     * EventUploadApi and returns true, and the success callback does nothing.
     */
    public static class SyncRequest2 extends ApiCallback2<Boolean, Boolean> {
        public SyncRequest2(Boolean discardable) {
            super(discardable);
        }
        @Override
        public Boolean request() throws Exception {
            EventUploadApi eventUploadApi = new EventUploadApi();
            eventUploadApi.uploadPendingEvents();
            return true;
        }

        @Override
        public void onApiSuccess(Boolean data) {
        }
    }

    public static class JiaKaoEventEntity implements Serializable {
        public String carStyle;
        public String kemuStyle;
        public long articleId;
        public long categoryId;
        public int playTimes;
        public double progress;
        public long trafficSize;
        public String  videoName;

        /**
         * Flattens the fields into a map for the event. categoryId goes out under the key
         * "channelId", and the primitive fields are autoboxed.
         */
        public Map<String, Object> form() {
            Map<String, Object> objectMap = new HashMap<>();
            objectMap.put("carStyle", carStyle);
            objectMap.put("kemuStyle", kemuStyle);
            objectMap.put("playTimes", playTimes);
            objectMap.put("progress", progress);
            objectMap.put("trafficSize", trafficSize);
            objectMap.put("videoName", videoName);
            objectMap.put("channelId", categoryId);
            objectMap.put("articleId", articleId);
            return objectMap;
        }
    }
}
