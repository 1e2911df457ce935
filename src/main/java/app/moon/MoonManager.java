/*
 * Singleton that keeps the list of promoted App records and routes app state, downloads, guides
 * and statistics through helper objects built around it. initialize must run first: it fixes
 * appContext, reads the server and version strings, reloads the list from AppDatabase on a
 * background task and sets sdkReady. Most strategy, guide and download entry points check sdkReady
 * before doing anything. The list is copy-on-write, so unsynchronized readers iterate a snapshot
 * while synchronized methods scan or refill it. Install info passes between apps as an
 * AppDataStore entry and an _info.log file, which saveInstallInfo writes and checkAiUser consumes.
 */
package app.moon;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import app.common.callback.Callback;
import app.activity.RemoteConfig;
import app.core.util.CollectionUtils;
import app.debug.tools.DisplayUtils;
import app.core.utils.Logger;
import app.core.util.SharedPrefs;
import app.core.util.ToastUtils;
import download.DownloadObserver;
import download.StateListener;
import app.guide.AppDownloadManager;
import app.guide.AppInstaller;
import app.guide.AppTriggerManager;
import jupiter.JupiterManager;
import jupiter.applist.InstalledAppRequest;
import protocol.AppInfo2;
import protocol.ProtocolRouter;
import app.moon.rule.RuleCheck;
import app.moon.storage.AppDatabase;
import app.moon.trigger.EventTrigger;
import app.moon.trigger.Trigger;
import lib.common.app.moon.util.AppListUtils;
import app.moon.utils.AppMessages;
import app.moon.util.AppStatistics;
import app.moon.utils.AppStorage;
import lib.common.app.moon.util.StrategyUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.download.DownloadProgress;
import cn.callalin.android.download.DownloadStatusChange;
import cn.callalin.android.moon.R;
import cn.callalin.android.moon.db.entity.StatisticEntity;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.moon.entity.DownloadType;
import cn.callalin.android.moon.entity.InstallingAppInfo;
import cn.callalin.android.moon.handler.MCProtocolHandler;
import cn.callalin.android.moon.notification.MoonNotificationManager;
import cn.callalin.android.download.service.DownloadMonitorService;

import com.alibaba.fastjson.serializer.SerializerFeature;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Moon管理类
 */
public class MoonManager {

    /**
     * Null until initialize or ensureContext sets it; every method that hands appContext to a
     * helper depends on that order.
     */
    private static Context appContext;
    /**
     * Copy-on-write, so reportInstalledApps and reportTrigger can iterate it without the manager's
     * lock; loadAppsFromDb clears and refills it while holding that lock.
     */
    private final List<App> apps = new CopyOnWriteArrayList<App>();
    /**
     * Holds the DownloadObserver list managed by addDownloadObserver and removeDownloadObserver,
     * and receives every download progress, status and finish call made by this class.
     */
    private final AppDownloadManager appListener = new AppDownloadManager(this);
    /**
     * Guide display, readiness checks, confirm-then-download and per-app strategy lookup are
     * delegated here; loadAppsFromDb registers the list with it.
     */
    private final AppTriggerManager downloadHelper = new AppTriggerManager(this);
    /**
     * Install, replace and uninstall events and APK installs are delegated here, with the current
     * list passed in; it also keeps the StateListener set.
     */
    private final AppInstaller dbHelper = new AppInstaller(this);
    private final MCProtocolHandler protocolHandler = new MCProtocolHandler(this);

    /**
     * initialized stops repeated initialize calls; sdkReady, from AppListUtils.checkSdkReady,
     * gates shows, guides, downloads and strategy lookups.
     */
    private static boolean initialized = false;
    private static boolean sdkReady = false;

    public static MoonManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private MoonManager() {
        // The notification manager becomes the first download observer while the singleton is
        // being created.
        addDownloadObserver(MoonNotificationManager.getInstance());
    }

