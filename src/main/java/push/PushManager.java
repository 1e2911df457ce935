/*
 * Coordinates app push notifications: it picks one vendor push channel at construction, registers
 * it in init, and reacts to registration callbacks by saving tokens, applying quiet-hour settings
 * and syncing user, city, version, hash-group and listener tags through a single PushTagApi.
 * onChannelCallback is the hub. A main-channel callback runs onMainChannelActivated and then
 * either starts MiPush as a secondary channel or activates it as main, while secondary callbacks
 * go to handleAssistantChannel. State shared across calls lives in PushPreferences, the
 * "push_preference" preferences and the ready flag that addTagListener consults. openPush
 * broadcasts locally, then tries URL routing, an explicit activity and a fallback route in turn.
 */
package push;

import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.location.LocationInfo;
import webview.router.UrlRouterHolder;
import app.core.util.AppChannel;
import app.core.util.CollectionUtils;
import app.core.utils.DebugLog;
import app.core.utils.Logger;
import app.core.util.ScreenUtils;
import app.core.util.SharedPrefs;
import app.core.utils.StatisticsSender;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.identity.AppUserHelper;
import jupiter.sync.FeatureSyncClient;
import app.push.huawei.HuaweiPushChecker;
import app.push.model.PushTarget;
import app.push.mipush.MiPushHelper;
import app.push.oppo.OppoPushHelper;
import app.push.retry.RetryScheduler;
import app.push.tag.PushTagApi;
import app.push.vivo.VivoPushHelper;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.core.utils.MiscUtils;
import cn.callalin.android.push.PushPreferences;
import cn.callalin.android.push.PushStatus;
import cn.callalin.android.push.data.PushData;
import cn.callalin.android.push.huawei.HuaweiPushProxy;
import cn.callalin.android.push.mipush.MiPushProxy;
import cn.callalin.android.push.oppo.OppoPushProxy;
import cn.callalin.android.push.vivo.VivoPushProxy;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONObject;

public class PushManager {
    public static final String TAG = "h";
    public static volatile PushManager instance;
    /**
     * Lower-cased manufacturer names for which checkManufacturerPermission reports notification
     * permission state; the same strings serve as providerName values.
     */
    public static final List<String> PROVIDERS = Arrays.asList("huawei", "oppo", "vivo", "xiaomi");

    public final PushTagApi tagManager;
    /**
     * Null until initProvider runs from init, and transferMiPushTags may replace it;
     * syncPushSettings and the callbacks dereference it, so init must come before them.
     */
    public PushProxy pushProvider;
    /**
     * Being a set, adding the same listener twice keeps one entry; the copy-on-write set lets
     * onMainChannelActivated iterate over a snapshot.
     */
    public final Set<TagListener> listeners = new CopyOnWriteArraySet<>();
    public final LocalBroadcastManager broadcastManager;
    public final Context context;
    public final String packageName;
    public final String providerName;  // 通道名字
    public final PushConfig pushConfig;

    /**
     * Read and written only inside the synchronized init, so init sets up the provider and login
     * receiver at most once.
     */
    public boolean initialized;
    /**
     * Set true at the start of onMainChannelActivated; from then on addTagListener forwards a new
     * listener's tags immediately instead of leaving them for activation.
     */
    public volatile boolean ready = false;

