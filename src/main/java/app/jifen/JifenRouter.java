/*
 * Registers URL handlers with the shared router so that links on the nav host open the task, mall,
 * web, sign-in, widget and task-center screens. Registration runs once per process, guarded by the
 * initialized flag, and that first run also initializes JifenManager. onMallChanged stores the
 * mall type only when it is the MONEY mall, then triggers registration, so the mall handler can
 * fall back to that type when a link has no mallType. Every handler parses query parameters from
 * the incoming URL and returns true, telling the router the link was consumed.
 */
package app.jifen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;
import app.core.utils.NumberUtils;
import app.core.util.StringUtils;
import app.core.util.WebUtils;
import app.jifen.web.JifenManager;
import app.jifen.web.JifenNavigator;
import app.jifen.web.LoginHelper;

import cn.callalin.android.jifen.lib.Mall;
import cn.callalin.android.jifen.lib.signin.SignInActivity;

/**
 * 兑吧默认路由处理
 */
public class JifenRouter {
    /**
     * volatile makes the flag set in registerRoutes visible to calls from other threads.
     */
    public static volatile boolean initialized = false;
    /**
     * Only ever assigned the MONEY mall's type, and stays null until onMallChanged sees that mall.
     */
    public static String defaultMallType;

    /**
     * mall must be non-null, since getMallType is called on it directly. Any other mall type
     * leaves a previously stored default in place.
     */
    public static void onMallChanged(Mall mall) {
        String mallType = mall.getMallType();
        if (!TextUtils.isEmpty(mallType) && Mall.MONEY.getMallType().equals(mallType))
            defaultMallType = mallType;
        registerRoutes();
    }

    /**
     * 注册默认兑吧路由
     */
    public static void registerRoutes() {
        // Later calls return here, so the handlers are added and JifenManager.init runs only on
        // the first call.
        if (initialized) return;

        initialized = true;
        JifenManager.getInstance().init();
        UrlRouterHolder.register("http://jifen.nav.callalin.cn/task", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                // A missing page or title parameter comes through as null.
                Uri uri = Uri.parse(url);
                JifenNavigator.openTask(context, uri.getQueryParameter("page")
                        , uri.getQueryParameter("title"));
                return true;
            }
        });
        UrlRouterHolder.register("http://jifen.nav.callalin.cn/mall", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                Uri uri = Uri.parse(url);
                String redirect = uri.getQueryParameter("redirect");
                String mallType = uri.getQueryParameter("mallType");
                // An explicit mallType in the link wins. For example, /mall?redirect=x with no
                // mallType opens the stored MONEY type once onMallChanged has seen it; otherwise
                // the link's own null or empty value is passed on.
                if (TextUtils.isEmpty(mallType)) {
                    if (!TextUtils.isEmpty(defaultMallType))
                        mallType = defaultMallType;
                }
                JifenNavigator.openMall(context, redirect, mallType);
                return true;
            }
        });

        UrlRouterHolder.register("http://jifen.nav.callalin.cn/h5", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                Uri uri = Uri.parse(url);
                // The target address is read from the url query parameter, decoded by Uri.
                WebUtils.openUrl(context, uri.getQueryParameter("url"));
                return true;
            }
        });
        UrlRouterHolder.register("http://jifen.nav.callalin.cn/sign_in", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                Uri uri = Uri.parse(url);
                String leftLink = uri.getQueryParameter("leftLink");
                String rightLink = uri.getQueryParameter("rightLink");
                Intent intent = new Intent(context, SignInActivity.class);

                // Starting an Activity from a non-Activity context, such as the application, needs
                // FLAG_ACTIVITY_NEW_TASK, or startActivity fails.
                if (!(context instanceof Activity))
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Empty links are not added, so the sign-in screen sees those extras as absent.
                if (StringUtils.isNotEmpty(leftLink))
                    intent.putExtra("__extra_bottom_left_link_", leftLink);
                if (StringUtils.isNotEmpty(rightLink))
                    intent.putExtra("__extra_bottom_right_link_", rightLink);
                context.startActivity(intent);
                return true;
            }
        });

        UrlRouterHolder.register("http://jifen.nav.callalin.cn/widget", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                Uri uri = Uri.parse(url);
                JifenNavigator.openWidget(context, uri.getQueryParameter("userId"),
                        uri.getQueryParameter("avatarUrl"), uri.getQueryParameter("launchUserCenter"));
                return true;
            }
        });

        UrlRouterHolder.register("http://jifen.nav.callalin.cn/taskcenter", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                // A logged-out user gets the login prompt instead, and the link still counts as
                // handled.
                if(!LoginHelper.Companion.getInstance().isLoggedIn()){
                    LoginHelper.Companion.getInstance().showLoginForPoints();
                    return true;
                }
                Uri uri = Uri.parse(url);
                String page = uri.getQueryParameter("page");
                String fromWhere = uri.getQueryParameter("fromWhere");
                // page arrives as text and is converted to an int before the task center opens.
                JifenNavigator.openTaskCenter(context, NumberUtils.parseInt(page), fromWhere);
                return true;
            }
        });
    }
}
