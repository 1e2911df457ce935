package app.news.db.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.common.CategoryUtils;
import app.core.util.ToastUtils;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.qichetoutiao.lib.home.ToutiaoHomeNewsActivity;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;

/**
 * The news links the code opens that DeepLinkRouter's own handlers don't take: a channel of the
 * news home (channel/list?id=..., which ToutiaoBootstrap and appendTabParam build) opens the home
 * and asks it to select that channel.
 */
public class RouteRegistry {

    public static void registerRoutes() {
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/channel/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                final long channelId = CategoryUtils.parseLong(Uri.parse(url).getQueryParameter("id"));
                ToutiaoHomeNewsActivity.launch();
                // Posted after the home page's start, so that its receiver (registered as its list
                // comes up) can hear it; a home page already open hears it at once.
                ToastUtils.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LocalBroadcastManager.getInstance(CallalinConfig.getContext()).sendBroadcast(
                                new Intent("cn.callalin.qichetoutiao.action_select_channel")
                                        .putExtra("_action_select_channel_id_", channelId));
                    }
                }, 500L);
                return true;
            }
        });
    }
}