    public PushManager(Context context) {
        // Only the application context is kept, so the long-lived singleton holds no reference to
        // an activity passed to getInstance.
        this.context = context.getApplicationContext();
        this.packageName = context.getPackageName();
        SharedPreferences prefs = context.getSharedPreferences("push_preference", Context.MODE_PRIVATE);
        // PushConfig reads the same "push_preference" file name that updateStoredTag later uses
        // for hash-group tags.
        this.pushConfig = new PushConfig(prefs);
        checkManufacturerPermission(context);
        createNotificationChannel(context, "core__push_channel", "消息通知");  // 通用
        createNotificationChannel(context, "core__private_push_channel", "私信通知");  // 私信

        broadcastManager = LocalBroadcastManager.getInstance(context);
        tagManager = new PushTagApi();
        long start = System.currentTimeMillis();
        // 检查当前push通道也就是主通道
        if (HuaweiPushChecker.isSupported(context)) {
            // The checks run in a fixed order and the first supported vendor wins; a device
            // passing none of them gets "xiaomi".
            providerName = "huawei";
        } else if (OppoPushHelper.isSupported(context)) {
            providerName = "oppo";
        } else if (VivoPushHelper.isSupported(context)) {
            providerName = "vivo";
        } else {
            // 其它情况全部走小米
            providerName = "xiaomi";
        }

        long used = System.currentTimeMillis() - start;
        Logger.debug(TAG, "init current push provider:" + providerName + " used:" + used);
        // On the very first launch the push version is set to 1, so isPushVersionUnset is false
        // and transferMiPushTags skips the MiPush migration; installs that launched before keep
        // whatever version is stored, where 0 means not yet migrated.
        if (CallalinConfig.getLaunchCount() == 0) {
            PushPreferences.setPushVersion(1);
        }
        int currentPushVersion = PushPreferences.getPushVersion();
        Logger.debug(TAG, "currentPushVersion:" + currentPushVersion);
    }

    public static void checkManufacturerPermission(Context context) {
        String manufacturer = Build.MANUFACTURER;
        // Build.MANUFACTURER is compared lower-cased, so "OPPO" matches "oppo"; other
        // manufacturers send no event.
        if (manufacturer != null && PROVIDERS.contains(manufacturer.toLowerCase())) {
            if (ScreenUtils.areNotificationsEnabled(context)) {
                StatisticsSender.onEvent("core", manufacturer + "-通知权限允许");
            } else {
                StatisticsSender.onEvent("core", manufacturer + "-通知权限被禁止");
            }
        }
    }

    public static PushManager getInstance(Context context) {
        // Double-checked locking: the volatile field publishes the fully built instance to other
        // threads, and the second check stops two threads that both saw null from building two
        // managers. Only the first caller's context is ever used.
        if (instance == null) {
            synchronized (PushManager.class) {
                if (instance == null) {
                    instance = new PushManager(context);
                }
            }
        }
        return instance;
    }

    @Deprecated
    public static PushManager getDefaultInstance() {
        return getInstance(CallalinConfig.getContext());
    }

    /**
     * 激活主通道
     */
    public final void activateMainChannel() {
        // Does nothing before init has set pushProvider.
        if (pushProvider == null) {
            return;
        }
        pushProvider.activate();
        // Both MiPush states are cleared after activate, the same steps handleAssistantChannel
        // takes for a secondary channel.
        MiPushHelper.clearRegisterState();
        MiPushHelper.clearTokenState();
        Logger.debug(TAG, "miPush 作为主通道激活");
    }

    /**
     * synchronized 版本
     */
    public synchronized void init() {
        // Under the instance lock the provider is chosen and registration started, then the
        // account receiver is installed, and only then is the flag set.
        if (initialized) {
            return;
        }

        DebugLog.log("PUSH", "PushManager.doInit...");
        Logger.debug(TAG, "PushManager.doInit....");
        initProvider(context);
        registerLoginReceiver();
        initialized = true;
    }

    public List<String> getTags() {
        return tagManager.getTags();
    }

