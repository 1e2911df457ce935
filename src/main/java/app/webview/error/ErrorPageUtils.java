package app.webview.error;

/**
 * The web container's error page, which a failed load shows (the bundled pages under error_page/ of the assets).
 */
public class ErrorPageUtils {
    public static final String ERROR_PAGE_PREFIX = "file:///android_asset/error_page/";

    public static boolean isErrorPageUrl(String url) {
        return url != null && url.startsWith(ERROR_PAGE_PREFIX);
    }
}
