/*
 * Process-wide hub for feature tagging that keeps one JupiterManager per namespace and uploads
 * their tags once push registration is ready. The lazily loaded InstanceHolder creates the single
 * instance and, in its static block, reads the feature definitions and registers for push, so the
 * first getInstance or init does that work. If push is already ready, pending tags are uploaded at
 * once. Otherwise pushReceiver waits for the registration broadcast and then does the same. Both
 * upload methods loop over the managers under one shared lock, which only serialises handing the
 * work to each manager.
 */
package app.jupiter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.core.utils.Logger;
import app.core.utils.ResourceUtils;
import app.httpclient.params.CommonParams;
import jupiter.parse.AuthTokenProvider;
import jupiter.parse.FeatureParser;
import jupiter.store.FeatureStore;
import jupiter.verify.FeatureVerifier;
import push.PushManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.core.R;
import cn.callalin.android.jupiter.model.FeatureList;

import com.alibaba.fastjson.JSON;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

public class JupiterHub {
    public FeatureVerifier features;
    /**
     * Keyed by namespace. createManager is synchronized, so two callers with the same namespace
     * get the same manager.
     */
    public Map<String, JupiterManager> managers = new ConcurrentHashMap<>();
    public final BroadcastReceiver pushReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.debug("jupiter", "推送服务注册成功，准备上传未上传特征");
            uploadPendingTags(AuthTokenProvider.currentToken());
        }
    };

    /**
     * Guards the loops in the two upload methods. It is separate from the monitor that
     * createManager synchronizes on.
     */
    public ReentrantLock lock = new ReentrantLock();

    public JupiterHub() {
    }

    public static class InstanceHolder {
        public static JupiterHub INSTANCE = new JupiterHub();

        static {
            // Runs once, when InstanceHolder is first loaded, and after INSTANCE is assigned, so
            // loadFeatures works on a fully constructed hub.
            INSTANCE.loadFeatures();
        }
    }

    public static JupiterHub getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /** Starts Jupiter: the first getInstance reads the feature definitions. */
    public static void init() {
        getInstance();
    }

    /**
     * Jupiter初始化，读取特征定义文件
     */
    public final void loadFeatures() {
        CommonParams.addParam("_j", () -> "1.0");
        // The bundled raw feature resource is parsed as JSON into a FeatureList, and the parsed
        // features are wrapped in the FeatureVerifier that getFeatures returns.
        String raw = ResourceUtils.readRaw(R.raw.feature);
        FeatureList list = JSON.parseObject(raw, FeatureList.class);
        features = new FeatureVerifier(FeatureParser.parseList(list));
        registerPush();
    }

    public final void registerPush() {
        PushManager pushManager = PushManager.getInstance(CallalinConfig.getContext());
        // The readiness check and the receiver registration both run under the push manager's
        // monitor, so they happen as one step with respect to other code that synchronizes on it.
        synchronized (pushManager) {
            if (pushManager.isReady()) {
                uploadPendingTags(AuthTokenProvider.currentToken());
            } else {
                CallalinConfig.getBroadcastManager().registerReceiver(pushReceiver, new IntentFilter("__action_push_registered"));
            }
        }
    }

    public FeatureVerifier getFeatures() {
        return features;
    }

    public synchronized JupiterManager createManager(String namespace, PropertyDataSource dataSource, FeatureStore eventFilter) {
        // A second call for the same namespace returns the first manager and ignores the new data
        // source and filter.
        if (managers.containsKey(namespace)) {
            Logger.debug("jupiter", namespace + "名下已经新建过JupiterManager，直接返回");
            return managers.get(namespace);
        }
        JupiterManager jupiterManager = new JupiterManager(namespace, dataSource, eventFilter);
        this.managers.put(namespace, jupiterManager);
        return jupiterManager;
    }

    /**
     * 将各命名空间下未上传的特征更新到推送服务中去。
     *
     * @param token authToken
     */
    public void uploadPendingTags(String token) {
        lock.lock();
        try {
            for (JupiterManager offerJupiter : managers.values()) {
                offerJupiter.uploadIfNeeded(token);
            }
        } finally {
            lock.unlock();
        }
    }

    public void uploadTags(final String token) {
        lock.lock();
        try {
            for (JupiterManager offerJupiter : managers.values()) {
                offerJupiter.uploadAll(token);
            }
        } finally {
            lock.unlock();
        }
    }
}
