package app.account.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.activity.RemoteConfig;
import app.core.util.StringUtils;
import app.core.utils.StatisticsSender;

import cn.callalin.android.core.config.CallalinConfig;

import webview.router.UrlRouterHolder;

/**
 * What the account module needs to know of the app: its id at the account server, its statistics
 * module, whether third-party accounts may be bound, and the agreement pages. The pages' URLs come
 * from the remote config, with the vendor's pages as defaults.
 */
public final class AppIdProvider {
    public static final String module = "账号";

    private static final String USER_AGREEMENT_URL = "https://www.appvendor.example/agreement/user.html";
    private static final String PRIVACY_POLICY_URL = "https://www.appvendor.example/agreement/privacy.html";

    private AppIdProvider() {
    }

    public static void onEvent(String eventName) {
        StatisticsSender.onEvent(module, eventName);
    }

    /** The app's id at the account server: its package name. */
    public static String getAppId() {
        return CallalinConfig.getPackageName();
    }

    public static boolean isThirdBindEnabled() {
        return RemoteConfig.getInstance().getBooleanConfig("account_third_bind_enabled", false);
    }

    private static String url(String key, String defaultUrl) {
        String url = RemoteConfig.getInstance().getConfig(key);
        return StringUtils.isEmpty(url) ? defaultUrl : url;
    }

    /** Opens the page through the app's URL router, else in a browser. */
    private static void open(Context context, String url) {
        if (UrlRouterHolder.open(url)) {
            return;
        }
        Context ctx = context != null ? context : CallalinConfig.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    public static void openUserAgreement(Context context) {
        open(context, url("account_user_agreement_url", USER_AGREEMENT_URL));
    }

    public static void openPrivacyPolicy(Context context) {
        open(context, url("account_privacy_policy_url", PRIVACY_POLICY_URL));
    }

    public static void openPrivacyAgreement(Context context) {
        openPrivacyPolicy(context);
    }

    public static void showUserAgreement(Context context) {
        openUserAgreement(context);
    }

    public static void showPrivacyAgreement(Context context) {
        openPrivacyPolicy(context);
    }
}
