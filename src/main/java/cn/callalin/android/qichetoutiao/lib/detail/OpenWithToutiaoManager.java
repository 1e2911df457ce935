package cn.callalin.android.qichetoutiao.lib.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.activity.RemoteConfig;
import app.moon.MoonManager;
import app.moon.trigger.EventTrigger;
import app.moon.trigger.Trigger;
import app.open.OpenRequest;
import app.list.cache.ListCacheManager;
import app.news.db.UserConfig;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.moon.entity.App;
import cn.callalin.android.moon.entity.AppStrategy;
import cn.callalin.android.qichetoutiao.lib.bind2.BindResource;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Decides whether the news module works inside the host app or sends the reader to the news app
 * (the "toutiao" app), and opens articles, accounts and bound apps there.
 * <p>
 * Inside the news app itself everything is handled in place. In a host app, the remote config's
 * "toutiao_open_with" switch turns the open-with mode on; the other "toutiao_*" switches of the
 * remote config turn single features off. Apps that an article binds to come from the moon
 * strategies (MoonManager): an installed one is opened on the article, a missing one is
 * downloaded.
 */
public class OpenWithToutiaoManager {

    public static final String TOUTIAO_PACKAGE = "cn.callalin.android.qichetoutiao";
    /** The address the news app opens an article at (the one its bind upload reads back). */
    public static final String ARTICLE_URL = "http://links.example/article/detail";

    private static final String JIAKAO_PACKAGE = "com.handsgo.jiakao.android";
    private static final String QICHEBAOJIA_PACKAGE = "com.baojiazhijia.qichebaojia";
    private static final String[] WEIZHANG_PACKAGES = {
            "cn.callalin.kaka.android", "cn.callalin.xiaomi.android", "cn.callalin.xiaomi.android.wz"};
    /** The bind key of the news app's default and special spread entries. */
    public static final String DEFAULT_BIND_KEY = "moon476";
    private static final String SPECIAL_BIND_KEY = "moon410";
    /** The article page of the module, which also shows jokes. */
    private static final String DETAIL_ACTIVITY = "cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity";

    private static volatile Boolean toutiaoInstalled;
    private static long lastResumeTime;
    private static final Set<Long> shownJokes = new HashSet<>();

    /** What an article's bind opens: the app, its protocol and the article. */
    public static class BindInfoEntity {
        public final String bindKey;
        public int appId;
        public String protocol;
        public int type;
        public long articleId;
        public String openUrl;

        public BindInfoEntity(String bindKey) {
            this.bindKey = bindKey;
        }

        /** Works out the address to open: the given protocol, else the article in the news app. */
        public void init() {
            openUrl = TextUtils.isEmpty(protocol) ? buildOpenUrl(articleId, type) : protocol;
        }
    }

    private OpenWithToutiaoManager() {
    }

    // ---- which app this is, and which apps are installed ----

    public static boolean isAppPackage(Context context, String packageName) {
        return context != null && TextUtils.equals(context.getPackageName(), packageName);
    }

    public static boolean isToutiaoApp(Context context) {
        return isAppPackage(context, TOUTIAO_PACKAGE);
    }

    public static boolean isJkbdApp(Context context) {
        return isAppPackage(context, JIAKAO_PACKAGE);
    }

    public static boolean isQcwzApp(Context context) {
        for (String name : WEIZHANG_PACKAGES) {
            if (isAppPackage(context, name)) {
                return true;
            }
        }
        return false;
    }

