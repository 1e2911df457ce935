package app.jupiter;

import android.app.Application;

import app.core.util.CollectionUtils;
import app.core.utils.Logger;
import app.cache.CacheManager.CacheFactory;

import app.activity.RemoteConfig;

import jupiter.store.FeatureStore;
import jupiter.store.KeyToken;
import jupiter.sync.FeatureSyncClient;
import push.PushManager;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jupiter.JupiterProperties;

import com.alibaba.fastjson.JSON;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 该类仅管理一个命名空间下的数据
 */
public final class JupiterManager {
    public static final String TAG = "b.b.a.l.d";

    /**
     * Copy-on-write, so addListener can run while the executor's dispatch loop is iterating the
     * listeners.
     */
    public final List<JupiterEventListener> listeners = new CopyOnWriteArrayList<>();
    public final FeatureSyncClient store = FeatureSyncClient.getInstance();
    public final PropertyDataSource dataSource;
    public final JupiterProperties properties;
    /**
     * A single thread, so uploads, tag syncs and event dispatches for this namespace run one at a
     * time, in the order they were submitted.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final FeatureStore eventFilter;
    /**
     * uploadedCache gates uploadIfNeeded through runWhenReady and is committed after a pending
     * upload. pendingCache, created with seven times CacheFactory.DAY, is committed after a full
     * upload. Both use the same global key.
     */
    public final CacheFactory uploadedCache;
    public final CacheFactory pendingCache;

    public JupiterManager(String namespace, PropertyDataSource dataSource, FeatureStore eventFilter) {
        this.dataSource = dataSource;
        this.eventFilter = eventFilter;
        // For example, namespace task gives __user_features_task, which keys both the properties
        // and the two caches.
        String globalKey = String.format("__user_features_%s", namespace);
        this.properties = new JupiterProperties(globalKey);
        // Properties are loaded in the constructor, so a new manager starts with whatever the data
        // source last saved.
        this.properties.loadFrom(dataSource);
        Application context = CallalinConfig.getContext();
        this.uploadedCache = CacheFactory.create(context, globalKey);
        this.pendingCache = CacheFactory.create(context, globalKey, CacheFactory.DAY * 7L);
    }


    /**
     * Synchronized, so saves from the executor and from other threads don't interleave.
     */
    public synchronized void save() {
        properties.saveTo(dataSource);
    }

