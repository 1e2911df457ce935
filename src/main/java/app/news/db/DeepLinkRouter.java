/*
 * Turns in-app link strings into screen launches and sets up the module's one-time start-up work.
 * Link handlers are registered with UrlRouterHolder against fixed URL keys. Each handler parses
 * query parameters with Uri, starts the matching screen, and reports true when it handled the link
 * or false when it could not. initAll runs the start-up steps once, guarded by the shared
 * initialized flag, and hands part of them to background runnables, including registering the
 * login/logout and package-change receivers. Login and logout broadcasts then drive subscription
 * and favourite syncing or clearing on the CallalinConfig executor.
 */
package app.news.db;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.fragment.FragmentRouter;
import app.core.fragment.FragmentRouterHolder;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;
import app.core.utils.Logger;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.jupiter.JupiterHub;
import app.message.MessageCenter;
import app.article.api.FavoriteSyncApi;
import app.article.api.SubscribeApi;
import app.comment.support.CommentHelper;
import app.video.detail2.ArticlePhotoFragment;
import app.video.detail2.ArticleWebTemplate;
import app.toutiao.feed.AdCache;
import news.nobind.cache.NoBindArticleCache;
import app.news.db.route.RouteRegistry;
import app.common.CategoryUtils;
import app.common.ToutiaoBootstrap;
import push.PushManager;
import push.TagListener;
import app.video.playback.PlayerHolder;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.video.lib.api.VideoInitializer;
import cn.callalin.android.qichetoutiao.lib.CarManualActivity;
import cn.callalin.android.qichetoutiao.lib.DispatchPushActivity;
import cn.callalin.android.qichetoutiao.lib.R;
import cn.callalin.android.qichetoutiao.lib.detail.NewsDetailsActivity;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.detail.VideoNewsActivity;
import cn.callalin.android.qichetoutiao.lib.home.ToutiaoHomeNewsActivity;
import cn.callalin.android.qichetoutiao.lib.home.daily.DailyActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.MaintenanceCalculatorActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.MaintenancePeriodActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.MaintenanceToolMainActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.accident.AccidentHandleActivity;
import cn.callalin.android.qichetoutiao.lib.maintenance.problem.AlwaysProblemActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankOfFitSystemWindowFalseActivity;
import cn.callalin.android.qichetoutiao.lib.news.BlankWithTitleActivity;
import cn.callalin.android.qichetoutiao.lib.news.LabelArticleListActivity;
import cn.callalin.android.qichetoutiao.lib.news.NewsBrowseActivity;
import cn.callalin.android.qichetoutiao.lib.news.buyguide.BuyGuideListActivity;
import cn.callalin.android.qichetoutiao.lib.news.buyguide.GuideType;
import cn.callalin.android.qichetoutiao.lib.news.collect.NewsCollectActivity;
import cn.callalin.android.qichetoutiao.lib.news.functions.FunctionsActivity;
import cn.callalin.android.qichetoutiao.lib.news.program.ProgramListActivity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.category_v2.SubscribeByCategoryV2Activity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.home_v2.SubscribeHomeV2Activity;
import cn.callalin.android.qichetoutiao.lib.news.subscribe.search.SubscribeMoreListActivity;
import cn.callalin.android.qichetoutiao.lib.news.video.VideoListActivity;
import cn.callalin.android.qichetoutiao.lib.news.video.VideoPlayListActivity;
import cn.callalin.android.qichetoutiao.lib.photo.PhotoActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchCustomActivity;
import cn.callalin.android.qichetoutiao.lib.search.SearchResultTabVideoOrAlbumActivity;
import cn.callalin.android.qichetoutiao.lib.search.tab.SearchResultTabAllFragment;
import cn.callalin.android.qichetoutiao.lib.tordaria.TordaRiaPageActivity;
import cn.callalin.android.qichetoutiao.lib.util.EventUtil;
import cn.callalin.android.qichetoutiao.lib.vision.VisionActivity;
import cn.callalin.android.qichetoutiao.lib.vote.VoteListActivity;
import cn.callalin.android.share.refactor.ShareManager;
import cn.callalin.android.toutiao.ui.channel.ChannelFeedActivity;
import cn.callalin.android.toutiao.ui.skill.SkillDetailActivity;
import cn.callalin.android.toutiao.ui.subject.SubjectDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkRouter {

    /**
     * Start-up guard that initAll reads and writes. It is volatile so a value written on one
     * thread is seen by others. It is set before the start-up steps run and cleared again if the
     * steps on the calling thread throw, so a later initAll call can retry.
     */
    public static volatile boolean initialized;

    /**
     * Entry point for the article-detail link handlers; all parsing happens in openArticleDetail.
     */
    public static boolean openArticleUrl(Context context, String str) {
        return openArticleDetail(context, str);
    }

    /**
     * Entry point for the subject link handlers; it returns the result of openSubjectDetail
     * unchanged.
     */
    public static boolean openSubjectArticles(Context context, String str) {
        return openSubjectDetail(context, str);
    }

    /**
     * Entry point for the image-action link handler; it returns whatever shareImageAction reports.
     */
    public static boolean openImageActionLink(Context context, String str) {
        return shareImageAction(context, str);
    }
    /**
     * Opens an article from a link, choosing the screen first by the openType query value and then
     * by fromLibInner. It returns false only for an empty link; every other path that completes
     * starts a screen and returns true.
     */
    public static boolean openArticleDetail(Context context, String str) {
        if (StringUtils.isEmpty(str)) {
            return false; }
        // The foreground activity is preferred as the launch context so the fade transition below
        // can be applied. The passed context is used only when no activity is current.
        final Activity currentActivity = CallalinConfig.getCurrentActivity();
        Context rawContext = currentActivity != null ? currentActivity : context;
        Uri uri = Uri.parse(str);
        // id, fromLibInner, openType and forMaicheBind are read as numbers through CategoryUtils.
        // The other parameters stay strings and are null when absent from the link.
        long articleIdLong = CategoryUtils.parseLong(uri.getQueryParameter("id"));
        int fromLibInternal = CategoryUtils.parseInt(uri.getQueryParameter("fromLibInner"));
        int openTypeInt = CategoryUtils.parseInt(uri.getQueryParameter("openType"));
        String fromNameStr = uri.getQueryParameter("fromAppName");
        int forMaicheBindInt = CategoryUtils.parseInt(uri.getQueryParameter("forMaicheBind"));
        // Links whose ct is "push" get category "-1000" and every other link gets "-999". The
        // value is passed on as the category id to whichever screen opens.
        boolean forPushNews = "push".equals(uri.getQueryParameter("ct"));
        String catIdStr = forPushNews ? "-1000" : "-999";
        String openFromStr = uri.getQueryParameter("_openFrom");
        Intent intent = null;
        // openType 1 opens NewsDetailsActivity directly, and forMaicheBind=1 also adds the bind
        // extra. The shared extras are added after this branch chain.
        if (openTypeInt == 1) {
            intent = new Intent(rawContext, NewsDetailsActivity.class);
            if (forMaicheBindInt == 1) {
                intent.putExtra("__key_for_maiche_bind__", 1);
            }
        } else if (openTypeInt == 2) {
            // openType 2 launches the photo screen itself and returns, so neither the intent
            // extras nor the transition below apply to it.
            PhotoActivity.start(rawContext, articleIdLong, 0, catIdStr, ArticlePhotoFragment.class, fromNameStr, openFromStr);
            return true;
        } else if (openTypeInt == 3) {
            String abTestStr = uri.getQueryParameter("playAbtest");
            String kemuStr = uri.getQueryParameter("kemu");
            // A videoType of "loop" takes priority over any playAbtest value and opens the play
            // list with category -999 and an empty name.
            boolean isMetaLoop = "loop".equals(uri.getQueryParameter("videoType"));
            if (isMetaLoop) {
                VideoPlayListActivity.start(-999L, "", articleIdLong);
                return true;
            }
            // For playAbtest "a" or "b" the abtest starter is used, and an empty kemu forces the
            // variant to "b". For example, playAbtest=a with no kemu passes "b", while
            // playAbtest=a&kemu=1 passes "a".
            if ("b".equals(abTestStr) || "a".equals(abTestStr)) {
                VideoNewsActivity.startWithAbtest(
                        rawContext,
                        articleIdLong,
                        StringUtils.isEmpty(kemuStr) ? "b" : abTestStr,
                        kemuStr,
                        fromNameStr,
                        openFromStr
                );
            } else {
                // Any other playAbtest value, including none, goes through a VideoConfig that has
                // only kemu set.
                VideoNewsActivity.VideoConfig videoCfg = new VideoNewsActivity.VideoConfig();
                videoCfg.kemu = kemuStr;
                long vId = articleIdLong;
                VideoNewsActivity.start(rawContext, vId, 0, catIdStr,
                        null, 0, videoCfg, fromNameStr, openFromStr);
            }
            // Every video case returns here, skipping the intent extras and transition below.
            return true;
        } else if (fromLibInternal == 1) {
            intent = new Intent(rawContext, NewsDetailsActivity.class);
            EventUtil.onEvent("文章-文章详情-文章内容文字百科-点击总次数");
        } else {
            // The default target is DispatchPushActivity, for example for a link with neither
            // openType nor fromLibInner.
            intent = new Intent(rawContext, DispatchPushActivity.class);
        }
        // intent is non-null here because each branch that leaves it null has already returned.
        intent.putExtra("qc_extra_category_id", catIdStr);
        intent.putExtra("qc_extra_article_id", articleIdLong);
        intent.putExtra("toutiao__key_from_app_name", fromNameStr);
        intent.putExtra("toutiao__key_open_from", openFromStr);
        // NEW_TASK is needed because rawContext may be a plain context rather than an Activity,
        // and Android does not allow starting an activity from a non-activity context without it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        rawContext.startActivity(intent);
        // The fade transition can only be overridden on an Activity, so the call is skipped when
        // the launch used the fallback context.
        if ((rawContext instanceof Activity)) {
            Activity actCtx = (Activity) rawContext;
            actCtx.overridePendingTransition(R.anim.toutiao__fade_in, R.anim.toutiao__fade_out);
        }
        return true;
    }

    /**
     * Opens a subject page from the link's id. It returns false for an empty link or for any
     * exception, which on the SubjectDetailActivity path includes an id that is missing or not a
     * number.
     */
    public static boolean openSubjectDetail(Context context, String str) {
        if (StringUtils.isEmpty(str)) {
            return false; }
        try {
            Uri uri = Uri.parse(str);
            String idStr = uri.getQueryParameter("id");
            uri.getQueryParameter("title");
            uri.getQueryParameter("appName");
            // forceNew defaults to false when absent. If forceNew is true or
            // OpenWithToutiaoManager.isOpenWithToutiao returns true, the raw id string is sent
            // unparsed to the blank activity, together with -1.
            boolean forceNewBool = uri.getBooleanQueryParameter("forceNew", false);
            if (forceNewBool || OpenWithToutiaoManager.isOpenWithToutiao(context)) {
                BlankOfFitSystemWindowFalseActivity.start(idStr, -1L);
            } else {
                // Long.parseLong throws NumberFormatException for a null or non-numeric id, and
                // the catch below turns that into false.
                SubjectDetailActivity.start(context, Long.parseLong(idStr));
            }
            return true;
        } catch (Exception excSubject) {
            return false; }
    }

    /**
     * Saves the image in imageUrl, shares it, or does both, depending on the type parameter. It
     * returns true only when type is "all", "save" or "share" and the helper calls do not throw.
     */
    public static boolean shareImageAction(Context context, String str) {
        if (StringUtils.isEmpty(str)) {
            return false; }
        try {
            Uri uri = Uri.parse(str);
            String imgUrlStr = uri.getQueryParameter("imageUrl");
            String actionTypeStr = uri.getQueryParameter("type");
            String shareBrandStr = uri.getQueryParameter("shareType");
            // A link without imageUrl is rejected before its type is examined.
            if (StringUtils.isEmpty(imgUrlStr)) {
                return false; }
            if ("all".equals(actionTypeStr)) {
                new ImageShareHelper(imgUrlStr).saveAndShare();
            } else if ("save".equals(actionTypeStr)) {
                new ImageShareHelper(imgUrlStr).save();
            } else if ("share".equals(actionTypeStr)) {
                // Only the share-only path passes shareType to the helper; the "all" path uses the
                // helper without it.
                ImageShareHelper helper = new ImageShareHelper(imgUrlStr);
                helper.setShareType(shareBrandStr);
                helper.share();
            } else {
                // A missing or unknown type does nothing and reports false.
                return false;
            }
            return true;
        } catch (Exception excShareImg) {
            return false; }
    }

    /**
     * Called by the login broadcast; the sync itself runs on the executor through scheduleCollect.
     */
    public static void startCollect() {
        scheduleCollect();
    }

    /**
     * Called from initAll's background runnable to register the login/logout receiver.
     */
    public static void registerBroadcasts() {
        registerGlobalBroadcast();
    }

    /**
     * Initializes the default push manager before adding the tag listener. The listener builds a
     * new one-element list on every getTags call, so no list instance is reused between calls.
     */
    public static void initPushTags() {
        PushManager.getDefaultInstance().init();
        PushManager.getDefaultInstance().addTagListener(new TagListener() {
            @Override
            public List<String> getTags() {
                List<String> tmp = new ArrayList<>();
                tmp.add("telepathy");
                return tmp;
            }
        });
    }

    /**
     * Runs on the CallalinConfig executor, off the caller's thread. Sync runs only after a login.
     * Load always runs. Each step has its own try, so a failed sync does not prevent the load.
     */
    public static void runLoginTasks(final boolean isLogin) {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                // One SubscribeApi serves both steps, so after a login the sync finishes before
                // the load starts on the same worker thread.
                SubscribeApi subscribeApi = new SubscribeApi();
                try {
                    if (isLogin) {
                        subscribeApi.syncSubscriptions();
                    }
                } catch (Exception e) {
                    // ignore
                }
                try {
                    subscribeApi.loadSubscriptions();
                } catch (Exception e) {
                    // ignore
                }
            }
        });
    }

    /**
     * Registers the link handlers in this class and those added by RouteRegistry, then runs the
     * foreground video setup.
     */
    public static void initForegroundComponents(Context context) {
        registerLinkHandlers();
        VideoInitializer.initForeground();
    }

    /**
     * Adds a tab parameter to channel-list links that carry an id but no tab yet; any other string
     * comes back unchanged. For example, a channel-list link ending in "?id=5" with i=2 gains
     * "&tab=2", while one that already holds "&tab=1" is returned as is.
     */
    public static String appendTabParam(String str, int i) {
        if (StringUtils.isNotEmpty(str)) {
            String listUrl = "http://toutiao.nav.callalin.cn/channel/list";
            String idParam = "?id=";
            // The id must be the first query parameter, because only the literal "?id=" is
            // matched. A channel-list link like "?x=1&id=5" is left unchanged.
            if (str.startsWith(listUrl) && str.contains(idParam) && !str.contains("&tab=")) {
                StringBuilder sb = new StringBuilder();
                sb.append(str);
                sb.append("&tab=");
                sb.append(i);
                str = sb.toString();
            }
        }
        return str;
    }

    /**
     * Runs the favourite sync on the CallalinConfig executor. Failures are only logged at debug
     * level under COLLECT_TAG and never reach the caller.
     */
    public static void scheduleCollect() {
        CallalinConfig.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    new FavoriteSyncApi().syncFavorites();
                } catch (Exception e) {
                    Logger.debug("COLLECT_TAG", e.getLocalizedMessage());
                }
            }
        });
    }

    /**
     * Returns at once when initialized is already true. Otherwise the work is split between a
     * background runnable and the calling thread.
     */
    public static void initAll(Context context) {
        if (initialized) {
            return;
        }
        // The background video setup runs before the flag is set, so it runs again when a retry
        // follows a failed start-up.
        VideoInitializer.initBackground();
        long begin = System.currentTimeMillis();
        // The flag is raised before the steps run, so a call that arrives while they are in
        // progress returns early instead of starting them again.
        initialized = true;
        ToastUtils.runInBackground(new Runnable() {
            @Override
            public void run() {
                // A failing bootstrap is swallowed so the receivers and share manager below are
                // still registered.
                try {
                    ToutiaoBootstrap.init();
                } catch (Exception e) {
                    // ignore
                }
                // These registrations use the application context from CallalinConfig, not the
                // context passed to initAll.
                registerBroadcasts();
                ShareManager.getInstance().init(CallalinConfig.getContext());
                registerPackageReceiver();
            }
        });

        // These steps run in order on the calling thread, and the first one that throws skips all
        // the steps after it.
        try {
            MessageCenter.init();
            JupiterHub.init();
            initPushTags();
            ToastUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    CommentHelper.registerCommentLinkHandler();
                }
            });
            // The database receives the caller's context here; this is the only place initAll uses
            // its context parameter.
            NewsDatabase db = NewsDatabase.getInstance();
            db.attachContext(context);
            ArticleWebTemplate.initTemplateAssets();
            NoBindArticleCache.getInstance().fetchArticleIds();
            AdCache.registerVideoProvider();
            PlayerHolder.getCurrent().init();
        } catch (Exception excInit) {
            // Clearing the flag lets a later initAll call run the whole sequence again. The time
            // elapsed up to the failure is logged at debug level.
            initialized = false;
            long elapsed = System.currentTimeMillis() - begin;
            Logger.debug("INIT_TIME", "车友头条初始化失败 = " + elapsed);
        }

        // Reached both on success and after a handled failure, so a failed start-up logs a failure
        // time and then a total time.
        long elapsed = System.currentTimeMillis() - begin;
        Logger.info("INIT_TIME", "车友头条初始化时间 = " + elapsed);
    }

    /**
     * Watches app installs and removals so the install state kept by OpenWithToutiaoManager is
     * refreshed. Nothing is registered when package watching is disabled.
     */
    public static void registerPackageReceiver() {
        if (OpenWithToutiaoManager.isPackageWatchDisabled()) {
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a "package:" data URI, so without this scheme the filter
            // would not match the added or removed actions.
            filter.addDataScheme("package");
            // The receiver is registered on the application context from CallalinConfig, and any
            // Throwable raised during registration is ignored.
            CallalinConfig.getContext().registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    // Both actions trigger the same refresh; given the filter above, no other
                    // action reaches this receiver.
                    if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
                        OpenWithToutiaoManager.refreshInstallState();
                    } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REMOVED)) {
                        OpenWithToutiaoManager.refreshInstallState();
                    }
                }
            }, filter);
        } catch (Throwable e) {
            // ignore
        }
    }

    /**
     * Listens for login and logout through LocalBroadcastManager, so only broadcasts sent inside
     * this process reach it.
     */
    public static void registerGlobalBroadcast() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String act = intent.getAction();
                if ("cn.callalin.android.account.ACTION_LOGINED".equals(act)) {
                    // Login triggers the subscription sync and load plus a favourite sync. Both
                    // queue their work on the executor, so onReceive returns without waiting.
                    runLoginTasks(true);
                    startCollect();
                } else if ("cn.callalin.android.account.ACTION_LOGOUT".equals(act)) {
                    // Logout clears the stored subscriptions and favourites on the executor, off
                    // the thread delivering the broadcast.
                    CallalinConfig.execute(new Runnable() {
                        @Override
                        public void run() {
                            NewsDatabase.getInstance().clearSubscribes();
                            NewsDatabase.getInstance().clearCollects();
                        }
                    });
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("cn.callalin.android.account.ACTION_LOGINED");
        filter.addAction("cn.callalin.android.account.ACTION_LOGOUT");
        LocalBroadcastManager bm = LocalBroadcastManager.getInstance(CallalinConfig.getContext());
        bm.registerReceiver(receiver, filter);
        Logger.debug("REGISTER", "registerGlobalBroadcast");
    }

    /**
     * Maps fixed link keys to handlers in UrlRouterHolder, plus one fragment key in
     * FragmentRouterHolder, then lets RouteRegistry add more. A handler returns true when it dealt
     * with the link. Several handlers ignore the link contents and always return true.
     */
    public static void registerLinkHandlers() {
        // Needs a numeric id: a missing or non-numeric id throws inside Long.parseLong, which is
        // logged and reported as false. The title may be null.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/channel/new_list", (ctx, linkStr) -> {
            try {
                Uri uri = Uri.parse(linkStr);
                String channelId = uri.getQueryParameter("id");
                String chanTitle = uri.getQueryParameter("title");
                ChannelFeedActivity.launch(ctx, Long.parseLong(channelId), chanTitle);
                return true;
            } catch (Exception e) {
                Logger.debug("QicheConfig", "registerActivityStarter", e);
                return false;
            }
        });
        // This custom-scheme key and the http article-detail key below both lead to
        // openArticleUrl, so the two link forms behave the same.
        UrlRouterHolder.register("mc-toutiao://article-detail", new UrlRouter.UriHandler(){
            @Override
            public boolean handle(Context context, String link) {
                return openArticleUrl(context, link);
            }
        });
        // Subjects use the same pairing: this custom-scheme key and the http subject-articles key
        // share openSubjectArticles.
        UrlRouterHolder.register("mc-toutiao://subject-articles", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String link) {
                return openSubjectArticles(context, link);
            }
        });
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/article/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                return openArticleUrl(context, context2);
            }
        });
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/subject-articles/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                return openSubjectArticles(context, context2);
            }
        });
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/article/joke", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Needs a foreground activity; when none is current it returns false and opens
                // nothing.
                Activity activity = CallalinConfig.getCurrentActivity();
                if (activity != null) {
                    OpenWithToutiaoManager.openJoke(activity);
                    return true;
                }
                return false;
            }
        });
        // Link parsing and the choice between save and share happen in shareImageAction.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/h5/image-action", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                return openImageActionLink(context, context2);
            }
        });
        // Fragment links go to a separate holder, and this handler adds no overrides of its own.
        FragmentRouterHolder.register("http://toutiao.nav.callalin.cn/fragment/super-drive", new FragmentRouter.FragmentHandler() {});

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/tordaRia/detail", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Empty links are rejected before any parsing.
                if (StringUtils.isEmpty(context2)) {
                    return false;
                }
                try {
                    Uri uri = Uri.parse(context2);
                    String mediaIdStr = uri.getQueryParameter("tordaRiaId");
                    // A missing tordaRiaId, or one that parses to zero or less, is rejected with
                    // false.
                    if (StringUtils.isEmpty(mediaIdStr)) {
                        return false;
                    }
                    long idLong = CategoryUtils.parseLong(mediaIdStr);
                    if (idLong <= 0L) {
                        return false;
                    }
                    // The tag id, tab index, incoming type and trigger key are optional and passed
                    // on as read; only tordaRiaId is validated.
                    TordaRiaPageActivity.launch(idLong, CategoryUtils.parseLong(uri.getQueryParameter("tordaRiaTagId")),
                            CategoryUtils.parseInt(uri.getQueryParameter("selectTab")),
                            uri.getQueryParameter("incomingType"), uri.getQueryParameter("triggerKey"));
                    return true;
                } catch (Exception eMedia) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/buy_guide_channel", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    Uri uri = Uri.parse(context2);
                    // 购买指南列表
                    String guideTypeStr = uri.getQueryParameter("guide_type");
                    String catIdStr2 = uri.getQueryParameter("categoryTagId");
                    // Launches from the current activity rather than the handler's context.
                    // guide_type is mapped through GuideType.parseByValue, and categoryTagId is
                    // passed on as a string.
                    BuyGuideListActivity.start(CallalinConfig.getCurrentActivity(), GuideType.parseByValue(guideTypeStr), catIdStr2);
                    return true;
                } catch (Exception eGuide) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/hot_beauty_girl", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Defaults to false, so a missing or unreadable displayByTime still launches the
                // screen.
                boolean byTime = false;
                try {
                    // Boolean.valueOf returns true only for "true" in any letter case and false
                    // for null. So displayByTime=TRUE gives true and displayByTime=1 gives false.
                    byTime = Boolean.valueOf(Uri.parse(context2).getQueryParameter("displayByTime"));
                } catch (Throwable th) {
                    // ignore
                }
                // The launch has its own try, so a parse problem above never blocks it; only a
                // failing launch returns false.
                try {
                    VisionActivity.launchByTime(byTime);
                    return true;
                } catch (Exception beautyExc) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/hot_boy_girl", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    Uri boyUri = Uri.parse(context2);
                    boolean byTimeBoy = false;
                    try {
                        String s = boyUri.getQueryParameter("displayByTime");
                        // Unlike the handler above, this one skips an empty value explicitly,
                        // which leaves the same false default.
                        if (StringUtils.isNotEmpty(s)) {
                            byTimeBoy = Boolean.valueOf(s);
                        }
                    } catch (Throwable tb) {
                        // ignore
                    }
                    // The screen opens with the fixed arguments true and 118, whatever the link
                    // carries apart from displayByTime.
                    VisionActivity.launch(byTimeBoy, true, 118L);
                    return true;
                } catch (Exception eBoy) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/maintenance_tool", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    // The link contents are ignored; the result depends only on whether the launch
                    // throws.
                    MaintenanceToolMainActivity.launch();
                    return true;
                } catch (Exception eTool) {
                    return false;
                }
            }
        });

        // Follows the same pattern as the maintenance tool handler: the query is ignored, and
        // false is returned only when the launch throws.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/maintenance_tool_accident", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    AccidentHandleActivity.launch();
                    return true;
                } catch (Exception eAcc) {
                    return false;
                }
            }
        });

        // Follows the same pattern again: no parameters are read, and only a throwing launch
        // reports false.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/maintenance_tool_problem", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    AlwaysProblemActivity.launch();
                    return true;
                } catch (Exception eProb) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/instructions/index.html", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Ignores the link and always reports true.
                CarManualActivity.launchDefault();
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/channel_list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // The query is read outside the try and the id is parsed inside it, so a missing
                // or non-numeric id returns false. topArticleId is passed on as a string, and
                // restartApp defaults to false.
                Uri channelUri = Uri.parse(context2);
                String idStr = channelUri.getQueryParameter("id");
                String nameStr = channelUri.getQueryParameter("name");
                String topIdStr = channelUri.getQueryParameter("topArticleId");
                boolean restartFlag = channelUri.getBooleanQueryParameter("restartApp", false);
                try {
                    BlankWithTitleActivity.start(Long.parseLong(idStr), nameStr, topIdStr, restartFlag);
                    return true;
                } catch (Exception eChannel) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/article/daily-pick/", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // This key ends in a slash. The link contents are ignored and the result is always
                // true.
                DailyActivity.launch();
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/video/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    Uri videoUri = Uri.parse(context2);
                    String idStr = videoUri.getQueryParameter("id");
                    String nameStr2 = videoUri.getQueryParameter("name");
                    String entryName = videoUri.getQueryParameter("entryName");
                    boolean restart = videoUri.getBooleanQueryParameter("restartApp", false);
                    // id must be numeric, while name and entryName may be null; restartApp
                    // defaults to false.
                    VideoListActivity.start(Long.parseLong(idStr), nameStr2, entryName, restart);
                    return true;
                } catch (Exception vidExc) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/search/result", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Empty links return false. Otherwise every parameter is passed through as read,
                // with switchHighLight defaulting to false.
                if (StringUtils.isEmpty(context2)) {
                    return false;
                }
                try {
                    Uri searchUri = Uri.parse(context2);
                    String pageTitle = searchUri.getQueryParameter("pageTitle");
                    String searchText = searchUri.getQueryParameter("searchText");
                    String tabType = searchUri.getQueryParameter("tabType");
                    boolean highlight = searchUri.getBooleanQueryParameter("switchHighLight", false);
                    String staticsName = searchUri.getQueryParameter("staticsName");
                    SearchResultTabVideoOrAlbumActivity.start(context, pageTitle, searchText, tabType, highlight, staticsName);
                    return true;
                } catch (Exception eSearchTab) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/subscribe/home", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Always returns true; the link contents are not read.
                SubscribeHomeV2Activity.start(context);
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/search-result", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Declared outside the try so the fallback below can reuse any search text read
                // before a failure.
                String searchTextLocal = null;
                SearchResultTabAllFragment.Config config = new SearchResultTabAllFragment.Config();
                try {
                    Uri searchUri = Uri.parse(context2);
                    searchTextLocal = searchUri.getQueryParameter("searchText");
                    String pageName = searchUri.getQueryParameter("pageName");
                    String searchTypeStr = searchUri.getQueryParameter("searchType");
                    String wordId = searchUri.getQueryParameter("wordId");
                    String brandId = searchUri.getQueryParameter("brandId");
                    String seriesId = searchUri.getQueryParameter("seriesId");
                    boolean onlyCar = searchUri.getBooleanQueryParameter("onlySearchCar", false);
                    config.searchText = searchTextLocal;
                    // Brand, word and series ids go through CategoryUtils.parseLong, while the raw
                    // searchType string is kept in config.type.
                    config.brandId = CategoryUtils.parseLong(brandId);
                    config.wordId = CategoryUtils.parseLong(wordId);
                    config.seriesId = CategoryUtils.parseLong(seriesId);
                    config.force = false;
                    config.pageName = pageName;
                    config.type = searchTypeStr;
                    // searchType is set to 2 only when onlySearchCar is true; otherwise it keeps
                    // its Config default.
                    if (onlyCar) {
                        config.searchType = 2;
                    }
                    // A missing searchType parameter opens the standard search screen, and any
                    // value opens the custom one. For example, searchText=abc alone goes to
                    // SearchActivity, while searchText=abc&searchType=x goes to
                    // SearchCustomActivity.
                    if (StringUtils.isEmpty(searchTypeStr)) {
                        SearchActivity.launchActivity(config);
                    } else {
                        SearchCustomActivity.launchActivity(config);
                    }
                } catch (Exception eSearch) {
                    // On failure the search screen still opens, with the text if it was read in
                    // time and without it otherwise. That is why this handler always returns true.
                    if (StringUtils.isEmpty(searchTextLocal)) {
                        SearchActivity.launch();
                    } else {
                        SearchActivity.launchWithText(searchTextLocal);
                    }
                }
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/record-article/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Launches regardless of the link and always reports true; the collected-article
                // handler below works the same way.
                NewsBrowseActivity.launch();
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/collected-article/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                NewsCollectActivity.openCollect();
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/toutiao/home", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // A failure while reading the title falls back to the plain launch, so this
                // handler always reports true.
                try {
                    Uri uri2 = Uri.parse(context2);
                    String titleParam = uri2.getQueryParameter("title");
                    ToutiaoHomeNewsActivity.launchWithTitle(titleParam);
                } catch (Exception eHomeTitle) {
                    ToutiaoHomeNewsActivity.launch();
                }
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/learn_car", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                if (StringUtils.isEmpty(context2)) {
                    return false;
                }
                try {
                    Uri uri2 = Uri.parse(context2);
                    String channelIdStr = uri2.getQueryParameter("channelId");
                    String titleStr = uri2.getQueryParameter("title");
                    String subTitleStr = uri2.getQueryParameter("subTitle");
                    // channelId must parse as a number or the handler returns false; title and
                    // subTitle may be null.
                    SkillDetailActivity.start(context, Long.parseLong(channelIdStr), titleStr, subTitleStr);
                    return true;
                } catch (Exception eLearnCar) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/learn_car_media", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                if (StringUtils.isEmpty(context2)) {
                    return false;
                }
                try {
                    Uri uri2 = Uri.parse(context2);
                    // channelId falls back to 6 when it is missing or not numeric, so the list
                    // still opens. The titles and event name passed on are fixed strings.
                    long channelIdLong = 6;
                    try {
                        String channelIdStr = uri2.getQueryParameter("channelId");
                        channelIdLong = Long.parseLong(channelIdStr);
                    } catch (Exception exL) {
                        // ignore
                    }
                    SubscribeMoreListActivity.start(
                            context,
                            channelIdLong,
                            false,
                            "学车媒体",
                            "学车媒体-其它媒体-点击总数",
                            true
                    );
                    return true;
                } catch (Exception eMedia2) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/program", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    Uri uri2 = Uri.parse(context2);
                    String progId = uri2.getQueryParameter("programId");
                    // programId must be numeric; otherwise the handler returns false without
                    // launching anything.
                    ProgramListActivity.start(context, Long.parseLong(progId));
                    return true;
                } catch (Exception eProgram) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/vote_list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    Uri voteUri = Uri.parse(context2);
                    String voteIdStr = voteUri.getQueryParameter("voteId");
                    // A missing or invalid voteId leaves the value at 0 and the list still opens
                    // with it, unlike most handlers here, which reject a bad id.
                    long voteIdLong = 0;
                    try {
                        voteIdLong = Long.parseLong(voteIdStr);
                    } catch (Exception ex) {
                        // ignore
                    }
                    String voteTypeStr = voteUri.getQueryParameter("voteType");
                    VoteListActivity.start(context, voteIdLong, voteTypeStr);
                    return true;
                } catch (Exception eVote) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/video_loop_list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                try {
                    Uri loopUri = Uri.parse(context2);
                    // These defaults remain if reading the parameters throws: article 0, category
                    // -999 and no name.
                    long articleIdLong = 0;
                    long categoryIdLong = -999L;
                    String categoryNameStr = null;
                    try {
                        articleIdLong = CategoryUtils.parseLong(loopUri.getQueryParameter("articleId"));
                        categoryIdLong = CategoryUtils.parseLong(loopUri.getQueryParameter("categoryId"));
                        categoryNameStr = loopUri.getQueryParameter("categoryName");
                    } catch (Exception ex1) {
                        // ignore
                    }
                    // A non-positive article id rejects the link, so the defaults above alone
                    // never launch anything.
                    if (articleIdLong <= 0L) {
                        return false;
                    }
                    // A category of 0 is replaced by -999 and a missing name by "". For example,
                    // articleId=12&categoryId=0 starts the play list with -999, "" and 12.
                    long finalCategoryId = categoryIdLong != 0L ? categoryIdLong : -999L;
                    String finalCategoryName = StringUtils.isEmpty(categoryNameStr) ? "" : categoryNameStr;
                    VideoPlayListActivity.start(finalCategoryId, finalCategoryName, articleIdLong);
                    return true;
                } catch (Exception eVideoList) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/category_article_tag/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // Parsing happens before the try, so the catch covers only the id conversion and
                // the launch.
                Uri uri2 = Uri.parse(context2);
                try {
                    long tagIdLong = CategoryUtils.parseLong(uri2.getQueryParameter("id"));
                    String titleStr = uri2.getQueryParameter("title");
                    // The parsed tag id is passed to the screen in its decimal string form,
                    // together with the title as read.
                    LabelArticleListActivity.start(context, tagIdLong + "", titleStr);
                    return true;
                } catch (Exception eTag) {
                    return false;
                }
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/car_service", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                // The car-service, calculator and period handlers ignore the link and always
                // return true.
                FunctionsActivity.openFunctions();
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/car_m_calculator", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                MaintenanceCalculatorActivity.launch();
                return true;
            }
        });

        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/car_m_period", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                MaintenancePeriodActivity.launch();
                return true;
            }
        });

        // This key uses https, while the other keys registered here use http.
        UrlRouterHolder.register("https://toutiao.nav.callalin.cn/subscribeMoreTordaRia", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String context2) {
                SubscribeByCategoryV2Activity.start(context);
                return true;
            }
        });

        // Runs last, after every handler above has been registered.
        RouteRegistry.registerRoutes();
    }

}