    /** The name of the app the reader is sent to. */
    public static String getAppName() {
        Context context = CallalinConfig.getContext();
        try {
            PackageManager pm = context.getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(TOUTIAO_PACKAGE, 0);
            return String.valueOf(pm.getApplicationLabel(info));
        } catch (Exception e) {
            return "头条";
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAppInstalled(Context context) {
        return isToutiaoInstalled(context);
    }

    /** Whether the bound app is there: by its package when it has one, else by the news app. */
    public static boolean isAppInstalled(int appId, App app) {
        if (app != null && !TextUtils.isEmpty(app.getPackageName())) {
            return isAppInstalled(CallalinConfig.getContext(), app.getPackageName());
        }
        return isToutiaoInstalled();
    }

    public static boolean isToutiaoInstalled() {
        return isToutiaoInstalled(CallalinConfig.getContext());
    }

    /** Cached until refreshInstallState(), which the package receiver calls on each change. */
    public static boolean isToutiaoInstalled(Context context) {
        Boolean installed = toutiaoInstalled;
        if (installed == null) {
            installed = isAppInstalled(context, TOUTIAO_PACKAGE);
            toutiaoInstalled = installed;
        }
        return installed;
    }

    public static boolean isInstalled(Context context) {
        return isToutiaoInstalled(context);
    }

    public static void refreshInstallState() {
        toutiaoInstalled = null;
    }

    public static boolean isMcbdInstalled() {
        return isAppInstalled(CallalinConfig.getContext(), QICHEBAOJIA_PACKAGE);
    }

    public static boolean isDefaultBindAppInstalled() {
        return isBindAppInstalled(DEFAULT_BIND_KEY);
    }

    public static boolean isSpecialBindAppInstalled() {
        return isBindAppInstalled(SPECIAL_BIND_KEY);
    }

    private static boolean isBindAppInstalled(String bindKey) {
        App app = getBindApp(bindKey);
        return app != null ? isAppInstalled(0, app) : isToutiaoInstalled();
    }

    /** The news app came with one of these hosts when the host is on the device too. */
    public static boolean isFromWeizhang() {
        for (String name : WEIZHANG_PACKAGES) {
            if (isAppInstalled(CallalinConfig.getContext(), name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isFromQichebaojia() {
        return isMcbdInstalled();
    }

    public static boolean isFromJiakaobaodian() {
        return isAppInstalled(CallalinConfig.getContext(), JIAKAO_PACKAGE);
    }

    public static boolean isWifiConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    // ---- switches ----

    /** A remote switch, off unless the remote config turns it on. */
    public static boolean isSwitchOn(Context context, String key) {
        return RemoteConfig.getInstance().getBooleanConfig(key, false);
    }

    /** Open-with mode: a host app that sends its readers to the news app. */
    public static boolean isEnabled(Context context) {
        return !isToutiaoApp(context) && isSwitchOn(context, "toutiao_open_with");
    }

    public static boolean isDisabled(Context context) {
        return !isEnabled(context);
    }

    public static boolean isOpenWithEnabled(Context context) {
        return isEnabled(context);
    }

    /** Open-with mode and the news app is there to open. */
    public static boolean isOpenWithAvailable(Context context) {
        return isEnabled(context) && isToutiaoInstalled(context);
    }

    public static boolean isAvailable(Context context) {
        return isOpenWithAvailable(context);
    }

    public static boolean isOpenWithToutiao(Context context) {
        return isOpenWithAvailable(context);
    }

    public static boolean shouldOpenWithToutiao(Context context) {
        return isOpenWithAvailable(context);
    }

    /** Open-with mode: the news app is opened, or downloaded first. */
    public static boolean canOpenWithToutiao(Context context) {
        return isEnabled(context);
    }

    public static boolean canOpenWithPrimaryApp(Context context) {
        return isOpenWithAvailable(context);
    }

    /** The bound app of the default spread entry can open the article instead. */
    public static boolean canOpenWithSecondaryApp(Context context) {
        return isEnabled(context) && isDefaultBindAppInstalled();
    }

    public static boolean hasOpenWithApp(Context context) {
        return canOpenWithPrimaryApp(context) || canOpenWithSecondaryApp(context);
    }

    public static boolean isOpenDisabled(Context context) {
        return !canOpenWithToutiao(context);
    }

    /** This app handles the action itself (no open-with mode). */
    public static boolean canHandleInApp(Context context) {
        return !isEnabled(context);
    }

    public static boolean canSubscribeDirectly(Context context) {
        return canHandleInApp(context) || isToutiaoBound(context);
    }

    /** The reader has opened the news app from here before, so it is bound to this app. */
    public static boolean isToutiaoBound(Context context) {
        return isToutiaoApp(context) || "true".equals(UserConfig.getUserGene("toutiao_has_upadload_bind_source"));
    }

    public static boolean isBindKeyAvailable(Context context, String bindKey) {
        return !TextUtils.isEmpty(bindKey) && getBindApp(bindKey) != null;
    }

    public static boolean isBindDisabled(Context context) {
        return isToutiaoApp(context) || isSwitchOn(context, "toutiao_bind_disabled");
    }

    /** Subscriptions are made here. */
    public static boolean isSubscribeMode(Context context) {
        return canHandleInApp(context);
    }

    /** Open-with mode hides the account's subscribe tag. */
    public static boolean isHiddenMode(Context context) {
        return isEnabled(context) && isSwitchOn(context, "toutiao_subscribe_hidden");
    }

    /** Open-with mode with the news app installed: only "more" is offered. */
    public static boolean isMoreMode(Context context) {
        return isOpenWithAvailable(context);
    }

    public static boolean shouldHideSubscribe(Context context) {
        return isHiddenMode(context);
    }

    public static boolean shouldHideOpenEntry(Context context) {
        return !isEnabled(context);
    }

    public static boolean isSubscribeAvailable(Context context) {
        return isSubscribeMode(context);
    }

    public static boolean isSubscribeBlocked(Context context) {
        return isHiddenMode(context);
    }

    public static boolean isSubscribeRestricted(Context context) {
        return isMoreMode(context);
    }

    /** Subscriptions are restricted to the news app. */
    public static boolean isEnabled() {
        return isEnabled(CallalinConfig.getContext());
    }

    /** The reader is bound to the news app. */
    public static boolean isToutiaoBound() {
        return isToutiaoBound(CallalinConfig.getContext());
    }

    /** Locked articles are open to every reader outside open-with mode. */
    public static boolean isUnlocked(Context context) {
        return !isEnabled(context) || isToutiaoBound(context);
    }

    public static boolean shouldHideLock(Context context) {
        return isUnlocked(context);
    }

    public static boolean isPreloadDisabled(Context context) {
        return isSwitchOn(context, "toutiao_preload_disabled");
    }

    public static boolean isTimingTaskDisabled(Context context) {
        return isSwitchOn(context, "toutiao_timing_task_disabled");
    }

    public static boolean isPackageWatchDisabled() {
        return isSwitchOn(CallalinConfig.getContext(), "toutiao_package_watch_disabled");
    }

    public static boolean isEventUploadEnabled(Context context) {
        return !isSwitchOn(context, "toutiao_event_upload_disabled");
    }

    /** The open-with tip: open-with mode while the news app is missing. */
    public static boolean shouldShowTip(Context context) {
        return isEnabled(context) && !isToutiaoInstalled(context);
    }

    public static boolean shouldShowNightGuide(Context context) {
        return !isEnabled(context);
    }

    /** Whether a download entry is shown for a bound app: not when it is installed already. */
    public static boolean shouldShowDownload(int appId, String bindKey, App app) {
        App bound = app != null ? app : getBindApp(bindKey);
        return bound != null && !isAppInstalled(appId, bound);
    }

    public static boolean canOpenBindApp(int bindAppId, String bindKey, App app) {
        App bound = app != null ? app : getBindApp(bindKey);
        return bound != null && isAppInstalled(bindAppId, bound);
    }

    // ---- bound apps (moon strategies) ----

    public static App getBindApp(String bindKey) {
        return getBindApp(bindKey, 1);
    }

    public static App getBindApp(String bindKey, int value) {
        return getBindApp(bindKey, value, new EventTrigger(bindKey, value));
    }

    public static App getBindApp(String bindKey, int value, EventTrigger trigger) {
        return findApp(bindKey, value, trigger);
    }

    public static App findBindApp(String bindKey, int value, EventTrigger trigger) {
        return findApp(bindKey, value, trigger);
    }

    /** The active app whose strategy matches the trigger, or null. */
    public static App findApp(String bindKey, int value, EventTrigger trigger) {
        if (TextUtils.isEmpty(bindKey)) {
            return null;
        }
        MoonManager moon = MoonManager.getInstance();
        AppStrategy strategy = moon.findStrategy(trigger != null ? trigger : new EventTrigger(bindKey, value));
        return strategy == null ? null : moon.findAppById(strategy.getAppId());
    }

    // ---- opening ----

    public static String buildOpenUrl(long articleId, int dataType) {
        return Uri.parse(ARTICLE_URL).buildUpon()
                .appendQueryParameter("id", String.valueOf(articleId))
                .appendQueryParameter("dataType", String.valueOf(dataType))
                .appendQueryParameter("fromAppPkgName", CallalinConfig.getContext().getPackageName())
                .build().toString();
    }

    /** Opens the url in the given app; false when the app is missing or cannot take it. */
    private static boolean openInApp(Context context, String packageName, String url) {
        if (context == null || !isAppInstalled(context, packageName)) {
            return false;
        }
        Intent intent;
        if (TextUtils.isEmpty(url)) {
            intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent == null) {
                return false;
            }
        } else {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(packageName);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Opens the article in the bound app when it is installed, else downloads the app. */
    public static void openOrDownload(Context context, App app, long articleId, int dataType, String bindKey,
                                      EventTrigger trigger) {
        String url = buildOpenUrl(articleId, dataType);
        if (app == null) {
            app = getBindApp(bindKey, 1, trigger);
        }
        if (app == null) {
            openInApp(context, TOUTIAO_PACKAGE, url);
            return;
        }
        String packageName = TextUtils.isEmpty(app.getPackageName()) ? TOUTIAO_PACKAGE : app.getPackageName();
        if (!openInApp(context, packageName, url)) {
            MoonManager.getInstance().downloadApp(app.getAppId(), trigger != null ? trigger : new EventTrigger(bindKey, 1), null);
        }
    }

    /** Opens the news app, or downloads it through the default spread entry. */
    public static void openOrDownload() {
        openWithConfig(CallalinConfig.getContext(), new EventTrigger(DEFAULT_BIND_KEY, 1));
    }

    public static void openArticle(Context context, long articleId, int dataType, String bindKey) {
        openOrDownload(context, null, articleId, dataType, bindKey, new EventTrigger(bindKey, 1));
    }

    public static void openByCategory(Context context, long articleId, int dataType, String bindKey) {
        openArticle(context, articleId, dataType, bindKey);
    }

    public static void openArticleWithApp(Context context, App app, long articleId, int dataType, String bindKey,
                                          EventTrigger trigger) {
        openOrDownload(context, app, articleId, dataType, bindKey, trigger);
    }

    public static void openWithApp(Context context, App app, long articleId, int dataType, String bindKey,
                                   BindResource resource, EventTrigger trigger) {
        openBindApp(context, app, articleId, dataType, bindKey, resource, trigger);
    }

    /** A bind with its own page opens that page in the app; otherwise like openOrDownload. */
    public static void openBindApp(Context context, App app, long articleId, int dataType, String bindKey,
                                   BindResource resource, EventTrigger trigger) {
        if (resource != null && !TextUtils.isEmpty(resource.bindH5Url) && app != null
                && openInApp(context, app.getPackageName(), resource.bindH5Url)) {
            return;
        }
        openOrDownload(context, app, articleId, dataType, bindKey, trigger);
    }

    public static void openBindInfo(Context context, BindInfoEntity info) {
        if (info.openUrl == null) {
            info.init();
        }
        App app = getBindApp(info.bindKey, 1);
        String packageName = app == null || TextUtils.isEmpty(app.getPackageName()) ? TOUTIAO_PACKAGE : app.getPackageName();
        if (!openInApp(context, packageName, info.openUrl) && app != null) {
            MoonManager.getInstance().downloadApp(app.getAppId(), new EventTrigger(info.bindKey, 1), null);
        }
    }

    public static void openInToutiao(Context context, long articleId) {
        openArticle(context, articleId, 1, DEFAULT_BIND_KEY);
    }

    /** Opens the news app on an article, with the account it comes from. */
    public static void openWithToutiao(Context context, long articleId, long tordaRiaId) {
        String url = Uri.parse(buildOpenUrl(articleId, 1)).buildUpon()
                .appendQueryParameter("tordaRiaId", String.valueOf(tordaRiaId)).build().toString();
        if (!openInApp(context, TOUTIAO_PACKAGE, url)) {
            openOrDownload();
        }
    }

    /** Opens the news app on a subscription, through the bound app of the key when there is one. */
    public static void openWithToutiao(Context context, long subscribeId, String bindKey) {
        openTordaRia(context, subscribeId, bindKey);
    }

    public static void openTordaRia(long tordaRiaId) {
        openTordaRia(CallalinConfig.getContext(), tordaRiaId, DEFAULT_BIND_KEY);
    }

    public static void openTordaRia(Context context, long tordaRiaId, String bindKey) {
        String url = Uri.parse(ARTICLE_URL).buildUpon()
                .appendQueryParameter("tordaRiaId", String.valueOf(tordaRiaId))
                .appendQueryParameter("fromAppPkgName", context.getPackageName()).build().toString();
        if (!openInApp(context, TOUTIAO_PACKAGE, url)) {
            App app = getBindApp(bindKey);
            if (app != null) {
                MoonManager.getInstance().downloadApp(app.getAppId(), new EventTrigger(bindKey, 1), null);
            }
        }
    }

    /** Opens the news app on a channel (the car manual's "open in the news app" link). */
    public static void openCategory(Context context, long categoryId) {
        String url = Uri.parse(ARTICLE_URL).buildUpon()
                .appendQueryParameter("categoryId", String.valueOf(categoryId))
                .appendQueryParameter("fromAppPkgName", context.getPackageName()).build().toString();
        if (!openInApp(context, TOUTIAO_PACKAGE, url)) {
            openOrDownload();
        }
    }

    /** Opens the news app, else downloads the app bound to the trigger's key. */
    public static void openWithConfig(Context context, EventTrigger trigger) {
        if (!openInApp(context, TOUTIAO_PACKAGE, null)) {
            App app = getBindApp(trigger.getEventName(), 1, trigger);
            if (app != null) {
                MoonManager.getInstance().downloadApp(app.getAppId(), trigger, null);
            }
        }
    }

    /** Shows the moon guide of the trigger, which offers the bound app. */
    public static void openTrigger(Context context, Trigger trigger) {
        MoonManager.getInstance().tryShowGuide(context, trigger);
    }

    public static void open(Context context, OpenRequest request) {
        openTrigger(context, (Trigger) request);
    }

    /** Opens the next cached joke in the detail page. */
    public static void openJoke(Activity activity) {
        long articleId = nextJokeArticleId(false);
        if (articleId <= 0) {
            articleId = nextJokeArticleId(true);
        }
        if (articleId > 0) {
            Intent intent = new Intent().setClassName(activity, DETAIL_ACTIVITY);
            intent.putExtra("toutiao__key_is_joke", true);
            intent.putExtra("qc_extra_article_id", articleId);
            activity.startActivity(intent);
        }
    }

    /**
     * The next joke (type 9) of the channel lists kept by ListCacheManager that has not been shown
     * yet; 0 when there is none. restart starts the round again.
     */
    public static long nextJokeArticleId(boolean restart) {
        synchronized (shownJokes) {
            if (restart) {
                shownJokes.clear();
            }
            for (List<ArticleListEntity> list : ListCacheManager.getInstance().getAllLists()) {
                for (ArticleListEntity item : list) {
                    Integer type = item.getType();
                    if (type != null && type == 9 && shownJokes.add(item.getArticleId())) {
                        return item.getArticleId();
                    }
                }
            }
            return 0L;
        }
    }

    /** The settings screen of the bind, to check what the switches and bound apps are. */
    public static void openDebug(Activity activity) {
        if (activity != null) {
            activity.startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + TOUTIAO_PACKAGE)));
        }
    }

    /** A page of the module came back: the news app may have been installed or removed meanwhile. */
    public static void onResume() {
        long now = System.currentTimeMillis();
        if (now - lastResumeTime > 1000L) {
            refreshInstallState();
        }
        lastResumeTime = now;
    }

    public static void onPageResume() {
        onResume();
    }

    public static void onDetailResume() {
        onResume();
    }
}
