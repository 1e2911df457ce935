package app.news.db.route;

import android.content.Context;
import android.net.Uri;

import app.common.CategoryUtils;
import cn.callalin.android.qichetoutiao.lib.home.ToutiaoHomeNewsActivity;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;

/**
 * The news links the code opens that DeepLinkRouter's own handlers don't take: a channel of the
 * news home (channel/list?id=..., which ToutiaoBootstrap and appendTabParam build) opens the home
 * with that channel chosen.
 */
public class RouteRegistry {

    public static void registerRoutes() {
        UrlRouterHolder.register("http://toutiao.nav.callalin.cn/channel/list", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                ToutiaoHomeNewsActivity.launch(null, CategoryUtils.parseLong(Uri.parse(url).getQueryParameter("id")));
                return true;
            }
        });
    }
}
