package lib.mobile.app.core.webview;

import android.net.Uri;

import app.core.util.StringUtils;

/**
 * Reads what a web page's URL carries for the native side: the share data of the page, in its
 * "shareData" query parameter.
 */
public final class TelUrlResolver {

    public static final String PARAM_SHARE_DATA = "shareData";

    private TelUrlResolver() {
    }

    /**
     * The share data (JSON) the page URL carries, or null.
     */
    public static String resolve(String url) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        try {
            return Uri.parse(url).getQueryParameter(PARAM_SHARE_DATA);
        } catch (UnsupportedOperationException e) {
            return null;
        }
    }
    /**
     * The resource a tel: link names (its "resource" parameter), or null.
     */
    public static String resolveResource(Uri uri) {
        return parameter(uri, "resource");
    }

    /**
     * Whether a call from a tel: link is to be confirmed first: yes unless its "confirm" parameter is "false".
     */
    public static boolean needsConfirm(Uri uri) {
        return !"false".equals(parameter(uri, "confirm"));
    }

    /**
     * Whether leaving the page's last history entry finishes the whole activity ("finishActivity=true").
     */
    public static boolean shouldFinishActivity(Uri uri) {
        return "true".equals(parameter(uri, "finishActivity"));
    }

    /**
     * Whether loading this URL closes the web container ("close=true").
     */
    public static boolean shouldClose(Uri uri) {
        return "true".equals(parameter(uri, "close"));
    }

    /**
     * The data the URL hands to the page's protocols (its "data" parameter), or null.
     */
    public static String getData(Uri uri) {
        return parameter(uri, "data");
    }

    private static String parameter(Uri uri, String name) {
        if (uri == null || !uri.isHierarchical()) {
            return null;
        }
        return uri.getQueryParameter(name);
    }
}
