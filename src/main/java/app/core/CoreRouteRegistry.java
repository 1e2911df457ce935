/*
 * Registers URL handlers with the shared UrlRouterHolder so that router URLs for verification
 * pages, error dialogs, login, WeChat mini programs, login checks, notification settings and quick
 * apps open the matching screen. The handlers exist in the router only after registerRoutes has
 * run. Every handler reads its inputs from the URL's query string, through getQueryParam or
 * Uri.getQueryParameter. All handlers but the quick-app one report the URL as handled by returning
 * true.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.core.api.handler.BaseUriHandler;
import webview.router.UrlRouter;
import webview.router.UrlRouterHolder;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.ScreenUtils;
import app.core.util.StringUtils;
import app.share.channel.WeChatChannel;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.api.data.CheckType;
import cn.callalin.android.account.data.LoginModel;
import cn.callalin.android.account.data.LoginSmsModel;
import cn.callalin.android.core.api.verify.ErrorAction;
import cn.callalin.android.core.api.verify.ErrorDialogActivity;
import cn.callalin.android.core.api.verify.ErrorDialogParams;
import cn.callalin.android.core.api.verify.GeetestVerifyActivity;
import cn.callalin.android.core.api.verify.SMSVerifyActivity;
import cn.callalin.android.core.api.verify.captcha.CaptchaVerifyActivity;
import cn.callalin.android.share.callalin_share_sdk.data.WXLaunchProgramData;
import cn.callalin.android.share.refactor.ShareManager;

public class CoreRouteRegistry {
    /**
     * The anonymous handlers capture app. The SMS verification and login-page handlers launch
     * their screens from it, while the others use the context the router passes in.
     */
    public static void registerRoutes(final Application app) {
        UrlRouterHolder.register(ErrorAction.VERIFY_SMS.url, new BaseUriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                // The message query parameter becomes the confirm text, and a missing parameter
                // gives null.
                String confirmText = getQueryParam(Uri.parse(url), "message");
                SMSVerifyActivity.start(app, confirmText);
                return true;
            }
        });

        UrlRouterHolder.register(ErrorAction.VERIFY_GEETEST.url, new BaseUriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                GeetestVerifyActivity.start(context);
                return true;
            }
        });

        UrlRouterHolder.register(ErrorAction.VERIFY_CAPTCHA.url, new BaseUriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                // The captcha screen receives the full URL, not a single parameter.
                CaptchaVerifyActivity.launch(context, url);
                return true;
            }
        });

        // Each dialog field comes from the query parameter of the same name, and a missing one is
        // passed as null.
        UrlRouterHolder.register(ErrorAction.DIALOG_DEFAULT.url, new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                Uri uri = Uri.parse(url);
                ErrorDialogParams.Builder builder = new ErrorDialogParams.Builder();
                builder.setTitle(getQueryParam(uri, "title"));
                builder.setMessage(getQueryParam(uri, "message"));
                builder.setOkButton(getQueryParam(uri, "okButton"));
                builder.setOkAction(getQueryParam(uri, "okAction"));
                builder.setCancelButton(getQueryParam(uri, "cancelButton"));
                builder.setCancelAction(getQueryParam(uri, "cancelAction"));
                builder.setCountDownAction(getQueryParam(uri, "countDownAction"));
                // Long.parseLong throws NumberFormatException for a missing (null), empty or
                // non-numeric countDown, and the builder then keeps its own count-down value. With
                // countDown=5, the dialog gets 5.
                try {
                    long countDown = Long.parseLong(getQueryParam(uri, "countDown"));
                    builder.setCountDown(countDown);
                } catch (NumberFormatException e) {
                    // 数字格式异常忽略
                }
                ErrorDialogActivity.start(context, builder.build());
                return true;
            }
        });

        UrlRouterHolder.register("http://account.nav.callalin.cn/login", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                Uri uri = Uri.parse(url);

                // CheckType.from gives null for an unknown or missing checkType, which falls back
                // to FALSE. Only the password page uses checkType.
                CheckType checkType = CheckType.from(getQueryParam(uri, "checkType"));
                if (checkType == null) {
                    checkType = CheckType.FALSE;
                }

                String from = getQueryParam(uri, "from");
                // Boolean.valueOf is true only for "true" in any letter case, so a missing value
                // gives false.
                boolean skipAuthRealName = Boolean.valueOf(getQueryParam(uri, "skipAuthRealName"));
                String pageType = getQueryParam(uri, "pageType");

                // pageType picks the screen. pwd opens password login with checkType, quicklogin
                // opens SMS verification, and sms or any unknown or missing value opens SMS login.
                if ("sms".equals(pageType)) {
                    AccountManager.getInstance().startSmsLogin(app, new LoginSmsModel(from).setSkipAuthRealName(skipAuthRealName));
                } else if ("pwd".equals(pageType)) {
                    AccountManager.getInstance().startLogin(app,
                            new LoginModel(checkType, from).setSkipAuthRealName(skipAuthRealName));
                } else if ("quicklogin".equals(pageType)) {
                    AccountManager.getInstance().startSmsVerify(app, new LoginSmsModel(from).setSkipAuthRealName(skipAuthRealName));
                } else {
                    // 默认跳转到短信登录
                    AccountManager.getInstance().startSmsLogin(app, new LoginSmsModel(from).setSkipAuthRealName(skipAuthRealName));
                }
                return true;
            }
        });

        UrlRouterHolder.register("http://wechatmini.nav.callalin.cn", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                // Any exception is logged, and the URL is still reported as handled.
                try {
                    Uri uri = Uri.parse(url);
                    String originUrl = uri.getQueryParameter("origin_url");
                    String shareProgramId = uri.getQueryParameter("username");
                    String shareProgramPath = uri.getQueryParameter("path");
                    // A missing or unparsable miniprogram_type goes to NumberUtils with 0 as the
                    // fallback.
                    int programType = NumberUtils.parseInt(uri.getQueryParameter("miniprogram_type"), 0);
                    WeChatChannel weChatModel = new WeChatChannel();
                    // If WeChat is installed, the mini program named by username and path launches
                    // with no callback. Otherwise origin_url opens through the router, and if
                    // origin_url is empty nothing happens.
                    if (weChatModel.isWeChatInstalled()) {
                        WXLaunchProgramData data = new WXLaunchProgramData();
                        data.setUserName(shareProgramId);
                        data.setPath(shareProgramPath);
                        data.setMiniProgramType(programType);
                        ShareManager.getInstance().shareWxProgram(data, null);
                    } else if (StringUtils.isNotEmpty(originUrl)) {
                        UrlRouterHolder.open(originUrl);
                    }
                } catch (Exception e) {
                    Logger.exception("CoreStarterUtils", e);
                }
                return true;
            }
        });

        UrlRouterHolder.register("http://core.nav.callalin.cn/checkLogin", new BaseUriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    String redirectUrl = uri.getQueryParameter("redirectUrl");
                    String from = uri.getQueryParameter("from");
                    // A logged-in user goes straight to redirectUrl. Otherwise SMS verification
                    // starts with from, and redirectUrl goes unused.
                    if (AccountManager.getInstance().isLoggedIn()) {
                        UrlRouterHolder.open(redirectUrl);
                    } else {
                        AccountManager.getInstance().startSmsVerify(context, new LoginSmsModel(from));
                    }
                } catch (Exception e) {
                    Logger.exception("CoreStarterUtils", e);
                }
                return true;
            }
        });

        // The UriHandler here is a lambda, and it ignores the URL.
        UrlRouterHolder.register("http://system.nav.callalin.cn/notification-setting", (context, url) -> {
            ScreenUtils.openNotificationSettings(context);
            return true;
        });

        UrlRouterHolder.register("http://core.nav.callalin.cn/openQuickApp", new UrlRouter.UriHandler() {
            @Override
            public boolean handle(Context context, String url) {
                Uri uri = Uri.parse(url);
                // This local app holds the quick-app URI and hides the Application parameter of
                // the same name.
                String app = uri.getQueryParameter("app");
                String fallbackUrl = uri.getQueryParameter("fallbackUrl");
                if (app != null && app.startsWith("hap://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(app));
                        // Android throws when an activity is started from a non-Activity context
                        // without FLAG_ACTIVITY_NEW_TASK, so the flag is added in that case.
                        if (!(context instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }

                        context.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        Logger.exception("CoreStarterUtils", e);
                    }
                }
                if (StringUtils.isNotEmpty(fallbackUrl)) {
                    // The router's own result is returned, so the caller learns whether the
                    // fallback opened.
                    return UrlRouterHolder.open(fallbackUrl);
                }

                return false;
            }
        });
    }

    /**
     * Delegates to getQueryParamSafe and adds nothing.
     */
    public static String getQueryParam(Uri uri, String paramName) {
        return getQueryParamSafe(uri, paramName);
    }

    /**
     * Returns null for a null uri or a missing parameter. Returns an empty string when
     * getQueryParameter throws, which Android does for opaque URIs such as mailto:x. Either result
     * means no usable value.
     */
    public static String getQueryParamSafe(Uri uri, String paramName) {
        if (uri == null) {
            return null;
        }
        try {
            return uri.getQueryParameter(paramName);
        } catch (Exception exception) {
            return "";
        }
    }
}
