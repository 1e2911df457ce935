/*
 * Wraps MiPushClient calls that use the context from CallalinConfig. It can remove every alias or
 * user account the client reports, and it can reconcile the subscribed topics with a wanted list.
 * It also holds process-wide registration and token flags, which other code resets through the two
 * clear methods.
 */
package app.push.mipush;

import androidx.annotation.Nullable;

import app.push.util.PushUtils;

import app.core.util.CollectionUtils;

import cn.callalin.android.core.config.CallalinConfig;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 小米推送工具箱
 */
public class MiPushHelper {

    /**
     * Whether MiPush was registered in this process, and the token it reported.
     */
    public static volatile boolean registered;
    /**
     * Both fields are volatile, so a write on one thread is visible to readers on other threads
     * without locking.
     */
    public static volatile String token;

    public static void clearRegisterState() {
        registered = false;
    }

    public static void clearTokenState() {
        token = null;
    }

    /**
     * 读取meta-data的值
     *
     * @param key meta-data的key
     */
    @Nullable
    public static String getScopedKey(String key) {
        return PushUtils.readMetaData(CallalinConfig.getContext(), key, "_");
    }

    /**
     * 清除所有的别名
     */
    public static void unsetAllAliases() {
        List<String> aliases = MiPushClient.getAllAlias(CallalinConfig.getContext());
        if (CollectionUtils.isNotEmpty(aliases)) {
            for (String alias : aliases) {
                MiPushClient.unsetAlias(CallalinConfig.getContext(), alias, null);
            }
        }
    }

    /**
     * 清除所有的用户账号
     */
    public static void unsetAllAccounts() {
        List<String> accounts = MiPushClient.getAllUserAccount(CallalinConfig.getContext());
        if (CollectionUtils.isNotEmpty(accounts)) {
            for (String account : accounts) {
                MiPushClient.unsetUserAccount(CallalinConfig.getContext(), account, null);
            }
        }
    }

    /**
     * 同步特定的topics
     */
    public static void syncTopics(@Nullable ArrayList<String> topics) {
        // A null list is treated as wanting no topics, so every current subscription is
        // unsubscribed below.
        if (topics == null) {
            topics = new ArrayList<String>();
        }
        // Each subscribed topic that is not wanted is unsubscribed, and each wanted one is removed
        // from the list, which the caller sees changed. Example: subscribed [a, b] and wanted [b,
        // c] unsubscribes a and leaves [c].
        for (String topic : MiPushClient.getAllTopic(CallalinConfig.getContext())) {
            if (!topics.contains(topic)) {
                MiPushClient.unsubscribe(CallalinConfig.getContext(), topic, null);
            } else {
                topics.remove(topic);
            }
        }
        // Only topics that were not already subscribed remain here, so each is subscribed exactly
        // once.
        for (String topic : topics) {
            MiPushClient.subscribe(CallalinConfig.getContext(), topic, null);
        }
    }
}
