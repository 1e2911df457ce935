/*
 * Holds the community module's singleton configuration and startup code, builds single topic card
 * views, forwards red-dot updates to weakly held listeners and builds API request headers. The
 * single instance comes from the nested Holder; when it is built it registers a RedDotManager
 * listener, and each red dot it receives goes through dispatchRedDot, which hands an SDK-shaped
 * copy to listeners on the main thread. init2 stores the SaturnConfig that isChannelGroupUse,
 * isAskRecommendHidden and ApiConfig later read, and initLater runs a second batch of setup.
 * createTopicView turns raw topic JSON into a view model and passes it to createItemView, which
 * picks a view and presenter from TopicItemFactory.
 */
package app.manager;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.jifen.JifenRouter;
import app.message.MessageManager;
import app.moon.MoonManager;
import app.saturn.router.ApiConfig;
import app.base.android.saturn.core.SaturnRouter;
import app.saturn.api.DelegatingApi;
import app.saturn.channel.subscribe.CachedChannelSubscribeStore;
import app.saturn.channel.subscribe.ChannelGroupConfig;
import app.saturn.channel.subscribe.SubscribeManager;
import app.saturn.draft.DraftChecker;
import saturn.init.SaturnInitializer;
import com.app.android.saturn.core.router.RouterHelper;
import app.saturn.navigation.TopicItemFactory;
import app.topic.flow.TagLabelHelper;
import app.user.helper.JifenEventReporter;
import app.user.session.LoginStateReceiver;
import b.b.a.a.h.AppComponents;
import app.debug.tools.FirstCommentTracker;
import app.debug.tools.IgnoreTimeArticles;
import app.debug.tools.JifenTaskManager;
import app.debug.tools.SaturnLog;
import app.debug.tools.TopicPublishHandler;
import app.debug.tools.UnreadCounter;
import app.saturn.subscribe.AccountRegistrar;
import app.saturn.wxguide.WxGuideManager;
import app.saturn.model.listener.RedDotListener;
import owners.config.ConfigManager;
import app.ui.mvp.BasePresenter2;
import app.ui.framework.mvp.ItemView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.framework.video.lib.api.VideoInitializer;
import cn.callalin.android.push.NotificationOpenReceiver;
import cn.callalin.android.saturn.core.event.EventManager;
import cn.callalin.android.saturn.core.manager.EmojiDataManager;
import cn.callalin.android.saturn.core.manager.RedDot;
import cn.callalin.android.saturn.core.manager.RedDotManager;
import cn.callalin.android.saturn.core.manager.SaturnNewsManager;
import cn.callalin.android.saturn.core.manager.ScanManager;
import cn.callalin.android.saturn.core.manager.SchoolManager;
import cn.callalin.android.saturn.core.manager.WebViewManager;
import cn.callalin.android.saturn.core.push.SaturnPushReceiver;
import cn.callalin.android.saturn.core.refactor.detail.activity.TopicDetailActivity;
import cn.callalin.android.saturn.core.user.SignGetScoreBroadCastReceiver;
import cn.callalin.android.saturn.learn.zone.Zone;
import cn.callalin.android.saturn.learn.zone.mvp.model.ZoneDynamicModel;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.share.refactor.ShareManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SaturnManager {

    public SaturnConfig config;
    public SaturnManager() {
        // Runs once, when Holder first creates the instance, so red dots are forwarded from the
        // moment the singleton exists, before init2 has been called.
        redDotListener = new RedDotManager.RedDotListener() {
            @Override
            public void onReceiveRedDot(RedDot redDot) {
                dispatchRedDot(redDot);
            }
        };
        RedDotManager.addListener(redDotListener);
    }

    /**
     * Registered with LocalBroadcastManager in init2 for the account sign-in action; kept in a
     * field so the same receiver object stays referenced.
     */
    public SignGetScoreBroadCastReceiver signReceiver = new SignGetScoreBroadCastReceiver();
    /**
     * Static, so it is shared by every instance; dispatchRedDot locks on this list while it walks
     * it, and entries whose listener has been collected are removed during that walk.
     */
    public static final List<WeakReference<RedDotListener>> listeners = new ArrayList<>(); //  内部弱引用
    /**
     * Kept in a field so the listener passed to RedDotManager stays reachable through this
     * instance.
     */
    public RedDotManager.RedDotListener redDotListener;

    /**
     * Holder idiom: INSTANCE is built when Holder is first initialised, which the JVM does once
     * and thread-safely on the first getInstance call.
     */
    public static final class Holder {
        public static final SaturnManager INSTANCE = new SaturnManager();

        public static SaturnManager getInstance() {
            return INSTANCE;
        }
    }

    public static SaturnManager getInstance() {
        return Holder.getInstance();
    }

    public ZoneDynamicModel getZoneDynamicModel() throws Exception{
        return Zone.buildDynamicModel();
    }

    /**
     * Must run before anything that reads getConfig(), since config stays null until this line
     * stores it.
     */
    public void init2(Application context, SaturnConfig config) {
        this.config = config;
        long start = System.currentTimeMillis();
        // Reads the config through the singleton, so it sees the value just stored only when init2
        // is called on the singleton instance.
        SaturnConfig.ChannelGroup channelGroup = SaturnManager.getInstance().getConfig().channelGroup;
        ChannelGroupConfig.apply(channelGroup);
        SubscribeManager.getInstance().init(channelGroup, new CachedChannelSubscribeStore());
        JifenEventReporter.getInstance().start();
        LoginStateReceiver.getInstance().register();
        TopicPublishHandler.getInstance();
        FirstCommentTracker.getInstance();
        SchoolManager.init();
        SaturnRouter.initRoutes(context);
        // Push setup and the push receiver are skipped in debug builds and whenever
        // config.pushEnabled is false.
        if (!CallalinConfig.isDebug() && config.pushEnabled) {
            SaturnInitializer.getInstance().init();
            // 注册推送消息回调
            CallalinConfig.getContext().registerReceiver(new SaturnPushReceiver(), NotificationOpenReceiver.FILTER);
        }
        SubscribeManager.getInstance().scheduleChannelUpdate();
        // The elapsed time logged here covers only the steps up to scheduleChannelUpdate; the
        // WebView, account, Zone, broadcast, Moon, video and ApiConfig steps below are not
        // counted.
        SaturnLog.logInfo("-------------社区初始化结束(" + (System.currentTimeMillis() - start) + "ms)-------------");
        WebViewManager.init();
        AccountRegistrar.INSTANCE.registerListener();
        // 注册广播
        Zone.INSTANCE.register();
        LocalBroadcastManager
                .getInstance(context)
                .registerReceiver(signReceiver, new IntentFilter("cn.callalin.android.account.ACTION_SIGN_IN"));

        MoonManager.init(context.getApplicationContext());
        VideoInitializer.initForeground();

        ApiConfig.init(config.apiOptions);
    }

    public boolean isChannelGroupUse() {
        // False before init2 has stored a config, as well as for any channel group other than USE.
        return getConfig() != null && getConfig().channelGroup == SaturnConfig.ChannelGroup.USE;
    }

    public SaturnConfig getConfig() {
        return config;
    }

    /**
     * Whether questions to recommend are left out (an app without the ask feature, or before
     * init2 has stored a config).
     */
    public boolean isAskRecommendHidden() {
        return getConfig() == null || !getConfig().askEnabled;
    }

    @Deprecated
    public boolean isSupported() {
        // Returns true whatever the config holds.
        return true;
    }

    /**
     * The community's topic lists are GET responses of SaturnApiClient, kept in the default
     * response cache with the app's other responses; that whole cache is dropped, so the lists are
     * fetched again for the current user.
     */
    public void clearTopicCache() {
        AppComponents.getInstance().clear();
    }

    public void openTopicDetail(Context context, long topicId) {
        TopicDetailActivity.launch(context, topicId);
    }

    /**
     * Second setup batch, separate from init2; each call here is a library or manager initialiser
     * with no value returned.
     */
    public void initLater(Application context) {
        ShareManager.getInstance().initialize(context);
        AccountManager.initialize();
        MessageManager.setAppName("社区");
        JifenRouter.registerRoutes();
        ConfigManager.getInstance();
        UnreadCounter.getInstance();
        RouterHelper.getInstance().init();
        IgnoreTimeArticles.loadIgnoredIds();
        EmojiDataManager.getInstance().initEmoj(null);
        ScanManager.getInstance().init();
        SaturnNewsManager.init();
        DraftChecker.check();

        RedDotManager.init(); // 初始化红点机制
        EventManager.getInstance().init();
        JifenTaskManager.getInstance().init();
        WxGuideManager.INSTANCE.showGuideIfMatched();
        VideoInitializer.initBackground();
    }

    /**
     * 创建话题列表页的帖子集合的View.
     */
    public View createTopicView(ViewGroup parent, TopicListJsonData topicListJsonData, boolean isNotAddViewPagerIDs, boolean isUGC) {
        // A null data object gives a null view without touching the factory.
        if (topicListJsonData == null) {
            return null;
        }
        // Builds the model with fixed default values for the other arguments; a null from
        // createItemView is passed straight to the caller.
        TopicItemViewModel viewModel = TagLabelHelper.createModel(topicListJsonData, 0, null, 0L, false, isNotAddViewPagerIDs, isUGC, 0L);
        return createItemView(parent, viewModel);
    }

    /**
     * 创建单个帖子的View
     *
     * @param parent    父布局
     * @param viewModel 数据源
     * @return 单个卡片的View
     */
    public View createItemView(ViewGroup parent, TopicItemViewModel viewModel) {
        if (viewModel == null) {
            return null;
        }
        // The view type is the enum ordinal of the model's type, the same key TopicItemFactory
        // uses for both views and presenters.
        int viewType = viewModel.type.ordinal();
        ItemView itemView = TopicItemFactory.createView(parent, viewType);
        // A type the factory has no view for gives null rather than an empty placeholder view.
        if (itemView == null) {
            return null;
        }
        View convertView = itemView.getView();
        // The view from getView is cast back to ItemView, so it must itself implement ItemView or
        // this line throws ClassCastException.
        BasePresenter2 presenter = TopicItemFactory.createPresenter((ItemView) convertView, viewType, null);
        if (presenter == null) {
            // With no presenter the view is returned unbound, showing whatever its layout holds by
            // default.
            return convertView;
        }
        presenter.bind(viewModel);
        return convertView;
    }

    public final void dispatchRedDot(final RedDot dot) {
        // Locking on the static list keeps the removals below from clashing with another thread
        // walking or changing it.
        synchronized (listeners) {
            Iterator<WeakReference<RedDotListener>> iterator = listeners.iterator();
            while (iterator.hasNext()) {
                WeakReference<RedDotListener> ref = iterator.next();
                final RedDotListener item = ref.get();
                if (item == null) {
                    iterator.remove();
                    continue;
                }
                // Listeners are always called on the main thread: directly when already there,
                // otherwise through a posted Runnable that runs after this method returns.
                if (ToastUtils.isMainThread()) {
                    item.onRedDotChanged(toSdkRedDot(dot));
                } else {
                    ToastUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            item.onRedDotChanged(toSdkRedDot(dot));
                        }
                    });
                }
            }
        }
    }

    // 转成sdk定义的红点结构
    public final cn.callalin.android.saturn.sdk.model.RedDot toSdkRedDot(final RedDot dot) {
        // The wrapper reads avatar and count from dot on each call rather than copying them, so it
        // always shows dot's current values.
        return new cn.callalin.android.saturn.sdk.model.RedDot() {
            @Override
            public String getAvatar() {
                return dot.getAvatar();
            }

            @Override
            public int getCount() {
                return dot.getCount();
            }
        };
    }

    public @NonNull
    Map<String, String> buildHeaders(String token) {
        // A new map on every call, so callers may add to it without affecting other requests.
        Map<String, String> headers = new HashMap<>();

        headers.put("_saturnVersion", "13.5"); // 标记Saturn版本号

        // An empty or null token is replaced first by DelegatingApi.customHost when that is set,
        // otherwise by the logged-in user's auth token, or null when no one is logged in.
        if (!StringUtils.isNotEmpty(token)) {
            if (StringUtils.isNotEmpty(DelegatingApi.customHost)) {
                token = DelegatingApi.customHost;
            } else {
                AuthUser user = AccountManager.getInstance().getUser();
                token = user != null ? user.getAuthToken() : null;
            }
        }
        // The authToken header is added only when the token is still non-empty after the
        // fallbacks; otherwise the map holds just the version entry.
        if (StringUtils.isNotEmpty(token)) {
            headers.put("authToken", token);
        }
        return headers;
    }
}