    /**
     * Looks for install info that another app left for this one and, when it finds some, marks
     * this user as an AI user. For each listed package, it reads that package's provider entry
     * keyed by this app's package name and keeps the newest entry created within the last 86400000
     * ms (one day). It also clears the entry of each installed package it visits. Example: an
     * entry from A an hour old and one from B thirty hours old give A's info, since B fails the
     * one-day test. A local _info.log newer than the kept entry then replaces it and is deleted.
     */
    public static void checkAiUser() {
        long ts = 0;
        String info = null;
        try {
            String packages = RemoteConfig.getInstance()
                    .getStringConfig("moon_sources_package",
                            "cn.callalin.moon.demo,com.handsgo.jiakao.android,cn.callalin.xiaomi.android.wz");

            String[] array = packages.split(",");
            if (array != null && array.length > 0) {
                for (String p : array) {
                    if (p == null || TextUtils.isEmpty(p.trim())) {
                        continue;
                    }

                    try {
                        // 判断是否安装了该包名的APP，没有的话，就不要做下面的检查了
                        Context ac = CallalinConfig.getContext().createPackageContext(p.trim(), Context.CONTEXT_IGNORE_SECURITY);
                        if (ac == null) {
                            continue;
                        }

                        // 判断info是否存在
                        long t = AppDataStore.readLong(p, CallalinConfig.getContext().getPackageName(), "info_create_time", 0);
                        // ts < t keeps the newest entry across packages; an entry whose time is 0,
                        // as the clearing below leaves it, fails the age test.
                        if (System.currentTimeMillis() - t <= 86400000 && ts < t) {
                            ts = t;
                            info = AppDataStore.readString(p, CallalinConfig.getContext().getPackageName(), "info", "");
                        }
                        // 用完后，删除信息
                        AppDataStore.writeLong(p, CallalinConfig.getContext().getPackageName(), "info_create_time", 0);
                        AppDataStore.writeString(p, CallalinConfig.getContext().getPackageName(), "info", "");
                    } catch (Exception e) {
                        Logger.log("Exception", e);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("Exception", e);
        }
        try {
            File logDir = AppStorage.getLogDir(appContext);
            if (logDir != null) {
                File file = new File(logDir, CallalinConfig.getContext().getPackageName() + "_info.log");
                // The file wins only when it was modified after the newest accepted entry; with no
                // accepted entry ts is 0, and any existing file is read.
                if (file.exists() && file.lastModified() > ts) {
                    info = DisplayUtils.readFile(file);
                    file.delete();
                }
            }
        } catch (Exception e) {
            Logger.log("Exception", e);
        }

        if (!TextUtils.isEmpty(info)) {
            // Expected to be the JSON that saveInstallInfo writes; a null result skips the
            // recording.
            InstallingAppInfo appInfo = AppListUtils.fromJson(info, InstallingAppInfo.class);
            if (appInfo != null) {
                // 记录AI用户
                AppStatistics.recordEvent("open", appInfo.getRuleId(), appInfo.getAppId(), 1);
                // The flag persists in shared preferences, unlike the toast and the one-off event.
                SharedPrefs.putBoolean("moon__common", "is_ai_user", true);
                AppMessages.showToast(CallalinConfig.getContext(), "启动过App的AI用户");
            }
        }
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, thread-safely, and the
     * constructor then registers the notification observer.
     */
    private static class InstanceHolder {
        static MoonManager INSTANCE = new MoonManager();
    }

    /**
     * Only the first call does anything; a null context falls back to CallalinConfig.getContext().
     */
    public static void initialize(Context context) {
        if (initialized) {
            return;
        }

        appContext = context;
        if (context == null) {
            appContext = CallalinConfig.getContext();
        }
        // Creates the JupiterManager singleton and registers the protocol API and URI handlers
        // before the app list is loaded.
        JupiterManager.getInstance();
        ProtocolRouter.registerApiHandlers();
        ProtocolRouter.registerUriHandlers();
        // A failed start of the download monitor service is only logged, so initialization
        // continues.
        ToastUtils.runOnBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    getAppContext().startService(new Intent(CallalinConfig.getContext(), DownloadMonitorService.class));
                } catch (Exception e) {
                    Logger.log("", e.getMessage());
                }
            }
        });
        // These overwrite the MoonConstants defaults; apiServer is read through appContext and
        // version through CallalinConfig's context.
        MoonConstants.apiServer = appContext.getString(R.string.moon__api_server);
        MoonConstants.version = CallalinConfig.getContext().getString(R.string.moon__version);
        // Loading is asynchronous, so the list can still be empty when initialize returns.
        getInstance().loadAppsFromDb();
        // initialized is set only after the load is queued; from then on a second initialize
        // returns at the first check.
        sdkReady = AppListUtils.checkSdkReady(appContext);
        initialized = true;

        // Statistics left in the database are passed to AppStatistics.saveStatistics on a
        // background task; an empty list passes nothing.
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                List<StatisticEntity> data = AppDatabase.getInstance().getStatistics();
                if (data.size() > 0) {
                    AppStatistics.saveStatistics(data, true);
                }
            }
        });
    }

    public static void init(Context context) {
        initialize(context);
    }

    /**
     * Runs on CallalinConfig's executor. The reload, scan and registration all happen under the
     * manager's lock, so synchronized methods never see a half-filled list. Any exception is
     * logged and leaves the list as far as it got.
     */
    private void loadAppsFromDb() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    long time = System.currentTimeMillis();
                    synchronized (MoonManager.this) {
                        apps.clear();
                        apps.addAll(AppDatabase.getInstance().getAllApps());
                        scanInstalledApps();
                        downloadHelper.registerApps(apps);
                    }
                    Logger.log("Moon", "initAppsFromDb time : " + (System.currentTimeMillis() - time));
                } catch (Exception e) {
                    Logger.log("Moon", e);
                }
            }
        });
    }

    /**
     * 监测列表中的应用安装情况
     */
    private synchronized void scanInstalledApps() {
        // Compares each active app's stored installed and downloaded flags with the device, and
        // saves only the apps whose flags changed.
        for (App app : apps) {
            if (app == null || !app.isActive()) {
                continue;
            }
            try {
                boolean needSave = false;
                boolean installed = AppListUtils.isAppInstalled(appContext, app);
                // Example: a stored app whose installed flag is false but which is now on the
                // device is marked installed and not uninstalled, at 100 percent. It records an
                // install event with rule id -1 and, when it has a strategy, passes that
                // strategy's RuleCheck class to notifyInstalled; the class is null for an unmapped
                // type.
                if (installed && !app.isInstalled()) {
                    // 状态变化：更新为已安装
                    needSave = true;
                    app.setInstalled(true);
                    app.setUninstalled(false);
                    app.setInstallPercent(100);

                    // 记录安装事件
                    AppStatistics.recordEvent("install", -1, app.getAppId(), 1);
                    // 如果应用有安装后提醒，则关联安装提醒显示触发事件
                    AppStrategy strategy = StrategyUtils.findStrategy(app);
                    if (strategy != null) {
                        Class<? extends RuleCheck> activityClass = AppComponents.findActivityClass(strategy.getType());
                        StrategyUtils.notifyInstalled(app.getAppName(), activityClass);
                    }
                } else if (!installed && app.isInstalled()) {
                    // 状态变化：更新为未安装
                    needSave = true;
                    // The uninstalled flag limits the uninstall event to one per removal, linked
                    // to the app's install event id; a later reinstall resets the flag.
                    if (!app.isUninstalled()) {
                        AppStatistics.recordEvent("uninstall", AppStatistics.findEventId("install", app.getAppId()), app.getAppId(), 1);
                        app.setUninstalled(true);
                    }
                    app.setInstalled(false);
                }
                boolean downloaded = AppListUtils.isAppDownloaded(app);
                // XOR is true only when the file state and the stored flag differ.
                if (downloaded ^ app.isDownloaded()) {
                    // 状态变化：下载状态有变化
                    needSave = true;
                    app.setDownloaded(downloaded);
                    if (downloaded) {
                        // 下载好了，没有路径时补上文件路径
                        if (TextUtils.isEmpty(app.getAppPath())) {
                            app.setAppPath(AppListUtils.getAppFilePath(app.getAppId()));
                        }
                        app.setDownloadPercent(100);
                    } else {
                        // 未下载或已删除，清除缓存下载信息
                        app.removeDownload(appContext);
                    }
                } else if (!downloaded && !app.isDownloaded() &&
                        !TextUtils.equals(app.getAppPath(), AppListUtils.getAppFilePath(app.getAppId()))) {
                    // 未下载且路径与默认文件路径不一致，清除下载信息
                    app.removeDownload(appContext);
                }
                if (needSave) {
                    AppDatabase.getInstance().saveApp(app);
                }
            } catch (Exception e) {
                Logger.log("Moon", e);
            }
        }
        Logger.log("Moon", "scanapps finished!");
        // Every scan ends by reporting the installed ids, even when nothing changed.
        reportInstalledApps();
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Unlike getAppContext, this falls back to CallalinConfig's context and stores it for later
     * calls.
     */
    public static Context ensureContext() {
        if (appContext == null) {
            appContext = CallalinConfig.getContext();
        }
        return appContext;
    }

    public synchronized void refreshApp(String packageName) {
        // findAppByPackage matches only active apps, so events for other packages are ignored.
        App app = findAppByPackage(packageName);
        if (app != null) {
            dbHelper.onAppReplaced(appContext, packageName, apps);
        }
    }

    public synchronized void onAppInstalled(String packageName) {
        App app = findAppByPackage(packageName);
        if (app != null) {
            dbHelper.onAppInstalled(appContext, packageName, apps);
            // Install and uninstall both resend the installed ids; a replace does not.
            reportInstalledApps();
        }
    }

    public synchronized void removeApp(String packageName) {
        App app = findAppByPackage(packageName);
        if (app != null) {
            dbHelper.onAppUninstalled(appContext, packageName, apps);
            reportInstalledApps();
        }
    }

    public void removeStateListener(StateListener listener) {
        dbHelper.removeListener(listener);
    }

    public void addStateListener(StateListener listener) {
        dbHelper.addListener(listener);
    }

    /**
     * Returns the live list, not a copy; callers may iterate it without the lock, which the
     * copy-on-write list allows.
     */
    public synchronized List<App> getAppList() {
        return apps;
    }

    public synchronized AppStrategy getStrategy(String triggerName) {
        return findStrategyByTrigger(triggerName, false);
    }

    public synchronized AppStrategy getStrategy(EventTrigger trigger) {
        return findStrategy(trigger);
    }

    public AppDownloadManager getListener() {
        return appListener;
    }

    public void removeDownloadObserver(DownloadObserver observer) {
        appListener.removeListener(observer);
    }

    public void addDownloadObserver(DownloadObserver observer) {
        appListener.addListener(observer);
    }

    /**
     * 用下载ID查App
     */
    public synchronized App findAppByDownloadId(long downloadId) {
        // The first active match wins; inactive records with the same id are passed over, and null
        // means no match.
        for (App app : apps) {
            if (app.getDownloadId() == downloadId && app.isActive()) {
                return app;
            }
        }
        return null;
    }

    public synchronized App findAppById(long appId) {
        for (App app : apps) {
            if (app.getAppId() == appId && app.isActive()) {
                return app;
            }
        }
        return null;
    }

    public synchronized App findAppByPackage(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        for (App app : apps) {
            // Package names are compared ignoring case; an empty or null name returns null before
            // the loop.
            if (packageName.equalsIgnoreCase(app.getPackageName()) && app.isActive()) {
                return app;
            }
        }
        return null;
    }

    /**
     * 记录展示
     */
    public static void recordShow(long appId, long resourceId) {
        // Shows are dropped, not queued, while sdkReady is false.
        if (sdkReady) {
            AppStatistics.recordEvent("show", resourceId, appId, 1);
        }
    }

    public synchronized boolean hasReadyStrategy(Context context, Trigger trigger) {
        if (sdkReady) {
            return downloadHelper.hasReadyStrategy(context, trigger);
        }
        return false;
    }

    /**
     * Stores a URL for packageName, with a creation time, in this app's own provider and also in
     * <packageName>_url.log in the log directory. Any null or empty argument makes it do nothing;
     * a failure in one store is logged, and the other is still tried.
     */
    public static void saveUrlCache(Context context, String packageName, String url) {
        if (context == null || TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            AppDataStore.writeString(context.getPackageName(), packageName, "url", url);
            AppDataStore.writeLong(context.getPackageName(), packageName, "url_create_time", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.log("Exception", e);
        }
        try {
            File logDir = AppStorage.getLogDir(context);
            if (logDir == null) {
                return;
            }
            if (!logDir.exists() && !logDir.mkdirs()) {
                return;
            }
            File file = new File(logDir, packageName + "_url.log");
            DisplayUtils.writeFile(url, file);
        } catch (Exception e) {
            Logger.log("Exception", e);
        }
    }

    /**
     * Leaves install info for packageName to pick up in its checkAiUser. The JSON of appId and
     * ruleId goes into this app's provider under prefKey packageName, with a creation time, and
     * into <packageName>_info.log. Both names match what checkAiUser reads, with this app as the
     * source package.
     */
    public static void saveInstallInfo(Context context, String packageName, long appId, long ruleId) {
        String data = AppListUtils.toJson(new InstallingAppInfo(appId, ruleId), SerializerFeature.BrowserCompatible);
        try {
            AppDataStore.writeString(context.getPackageName(), packageName, "info", data);
            AppDataStore.writeLong(context.getPackageName(), packageName, "info_create_time", System.currentTimeMillis());
        } catch (Exception e) {
            Logger.log("Exception", e);
        }
        try {
            File logDir = AppStorage.getLogDir(context);
            if (logDir == null) {
                return;
            }
            if (!logDir.exists() && !logDir.mkdirs()) {
                return;
            }
            File file = new File(logDir, packageName + "_info.log");
            // An empty JSON string writes no file, although the provider has already received it.
            if (!TextUtils.isEmpty(data)) {
                DisplayUtils.writeFile(data, file);
            }
        } catch (Exception e) {
            Logger.log("Exception", e);
        }
    }

    public synchronized AppStrategy findStrategy(EventTrigger trigger) {
        return findStrategy(trigger, false);
    }

    public synchronized boolean startDownloadById(long appId, long ruleId, int downloadType, boolean orderInstall) {
        return appListener.startDownloadById(appId, ruleId, downloadType, orderInstall);
    }

    public synchronized void updateDownloadProgress(List<DownloadProgress> items) {
        appListener.onDownloadProgress(items);
    }

    public synchronized void updateDownloadStatus(DownloadStatusChange downloadStatusChange) {
        appListener.onDownloadStatusChange(downloadStatusChange);
    }

    public synchronized void updateDownloadState(long downloadId, long apkId, boolean success) {
        appListener.onDownloadFinished(downloadId, apkId, success);
    }

    public synchronized boolean tryShowGuide(Context context, Trigger trigger) {
        return tryShowGuide(context, trigger, true);
    }

    public synchronized boolean tryShowGuide(Context context, Trigger trigger, boolean ruleCheck) {
        return tryShowGuide(context, trigger, ruleCheck, true);
    }

    /**
     * showNow false skips the sdkReady check, so a guide can be tried before the SDK is ready;
     * ruleCheck is passed on to the trigger manager.
     */
    public synchronized boolean tryShowGuide(Context context, Trigger trigger, boolean ruleCheck, boolean showNow) {
        if (!sdkReady && showNow) {
            return false;
        }
        return downloadHelper.tryShowGuide(context, trigger, ruleCheck);
    }

    public synchronized void downloadApp(long appId, Trigger trigger, Callback<Boolean> callback) {
        downloadApp(appId, trigger, null, DownloadType.getDefaultDownloadType(), callback, true);
    }

    public synchronized void downloadApp(long appId, Trigger trigger, FragmentManager fragmentManager, DownloadType type,
            Callback<Boolean> callback, boolean checkReady) {
        // When the SDK is not ready, the callback gets false and no download starts.
        if (!sdkReady && checkReady) {
            AppListUtils.notifyCallback(callback, false);
            return;
        }
        downloadHelper.downloadWithConfirm(appId, trigger, fragmentManager, type, callback);
    }

    public synchronized AppStrategy findStrategyForTrigger(Context context, long appId, Trigger trigger) {
        if (!sdkReady) {
            return null;
        }
        return downloadHelper.findStrategyForTrigger(context, appId, trigger);
    }

    /**
     * Apps are scanned in list order, and the first strategy whose trigger name equals triggerName
     * is returned, so an earlier app shadows later apps with the same trigger. With launch true,
     * apps that fail checkAppAvailable(app, false, true) are skipped.
     */
    public synchronized AppStrategy findStrategyByTrigger(String triggerName, boolean launch) {
        if (!sdkReady) {
            return null;
        }
        if (CollectionUtils.isEmpty(apps)) {
            return null;
        }

        for (App app : apps) {
            if (!CollectionUtils.isNotEmpty(app.getResources()) || !app.isActive()) {
                continue;
            }
            if (launch && !AppListUtils.checkAppAvailable(app, false, true)) {
                continue;
            }

            for (AppStrategy strategy : app.getResources()) {
                if (TextUtils.equals(strategy.getTrigger(), triggerName)) {
                    return strategy;
                }
            }
        }

        return null;
    }

    public synchronized AppStrategy findStrategy(EventTrigger trigger, boolean launch) {
        if (!sdkReady) {
            return null;
        }
        if (CollectionUtils.isEmpty(apps)) {
            return null;
        }
        for (App app : apps) {
            if (!CollectionUtils.isNotEmpty(app.getResources()) || !app.isActive()) {
                continue;
            }
            if (launch && !AppListUtils.checkAppAvailable(app, false, true)) {
                continue;
            }

            for (AppStrategy strategy : app.getResources()) {
                // A null trigger matches anything, so the first strategy of the first active app
                // with resources is returned; otherwise matchEvent decides for each strategy.
                if (trigger != null) {
                    if (trigger.matchEvent(app, strategy, strategy.getTrigger(), strategy.getTriggerValue())) {
                        return strategy;
                    }
                    continue;
                }
                return strategy;
            }
        }
        return null;
    }

    /**
     * Sends the ids of installed apps as one comma-joined string; e.g. installed ids 12 and 34
     * give "12,34". A non-empty list with nothing installed sends an empty string, and an empty
     * list sends nothing. This method is not synchronized and iterates a snapshot.
     */
    public void reportInstalledApps() {
        try {
            if (CollectionUtils.isEmpty(apps)) {
                return;
            }
            StringBuilder builder = new StringBuilder();
            for (App app : apps) {
                if (app == null) {
                    continue;
                }
                if (app.isInstalled()) {
                    if (builder.length() != 0) {
                        builder.append(",");
                    }
                    builder.append(app.getAppId());
                }
            }
            JupiterManager.getInstance().getJupiter()
                    .dispatchEvent(new InstalledAppRequest(builder.toString()));
        } catch (Exception e) {
            Logger.log("Exception", e);
        }
    }

    /**
     * 匹配客户的安装提醒规则
     *
     * @param app      应用
     * @param strategy 安装提醒规则
     */
    public boolean matchRule(App app, AppStrategy strategy) {
        // True only when both arguments are present and installApk returns true.
        return app != null && strategy != null && installApk(app.getPackageName(), app.getAppPath(), app.getAppId(), strategy.getRuleId());
    }

    public boolean installApk(String packageName, String path, long appId, long ruleId) {
        return dbHelper.installApk(appContext, packageName, path, appId, ruleId);
    }

    /**
     * The state of the app for the web page: its id, package, version and status (as
     * checkProtocolStatus gives it).
     */
    public synchronized JSONObject getApps(AppInfo2 app) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("appId", app.appId);
        json.put("pkg", app.pkg);
        json.put("version", app.version);
        json.put("status", checkProtocolStatus(app));
        return json;
    }

    /**
     * A guide page's start button: opens the app when it is installed, installs it when it is
     * downloaded, else downloads it under the page's rule; the click is recorded.
     */
    public void handleStartClick(String eventKey, App app, AppStrategy rule, String extra) {
        if (app == null) {
            return;
        }
        // The rule's id, when a rule is given, takes precedence over the app's own rule id for the
        // click event and for the install or download.
        long ruleId = rule == null ? app.getRuleId() : rule.getRuleId();
        AppStatistics.recordEvent("click", ruleId, app.getAppId(), 1);
        if (AppListUtils.isAppInstalled(ensureContext(), app)) {
            AppListUtils.openApp(ensureContext(), app.getPackageName());
        } else if (AppListUtils.isAppDownloaded(app)) {
            installApk(app.getPackageName(), app.getAppPath(), app.getAppId(), ruleId);
        } else {
            // Passes download type 3 and orderInstall true to appListener.
            startDownloadById(app.getAppId(), ruleId, 3, true);
        }
    }

    /**
     * Shows a strategy whose placement draws it itself, as the bind placements do: loads its
     * pictures and tells whether they are ready.
     */
    public boolean showStrategy(App app, AppStrategy strategy) {
        if (app == null || strategy == null) {
            return false;
        }
        // Readiness is checked right after loadImageIfNeed, so the answer reflects the pictures'
        // state at that moment.
        strategy.loadImageIfNeed();
        return strategy.checkImageLoaded();
    }

    /**
     * Whether a strategy is ready for the trigger (hasReadyStrategy); with the two flags it shows
     * the strategy (tryShowGuide).
     */
    public synchronized boolean checkTrigger(Context context, Trigger trigger) {
        return hasReadyStrategy(context, trigger);
    }

    public synchronized boolean checkTrigger(Context context, Trigger trigger, boolean ruleCheck, boolean showNow) {
        return tryShowGuide(context, trigger, ruleCheck, showNow);
    }

    /** Fires the trigger: its strategy's guide shows when one is ready (tryShowGuide). */
    public synchronized boolean trigger(Context context, Trigger trigger) {
        return tryShowGuide(context, trigger);
    }

    public synchronized boolean canTrigger(Context context, Trigger trigger) {
        return hasReadyStrategy(context, trigger);
    }

    /**
     * Alias of findStrategyForTrigger, which returns null while sdkReady is false.
     */
    public synchronized AppStrategy findStrategy(Context context, long appId, Trigger trigger) {
        return findStrategyForTrigger(context, appId, trigger);
    }

    /**
     * Records count shows of the rule, for the app that holds the rule; nothing when no app holds
     * it.
     */
    public static void reportTrigger(int count, long ruleId) {
        // Iterates the live list without the lock; only the first app holding the rule records the
        // shows, and unlike recordShow this does not check sdkReady.
        for (App app : getInstance().getAppList()) {
            if (app == null || app.getResources() == null) {
                continue;
            }
            for (AppStrategy strategy : app.getResources()) {
                if (strategy != null && strategy.getRuleId() == ruleId) {
                    AppStatistics.recordEvent("show", ruleId, app.getAppId(), count);
                    return;
                }
            }
        }
    }

    /**
     * The protocol methods below all hand appContext to protocolHandler; only this one holds the
     * manager's lock.
     */
    public synchronized int checkProtocolStatus(AppInfo2 app) {
        return protocolHandler.checkProtocolStatus(appContext, app);
    }

    public boolean verifyAppEntity(long appId, long ruleId) {
        return protocolHandler.verifyAppEntity(appContext, appId, ruleId);
    }

    public boolean launchProtocol(String appId, String resourceId, String triggerName, String triggerValue) {
        return protocolHandler.launchProtocol(appContext, appId, resourceId, triggerName, triggerValue);
    }

    public void startDownload(long appId, long itemId, String input, String title, String desc, String pkg, DownloadType type) {
        protocolHandler.startDownload(appContext, appId, itemId, input, title, desc, pkg, type, 1);
    }
}
