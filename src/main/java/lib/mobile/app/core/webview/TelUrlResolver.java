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
}
