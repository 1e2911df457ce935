package app.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.HTML5Activity;
import cn.callalin.android.core.webview.HtmlExtra;

/**
 * Opens pages in the app's web screen, and sets up and tears down web views.
 */
public final class WebUtils {

    private WebUtils() {
    }

    /** Opens the page the extra describes in the app's web screen. */
    public static void open(Context context, HtmlExtra extra) {
        if (extra == null) {
            return;
        }
        HTML5Activity.launch(context != null ? context : CallalinConfig.getContext(), extra);
    }

    /** Opens the URL in the app's web screen; an empty URL opens nothing. */
    public static void openUrl(Context context, String url) {
        if (StringUtils.isEmpty(url)) {
            return;
        }
        HtmlExtra.Builder builder = new HtmlExtra.Builder();
        builder.setUrl(url);
        open(context, builder.build());
    }

    public static void openWeb(Context context, String url) {
        openUrl(context, url);
    }

    /** The system's web user agent, followed by this app's package and version. */
    public static String getUserAgent() {
        Context context = CallalinConfig.getContext();
        String agent = WebSettings.getDefaultUserAgent(context);
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName == null ? "" : info.versionName;
        } catch (Exception ignored) {
            // the app's own package is always there
        }
        return agent + " " + context.getPackageName() + "/" + version;
    }

    /** Detaches the web view from its parent, stops it and frees it. */
    public static void destroy(WebView webView) {
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.stopLoading();
        webView.removeAllViews();
        webView.destroy();
    }
}