    /**
     * 如果push没有设置过本地版本号或者发现服务端版本号的值为0,说明push依赖小米,否则其它依赖华为或者oppo
     */
    public boolean isPushAvailable() {
        // Returns true while the push version is 0, whatever channel was detected; once a version
        // is set, only the "xiaomi" provider counts.
        if (PushPreferences.getPushVersion() == 0) {
            return true;
        }
        return "xiaomi".equals(providerName);
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * 当前push使用的是老依赖小米,还是新依赖华为/oppo
     */
    public boolean isPushVersionUnset() {
        return PushPreferences.getPushVersion() == 0;
    }

    /**
     * Shares the instance lock with onMainChannelActivated, so a listener is either in the set
     * when activation collects tags or is added after ready is true and handled here; either way
     * its tags reach tagManager after registration.
     */
    public synchronized void addTagListener(final TagListener listener) {
        listeners.add(listener);

        if (!isReady()) {
            return;
        }

        // getTags is read at this moment; tags the listener returns later are not picked up here.
        List<String> collect = listener.getTags();
        if (CollectionUtils.isNotEmpty(collect)) {
            tagManager.addTags(collect);
            Logger.debug(TAG, "stickyCallback自动触发");
        }
    }

    /**
     * 处理用户登录行为
     */
    public final void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        filter.addAction("cn.callalin.android.account.ACTION_LOGOUT");

        // Login adds the current account's id as a user-id tag; logout removes the id of the user
        // carried in the intent's "__user__" extra. Any exception is logged and swallowed so one
        // bad broadcast does not break the receiver.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                try {
                    // 如果是登录,拿到mucangID,添加标签
                    if ("cn.callalin.android.account.ACTION_LOGINED".equals(action)) {
                        AuthUser user = AccountManager.getInstance().getUser();
                        if (user != null) {
                            Logger.debug(TAG, user.getCallalinId());
                            tagManager.addUserId(user.getCallalinId());
                        }
                    }
                    // 如果是注销,移掉一个mucangID
                    else if ("cn.callalin.android.account.ACTION_LOGOUT".equals(action)) {
                        AuthUser user = (AuthUser) intent.getSerializableExtra("__user__");
                        if (user != null) {
                            tagManager.removeUserId(user.getCallalinId());
                        }
                    }
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        };
        broadcastManager.registerReceiver(receiver, filter);
    }

    public static void createNotificationChannel(Context context, String channelId, String channelName) {
        // 8.0以上手动创建通道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Notification channels exist only from API 26, so older versions do nothing here.
            // Re-creating an existing id each time the manager is built does not add a second
            // channel.
            NotificationChannel channel = new NotificationChannel(channelId,
                    channelName, NotificationManager.IMPORTANCE_DEFAULT);
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
    }

    public void updateSettings(boolean ring, boolean vibrate,
                               boolean silence,
                               boolean lights,
                               int startH,
                               int endH,
                               int startM,
                               int endM) {
        // The new values are stored first because syncPushSettings reads them back from
        // pushConfig.
        pushConfig.update(ring, vibrate, silence, lights, startH, endH, startM, endM);
        syncPushSettings();
    }

    /**
     * 更新一下城市编码给通知服务端
     */
    public final void updateCityCodes(final String cityCode, final String provinceCode) {
        // Both codes must be present, and a pair equal to the stored one is not sent again.
        if (StringUtils.isEmpty(cityCode) || StringUtils.isEmpty(provinceCode)) {
            return;
        }

        if (cityCode.equals(PushPreferences.getCityCode()) && provinceCode.equals(PushPreferences.getProvinceCode())) {
            return;
        }

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // The server save runs off the caller's thread through CallalinConfig.execute. The
                // codes are stored only when it returns true, so after a failed save the next call
                // with the same pair tries again.
                if (FeatureSyncClient.getInstance().saveCityProvince(cityCode, provinceCode)) {
                    PushPreferences.setCityCode(cityCode);
                    PushPreferences.setProvinceCode(provinceCode);
                }
            }
        });
    }

    public final boolean hasMatchingPackage(List<ResolveInfo> infos) {
        if (CollectionUtils.isEmpty(infos)) {
            return false;
        }

        boolean matched = false;
        // The loop does not stop at the first match. The result is true if any entry passes
        // MiscUtils.isEqual against this app's package name.
        for (ResolveInfo info : infos) {
            if (MiscUtils.isEqual(packageName, info.activityInfo.packageName)) {
                matched = true;
            }
        }
        return matched;
    }

    public void addTags(List<String> tagList) {
        if (CollectionUtils.isEmpty(tagList)) {
            Logger.debug(TAG, "批量添加的tagList empty");
            return;
        }
        tagManager.addTags(tagList);
    }

    public void removeTags(List<String> tagList) {
        if (CollectionUtils.isEmpty(tagList)) {
            Logger.debug(TAG, "批量删除的tagList empty");
            return;
        }
        tagManager.removeTags(tagList);
    }

    /**
     * 处理副通道
     */
    public final synchronized void handleAssistantChannel(PushTarget target) {
        // Only a "xiaomi" target is accepted as secondary; any other provider is logged and
        // ignored.
        if (pushProvider == null) {
            return;
        }
        // 目前不支持
        if (!"xiaomi".equals(target.getProvider())) {
            Logger.warn(TAG, "副通道不能是" + target.getProvider());
            return;
        }
        // 副通道如果不是oppo华为
        tagManager.setSecondaryToken(target.getToken());
        // The secondary token goes to both tagManager and PushPreferences before the main provider
        // object is activated and the MiPush states are cleared.
        PushPreferences.setSecondaryToken(target.getToken());
        pushProvider.activate();
        MiPushHelper.clearRegisterState();  // 把两个状态先清除
        MiPushHelper.clearTokenState();
        Logger.debug(TAG, "miPush 作为副通道激活");
    }

    /**
     * 通道注册的回调
     */
    public synchronized void onChannelCallback(PushTarget target) {
        // Main flow: activation work runs first. If the main provider is not "xiaomi", MiPush is
        // started as secondary and the method returns; otherwise MiPush itself is activated as the
        // main channel.
        if (target.isMain()) {
            Logger.debug(TAG, "主通道" + target.getProvider() + " callback");
            onMainChannelActivated(target);
            // 主通道不是小米时启动小米副通道,否则把小米作为主通道激活
            if (startSecondaryMiPush(target)) {
                return;
            }
            activateMainChannel();
        } else {
            Logger.debug(TAG, "副通道" + target.getProvider() + " callback");
            handleAssistantChannel(target);
        }
    }

    /**
     * 发送通知栏收到通知事件
     */
    public void sendPushReceived(@NonNull PushData data) {
        // Sent only within the process; receivers of "__action_push_received" read the data under
        // "__extra__push_data__".
        Intent intent = new Intent("__action_push_received");
        intent.putExtra("__extra__push_data__", data);
        broadcastManager.sendBroadcast(intent);
    }

    public final void initProvider(Context context) {
        // While the push version is 0 the MiPush proxy is used whatever providerName says. After
        // migration the detected vendor picks the proxy, and "xiaomi" or any unknown name falls
        // through to MiPush.
        if (isPushVersionUnset()) {
            pushProvider = new MiPushProxy();
        } else {
            switch (this.providerName) {
                case "huawei":
                    pushProvider = new HuaweiPushProxy();
                    break;
                case "oppo":
                    pushProvider = new OppoPushProxy();
                    break;
                case "vivo":
                    pushProvider = new VivoPushProxy();
                    break;
                default:
                    pushProvider = new MiPushProxy();
            }
        }
        pushProvider.register(context);
    }

    /**
     * 主通道注册成功后回调
     */
    public final synchronized void onMainChannelActivated(PushTarget target) {
        // Set before the tag work below, so addTagListener calls waiting on the lock forward their
        // tags directly once this returns.
        this.ready = true;
        // The token is saved under its provider name, then the provider receives the stored
        // quiet-hour settings.
        PushPreferences.savePushToken(target.getProvider(), target.getToken());
        syncPushSettings();

        tagManager.setMainToken(target.getToken());
        // Runs after the main token is set. It may unregister MiPush and rebuild pushProvider for
        // the detected vendor, so pushProvider below can be a different proxy from the one that
        // called back.
        transferMiPushTags();
        tagManager.setUserId(AppUserHelper.getUserId());

        AuthUser user = AccountManager.getInstance().getUser();
        if (user != null) {
            tagManager.addUserId(user.getCallalinId());
        }

        // 更新城市标签
        updateCityCode();
        updateVersionTag();

        // 以 pushId hash 一下分组
        try {
            // Two hash groups are derived from the token. For example, a token whose hashCode is
            // -15 gives abs 15, 15 % 7 = 1 and 15 % 30 = 15, so the tags are "g7:2" and "g30:16".
            // A failure here is logged and the remaining steps still run.
            updateTag("g7", hashBucket(target.getToken(), 7));
            updateTag("g30", hashBucket(target.getToken(), 30));
        } catch (Exception e) {
            Logger.error("Exception", e);
        }

        // Tags from every listener are merged into one set, so a tag given by several listeners is
        // sent once, in a single addTags call.
        Set<String> initialTags = new HashSet<>();
        for (TagListener listener : listeners) {
            List<String> tags = listener.getTags();
            if (CollectionUtils.isNotEmpty(tags)) {
                initialTags.addAll(tags);
            }
        }

        if (CollectionUtils.isNotEmpty(initialTags)) {
            tagManager.addTags(new ArrayList<>(initialTags));
        }

        // 做些善后工作
        broadcastManager.sendBroadcast(new Intent("__action_push_registered"));
        RetryScheduler.ensureStarted();
        // getRegisterInfo is read from the current pushProvider; a non-empty "pushId" entry is
        // bound on the server through checkAndSetPushId.
        if (!CollectionUtils.isEmptyMap(pushProvider.getRegisterInfo())) {
            String pushId = (String) pushProvider.getRegisterInfo().get("pushId");
            if (StringUtils.isNotEmpty(pushId)) {
                checkAndSetPushId(pushId);
            }
        }
    }

    /**
     * 如果用户是通过本app的老版本(使用mipushV2),然后升级到新版本的,需要把老版本小米的标签灌入新版本推送系统
     */
    public final boolean transferMiPushTags() {
        // Returns true only when the migration ran, that is when the push version was still 0. It
        // saves and clears the old MiPush aliases, topics and accounts and sets the version to 1,
        // so a second call takes the else branch.
        if (isPushVersionUnset()) {
            // 先把推送设置保存到本地,然后清除
            clearMiPushSettings(context);
            // 将推送版本号设置为1
            PushPreferences.setPushVersion(1);
            StatisticsSender.onEvent("core", "transfer mipush tags");
            // 如果当前不是小米通道,有必要切换通道
            if (!"xiaomi".equals(providerName)) {
                // The call order matters. initProvider checks isPushVersionUnset, so it runs only
                // after PushPreferences.setPushVersion(1) above. The old MiPush registration is dropped first.
                MiPushClient.unregisterPush(context);
                initProvider(context);
            } else {
                StatisticsSender.onEvent("core", String.format("%s pushV2 registered", "xiaomi"));
            }
            return true;
        } else {
            StatisticsSender.onEvent("core", String.format("%s pushV2 registered", PushPreferences.getProvider()));
            return false;
        }
    }

    /**
     * 设置推送免打扰
     */
    public final void syncPushSettings() {
        // pushProvider must already be set by initProvider. With quiet mode on, the notify type
        // and quiet hours are sent; otherwise quiet mode is cleared on the provider.
        if (pushConfig.isQuietModeEnabled()) {
            pushProvider.setNotifyType(pushConfig.getNotifyType());
            int startH = pushConfig.getStartHour();
            int endH = pushConfig.getEndHour();
            int startM = pushConfig.getStartMinute();
            int endM = pushConfig.getEndMinute();
            pushProvider.enableQuietMode();
            // The argument order is start hour, end hour, start minute, end minute, the same order
            // that update uses.
            pushProvider.setQuietTime(startH, endH, startM, endM);
        } else {
            pushProvider.clearQuietMode();
        }
    }

    public static Bundle jsonToBundle(JSONObject json) {
        Bundle bundle = new Bundle();
        if (json != null) {
            Iterator<String> iterator = json.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // opt returns the stored object. Parsed whole numbers arrive as Integer or Long
                // and decimals as Double, so these become typed Bundle entries. Strings, nested
                // objects and arrays go through String.valueOf, and JSONObject.NULL becomes
                // "null". A null json yields an empty Bundle.
                Object value = json.opt(key);
                if (value instanceof Integer) {
                    bundle.putInt(key, (int) value);
                } else if (value instanceof Long) {
                    bundle.putLong(key, (long) value);
                } else if (value instanceof Boolean) {
                    bundle.putBoolean(key, (boolean) value);
                } else if (value instanceof Double) {
                    bundle.putDouble(key, (double) value);
                } else if (value instanceof Float) {
                    bundle.putFloat(key, (float) value);
                } else {
                    // JSON 中的其它类型都视作 String 处理
                    bundle.putString(key, String.valueOf(value));
                }
            }
        }
        return bundle;
    }

    public final void checkAndSetPushId(final String pushId) {
        if (StringUtils.isEmpty(pushId)) {
            return;
        }

        // A pushId equal to the stored one, ignoring case, is not bound again.
        if (PushPreferences.getPushId().equalsIgnoreCase(pushId)) {
            return;
        }

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                boolean success = false;
                try {
                    success = FeatureSyncClient.getInstance().savePushId(pushId);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
                // PushPreferences.setPushId is written only after a successful bind. A thrown exception
                // counts as failure.
                if (success) {
                    PushPreferences.setPushId(pushId);
                    PushReporter.onBindSuccess();
                } else {
                    PushReporter.onBindFailed();
                }
            }
        });
    }

    /**
     * 清除老版本小米的设置
     */
    public final void clearMiPushSettings(Context context) {
        // Each non-empty list is saved to PushPreferences under its own key before its entries are
        // removed from MiPush, so the old values remain readable after the clearing.
        List<String> aliasList = MiPushClient.getAllAlias(context);  // 拿到所有的别名
        List<String> topicList = MiPushClient.getAllTopic(context);
        List<String> accountList = MiPushClient.getAllUserAccount(context);
        // A separate PushTagApi instance, not tagManager, receives the old aliases and topics.
        PushTagApi tagAapi = new PushTagApi();
        tagAapi.setAliases(aliasList);
        tagAapi.addTags(topicList);

        if (CollectionUtils.isNotEmpty(topicList)) {
            PushPreferences.saveTags("mi_push_topic", topicList);
            for (String topic : topicList) {
                MiPushClient.unsubscribe(context, topic, null);
            }
        }

        if (CollectionUtils.isNotEmpty(aliasList)) {
            PushPreferences.saveTags("mi_push_alias", aliasList);
            for (String alias : aliasList) {
                MiPushClient.unsetAlias(context, alias, null);
            }
        }

        if (CollectionUtils.isNotEmpty(accountList)) {
            PushPreferences.saveTags("mi_push_user_account", accountList);
            for (String account : accountList) {
                MiPushClient.unsetUserAccount(context, account, null);
            }
        }
    }

    public void reportPushStatus(final PushData pushData, final PushStatus pushStatus) {
        // Nothing is reported unless the push data carries a pid.
        if (pushData == null) {
            return;
        }
        if (StringUtils.isEmpty(pushData.getPid())) {
            return;
        }

        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Runs on the CallalinConfig.execute runnable. A thrown exception counts as a failed
                    // report.
                    FeatureSyncClient.getInstance().reportPushStatus(pushData.getPid(), pushData.getRequestId(), pushStatus);
                    PushReporter.onReportSuccess();
                } catch (Exception e) {
                    Logger.error("Exception", e);
                    PushReporter.onReportFailed();
                }
            }
        });
    }

    /**
     * 把一个字符串hash一下，放到总量为mod个桶里的 index为多少号的桶裏
     *
     * @param str 字符串
     * @param mod 桶 的总数
     * @return 桶 的 号，从1到mod
     */
    public static String hashBucket(String str, int mod) {
        // The hash is widened to long before abs, so Integer.MIN_VALUE gives a positive 2147483648
        // instead of staying negative, and the result runs from 1 to mod. For example, hashCode 23
        // with mod 7 gives 23 % 7 = 2, so "3". A null str or a mod of 0 throws.
        return String.valueOf((Math.abs((long) str.hashCode()) % mod) + 1);
    }

    /**
     * 打开通知
     *
     * @param activity 上下文
     * @param pushData 推送信息
     */
    public PushStatus openPush(Activity activity, PushData pushData) {
        // 打开的情况下，可以先以广播形式发到内部处理
        sendOpenBroadcast(pushData);

        // 1. 打开 mcUrl
        String url = StringUtils.isNotEmpty(pushData.getMcUrl()) ? pushData.getMcUrl() : pushData.getShowUrl();
        // mcUrl is preferred over showUrl. The open broadcast is always sent first, whichever step
        // succeeds. The same URL is tried here with open(url, false), and with openFallback only
        // after the activity attempt fails.
        if (StringUtils.isNotEmpty(url) && UrlRouterHolder.open(url, false)) {
            return PushStatus.OPEN;
        }

        // 2. 打开 android extra
        if (tryStartActivity(activity, pushData)) {
            return PushStatus.OPEN;
        }

        // 3. 兜底，打开 mcUrl
        if (StringUtils.isNotEmpty(url) && UrlRouterHolder.openFallback(url)) {
            return PushStatus.OPEN;
        }

        // 4. 全部无法打开
        return PushStatus.ILLEGAL;
    }

    /**
     * 发送一个带 Push 信息的 打开 广播
     *
     * @param pushData 推送信息
     */
    public final void sendOpenBroadcast(@NonNull PushData pushData) {
        // Sent before any open attempt, so in-process receivers of the OPEN action see every
        // opened notification, even one that ends as ILLEGAL.
        Intent intent = new Intent("cn.callalin.android.push.OPEN");
        intent.putExtra("__extra__push_data__", pushData);
        broadcastManager.sendBroadcast(intent);
    }

    /**
     * 尝试打开 extra
     *
     * @param activity 上下文
     * @param pushData 推送信息
     * @return 是否打开成功
     */
    public final boolean tryStartActivity(Activity activity, PushData pushData) {
        String action = pushData.getShowAction();
        // Without a show action there is nothing to start.
        if (!StringUtils.isNotEmpty(action)) {
            return false;
        }

        List<ResolveInfo> infos = null;
        Intent intent = null;
        // 如果有suffix，先尝试使用带 suffix 的 action
        if (StringUtils.isNotEmpty(pushData.getSuffix())) {
            // With a suffix the action becomes action + "." + suffix, so "a.b" and "x" give
            // "a.b.x". This intent has no package set, so hasMatchingPackage decides whether any
            // resolver belongs to this app.
            intent = new Intent(pushData.getShowAction() + "." + pushData.getSuffix());
            infos = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }

        // 如果带 suffix 的 action 找不到，尝试用 默认 action
        if (CollectionUtils.isEmpty(infos) || !hasMatchingPackage(infos)) {
            // Reached when there is no suffix (infos still null), no resolver, or no resolver in
            // this app; the plain action is then restricted to this app's package.
            intent = new Intent(action);
            intent.setPackage(activity.getPackageName());
            infos = activity.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        }

        if (CollectionUtils.isNotEmpty(infos) && hasMatchingPackage(infos)) {
            // Only a resolvable intent is started, and the push data's JSON becomes its extras
            // through jsonToBundle.
            intent.putExtras(jsonToBundle(pushData.getData()));
            activity.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * 主通道不是小米时，启动小米副通道推送
     */
    public final boolean startSecondaryMiPush(final PushTarget target) {
        // Returns false for a "xiaomi" main channel, which tells onChannelCallback to activate
        // MiPush as main instead. Otherwise MiPush registration is posted through ToastUtils.post
        // and true is returned at once.
        if ("xiaomi".equals(target.getProvider())) {
            return false;
        }

        ToastUtils.post(new Runnable() {
            @Override
            public void run() {
                Logger.debug(TAG, "启动副通道 mipush");
                // This secondary proxy is a fresh object that is not stored anywhere; pushProvider
                // stays the main channel's proxy.
                MiPushProxy miPushProvider = new MiPushProxy();
                miPushProvider.register(context);
            }
        });
        return true;
    }

    public final void updateCityCode() {
        String cityCode = null;
        String provinceCode = null;

        // A province code is derived only from a six-character city code: "123456" gives "12" +
        // "0000" = "120000". The cached location is tried first; if it yields no province,
        // LocationUtils.getCityCode replaces the city code.
        LocationInfo location = LocationUtils.getCachedLocation();
        if (location != null) {
            // 开启系统定位和权限申请情况下的 cityCode
            cityCode = location.getCityCode();
            if (StringUtils.isNotEmpty(cityCode) && cityCode.length() == 6) {
                provinceCode = cityCode.substring(0, 2) + "0000";
            }
        }

        if (StringUtils.isEmpty(provinceCode)) {
            // 定位得到的城市编码为空时，改用 LocationUtils 提供的城市编码
            cityCode = LocationUtils.getCityCode();
            if (StringUtils.isNotEmpty(cityCode) && cityCode.length() == 6) {
                provinceCode = cityCode.substring(0, 2) + "0000";
            }
        }

        // Unless both codes are found, no tags are set and nothing is sent to the server.
        if (StringUtils.isEmpty(provinceCode) || StringUtils.isEmpty(cityCode)) {
            Logger.info(TAG, "终究还是没能找到cityCode");
            return;
        }
        // The tags look like "city.123456" and "province.120000"; updateCityCodes then sends the
        // pair only if it differs from the stored one.
        addPrefixTag(cityCode, "city.");
        addPrefixTag(provinceCode, "province.");
        updateCityCodes(cityCode, provinceCode);
    }

    /**
     * 更新版本标签
     */
    public final void updateVersionTag() {
        // The tag is "version." followed by the version name; an empty name is logged and skipped
        // in addPrefixTag.
        addPrefixTag(AppChannel.getVersionName(), "version.");
    }

    public final void updateTag(String key, String value) {
        // For example, key "g7" and value "3" give the tag "g7:3" with prefix "g7:", stored under
        // the key "g7".
        updateStoredTag(key, String.format("%s:%s", key, value), key + ":");
    }

    public final void addPrefixTag(@NonNull String tagValue, @NonNull String prefix) {
        // The @NonNull annotations are not enforced at runtime, so empty values are checked here
        // and skipped with a warning.
        if (StringUtils.isEmpty(tagValue) || StringUtils.isEmpty(prefix)) {
            Logger.warn(TAG, "prefix or tagValue is Empty");
            return;
        }
        tagManager.setPrefixedTag(prefix + tagValue, prefix);
    }

    public final void updateStoredTag(String key, String newTag, String prefix) {
        // The last tag for each key is kept in "push_preference". tagManager is called only when
        // no tag was stored or the new one differs, so repeated activations with the same token
        // send nothing.
        String oldTag = SharedPrefs.getString("push_preference", key, null);
        if (oldTag == null) {
            Logger.info(TAG, newTag + "原来没有设置过，设置之。");
            tagManager.setPrefixedTag(newTag, prefix);
            SharedPrefs.putString("push_preference", key, newTag);
            return;
        }

        if (oldTag.equals(newTag)) {
            Logger.info(TAG, newTag + "没有改变，不操作。");
            return;
        }

        Logger.info(TAG, "此tag从" + oldTag + "变成了" + newTag);
        tagManager.setPrefixedTag(newTag, prefix);
        SharedPrefs.putString("push_preference", key, newTag);
    }
}