    /**
     * @param token authToken
     */
    public void uploadAll(final String token) {
        PushManager pushManager = PushManager.getDefaultInstance();
        // When push isn't ready, the method returns without queuing anything, so no upload happens
        // later unless the caller calls again.
        if (!pushManager.isReady()) {
            Logger.log(TAG, "推送还未注册成功");
            return;
        }
        Logger.log(TAG, "推送注册成功了");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger.log(TAG, "准备上传所有特征");
                printProperties(properties);
                try {
                    // The steps run in order: upload every property, apply tag differences for all
                    // of them, then mark them uploaded. If the upload throws, the sync and the
                    // marking are skipped, so nothing gets marked.
                    store.uploadFeatures(properties, token);
                    syncAll();
                    markAndUpload(pendingCache);
                } catch (InternalException | ApiException | HttpException e) {
                    Logger.log(TAG, String.format("上传没有成功：%s", e.getMessage()));
                }
            }
        });

    }

    /**
     * 该方法会判断是否需要上传储存在本地的特征，而不是直接上传。
     *
     * @param token authToken
     */
    public void uploadIfNeeded(final String token) {
        PushManager pushManager = PushManager.getDefaultInstance();
        if (!pushManager.isReady()) {
            Logger.log(TAG, "推送还未注册成功");
            return;
        }
        Logger.log(TAG, "推送注册成功了");
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // With the remote flag on, pending tags upload at once. Otherwise they wait until
                // uploadedCache runs them through runWhenReady.
                if (RemoteConfig.getInstance().getBooleanConfig("jupiter_upload_every_time", false)) {
                    uploadPendingTags(token);
                } else {
                    uploadedCache.runWhenReady(new Runnable() {
                        @Override
                        public void run() {
                            uploadPendingTags(token);
                        }
                    });
                }
            }
        });
    }

    public final void syncAll() {
        syncTags(false);
    }

    public final void syncPending() {
        syncTags(true);
    }

    public void addListener(JupiterEventListener listener) {
        this.listeners.add(listener);
    }

    /**
     * 分发事件到每个监听器，该事件必须是预定义的事件类型
     *
     * @param keyToken 事件
     */
    public void dispatchEvent(final KeyToken keyToken) {
        // An unknown key throws on the caller's thread before anything is queued.
        if (!eventFilter.containsKey(keyToken.key)) {
            throw new IllegalArgumentException("未知事件：" + keyToken.key);
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Each accepting listener may change the shared properties. The single save after
                // the loop persists all of this event's changes.
                for (JupiterEventListener listener : listeners) {
                    if (listener.accepts(keyToken.key)) {
                        listener.onEvent(keyToken, properties);
                    }
                }
                save();
            }
        });
    }

    /**
     * For each pushable property, tags are key:value strings. Values dropped since the old set are
     * removed from push and new values are added, and empty values are skipped. For example, key
     * level with old values {1, 2} and current values {2, 3} removes level:1 and adds level:3.
     */
    public final void syncTags(boolean processPendingOnly) {
        PushManager pushManager = PushManager.getDefaultInstance();
        for (Map.Entry<String, JupiterProperties.JupiterProperty> propertyEntry : this.properties.getPropertiesCopy().entrySet()) {
            JupiterProperties.JupiterProperty property = propertyEntry.getValue();
            if (processPendingOnly && property.uploaded) {
                continue;
            }

            if (!property.pushable) {
                Logger.log(TAG, property.key + "是不能推送的");
                continue;
            }

            // 删除标签
            Set<String> removedValues = property.oldValuesCopy();
            removedValues.removeAll(property.valuesCopy());
            Set<String> addedValues = property.valuesCopy();
            addedValues.removeAll(property.oldValuesCopy());

            List<String> removeTags = new LinkedList<>();
            for (String removedValue : removedValues) {
                if (removedValue.isEmpty()) {
                    continue;
                }
                removeTags.add(String.format("%s:%s", property.key, removedValue));
            }
            if (CollectionUtils.isNotEmpty(removeTags)) {
                Logger.log(TAG, "在推送服务上删除标签" + JSON.toJSONString(removeTags));
                pushManager.removeTags(removeTags);
            }

            // 新增标签
            List<String> addTags = new LinkedList<>();
            for (String addedValue : addedValues) {
                if (addedValue.isEmpty()) {
                    continue;
                }
                addTags.add(String.format("%s:%s", property.key, addedValue));
            }
            if (CollectionUtils.isNotEmpty(addTags)) {
                Logger.log(TAG, "在推送服务上添加标签" + JSON.toJSONString(addTags));
                pushManager.addTags(addTags);
            }
        }
    }

    public final void markAndUpload(CacheFactory cacheFactory) {
        // Marks every property not yet uploaded, commits the given cache, then saves, so the
        // uploaded flags are persisted along with the properties.
        Map<String, JupiterProperties.JupiterProperty> properties = this.properties.getPropertiesCopy();
        for (Map.Entry<String, JupiterProperties.JupiterProperty> propertyEntry : properties.entrySet()) {
            JupiterProperties.JupiterProperty property = propertyEntry.getValue();
            if (property.uploaded) {
                continue;
            }
            this.properties.markUploaded(property.key);
        }
        cacheFactory.commit();
        this.save();
        Logger.log(TAG, "标记上传后...");
        printProperties(this.properties);
    }

    public final void printProperties(JupiterProperties properties) {
        Logger.log(TAG, properties.namespace);
        Collection<JupiterProperties.JupiterProperty> property = properties.getPropertiesValuesCopy();
        for (JupiterProperties.JupiterProperty jupiterProperty : property) {
            // Each logged line reads key, values and uploaded flag, for example: level [2, 3]
            // false.
            Logger.log(TAG, String.format("%s %s %s", jupiterProperty.key, Arrays.toString(jupiterProperty.valuesCopy().toArray()), jupiterProperty.uploaded));
        }
    }

    /**
     * Reached from uploadIfNeeded's queued task. It uploads only the changed properties, pushes
     * tag differences for properties not yet marked, then marks them and commits uploadedCache.
     * syncPending must run before markAndUpload, because marking makes syncPending skip every
     * property.
     */
    public final void uploadPendingTags(final String token) {
        Logger.log(TAG, "准备上传未上传特征");
        printProperties(properties);
        try {
            // 开始上传
            store.uploadChangedProperties(properties, token);
            syncPending();
            markAndUpload(uploadedCache);
        } catch (InternalException | ApiException | HttpException e) {
            Logger.log(TAG, String.format("上传没有成功：%s", e.getMessage()));
        }
    }
}
