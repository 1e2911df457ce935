/*
 * Wires in-app routes and reward-point events at startup. registerSchemeHandlers binds six
 * internal addresses to handlers, and each falls back to the news home activity when the
 * open-in-app check fails. init selects the money mall, triggers a fixed list of task codes and
 * registers the routes. It then hooks three event sources: the article reading callback,
 * share-menu broadcasts and successful publishes on the comment like manager. Every points event
 * goes through postJifenEvent, which posts it one second later.
 */
package app.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.core.utils.Logger;
import app.core.util.ToastUtils;
import app.jifen.JifenRouter;
import app.jifen.web.JifenManager;
import app.news.db.share.ConfigManager;
import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.reform.mvp.model.PublishCommentModel;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.Mall;
import cn.callalin.android.jifen.lib.data.JifenEvent;
import cn.callalin.android.qichetoutiao.lib.detail.OpenWithToutiaoManager;
import cn.callalin.android.qichetoutiao.lib.home.ToutiaoHomeNewsActivity;
import comment.core.CommentManager;
import app.comment.core.PublishListener;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;

public class ToutiaoBootstrap {

    public static void registerSchemeHandlers() {
        // Both branches return true, so the router treats the address as handled either way.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/special_subject/subscribe", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                if (!OpenWithToutiaoManager.canOpenWithToutiao(context)) {
                    ToutiaoHomeNewsActivity.launch();
                    return true;
                }

                // Opens an internal route first, then the channel list on a task posted through
                // ToastUtils. The second navigation therefore runs after this handler returns.
                UrlRouterHolder.open("http://toutiao.nav.callalin.cn/home/deleteArticle/from/self");
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ArticleNavigator.open("http://toutiao.nav.callalin.cn/channel/list?id=-1");
                    }
                });
                return true;
            }
        });
        // Same flow as the subscribe route.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/collect_news/collect", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                if (!OpenWithToutiaoManager.canOpenWithToutiao(context)) {
                    ToutiaoHomeNewsActivity.launch();
                    return true;
                }

                UrlRouterHolder.open("http://toutiao.nav.callalin.cn/home/deleteArticle/from/self");
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ArticleNavigator.open("http://toutiao.nav.callalin.cn/channel/list?id=-1");
                    }
                });
                return true;
            }
        });
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/customize_channel/customize", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                if (!OpenWithToutiaoManager.canOpenWithToutiao(context)) {
                    ToutiaoHomeNewsActivity.launch();
                    return true;
                }

                // Opens the channel list directly, then broadcasts a local customize-channel
                // action for any screen listening on it.
                ArticleNavigator.open("http://toutiao.nav.callalin.cn/channel/list?id=-1");
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("action_customize_channel"));
                return true;
            }
        });
        // Same flow as the subscribe route.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/read_news/read", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                if (!OpenWithToutiaoManager.canOpenWithToutiao(context)) {
                    ToutiaoHomeNewsActivity.launch();
                    return true;
                }

                UrlRouterHolder.open("http://toutiao.nav.callalin.cn/home/deleteArticle/from/self");
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ArticleNavigator.open("http://toutiao.nav.callalin.cn/channel/list?id=-1");
                    }
                });
                return true;
            }
        });
        // Same flow as the subscribe route.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/comment_news/comment", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                if (!OpenWithToutiaoManager.canOpenWithToutiao(context)) {
                    ToutiaoHomeNewsActivity.launch();
                    return true;
                }

                UrlRouterHolder.open("http://toutiao.nav.callalin.cn/home/deleteArticle/from/self");
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ArticleNavigator.open("http://toutiao.nav.callalin.cn/channel/list?id=-1");
                    }
                });
                return true;
            }
        });
        // Same flow as the subscribe route.
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/share_news/share", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                if (!OpenWithToutiaoManager.canOpenWithToutiao(context)) {
                    ToutiaoHomeNewsActivity.launch();
                    return true;
                }

                UrlRouterHolder.open("http://toutiao.nav.callalin.cn/home/deleteArticle/from/self");
                ToastUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        ArticleNavigator.open("http://toutiao.nav.callalin.cn/channel/list?id=-1");
                    }
                });
                return true;
            }
        });
    }

    public static void init() {
        JifenRouter.onMallChanged(Mall.MONEY);
        // Each trigger passes a task code to JifenManager. The codes later posted by
        // postJifenEvent are all in this list.
        JifenManager.getInstance().trigger("tyqctt");
        JifenManager.getInstance().trigger("dzpd");
        JifenManager.getInstance().trigger("yd3pzx");
        JifenManager.getInstance().trigger("cy3czxpl");
        JifenManager.getInstance().trigger("fx3pzx");
        JifenManager.getInstance().trigger("fxzx");
        JifenManager.getInstance().trigger("sczx");
        JifenManager.getInstance().trigger("dyzt");

        registerSchemeHandlers();
        // Each finished article read posts the reading task's event.
        ArticleNavigator.setCallback(new ArticleNavigator.Callback() {
            @Override
            public void onDone() {
                postJifenEvent("yd3pzx");
            }
        });

        IntentFilter filter = new IntentFilter();
        filter.addAction("toutiao_share_menu_item_click");
        // Registered on the application context through LocalBroadcastManager, so only broadcasts
        // sent inside this app reach it.
        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).registerReceiver(shareMenuReceiver, filter);

        // Only onSuccess produces an event; start and error are ignored.
        CommentManager.getInstance().getLikeManager()
                .addListener(new PublishListener() {
                    @Override
                    public void onSuccess(PublishCommentModel model, CommentListJsonData jsonData) {
                        postJifenEvent("cy3czxpl");
                    }

                    @Override
                    public void onStart(PublishCommentModel model) {

                    }

                    @Override
                    public void onError(PublishCommentModel model, Throwable error) {

                    }
                });
    }

    public static void postJifenEvent(final String eventName) {
        // The event name is captured and posted after 1000 ms, each call as its own task, so one
        // share click yields two separate delayed events.
        ToastUtils.postDelayed(new Runnable() {
            @Override
            public void run() {
                JifenEvent event = new JifenEvent();
                event.setEventName(eventName);
                JifenManager.getInstance().post(event);
            }
        }, 1000L);
    }

    /**
     * Created when the class loads, so it already exists when init registers it.
     */
    public static BroadcastReceiver shareMenuReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("toutiao_share_menu_item_click")) {
                // Null when the sender gave no platform extra. The value is passed on unchanged to
                // the log and to ConfigManager.
                String clickPlatform = intent.getStringExtra("extra_dialog_click_platform");
                Logger.debug("NewsDetailActivity", "CLICK_PLATFORM=" + clickPlatform);
                postJifenEvent("fx3pzx");
                postJifenEvent("fxzx");
                ConfigManager.getInstance().handleShareClick(clickPlatform);
            }
        }
    };
}
