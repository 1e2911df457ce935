/*
 * Holds the process-wide router behind static shortcuts. init must run first: until then INSTANCE
 * is null, so each shortcut's call throws a NullPointerException that the catch logs before
 * returning false or null. openUrl, navigate and openFallback all end in open with the browser
 * allowed.
 */
package webview.router;

import android.content.Context;

import app.core.utils.Logger;

public class UrlRouterHolder {

    public static UrlRouter INSTANCE;

    public static void init(Context context) {
        INSTANCE = new UrlRouterImpl(context);
        // putWithHttpVariants also stores the https form, and the key has no path, so openUrl's
        // host-only lookup sends every path on the alias host to this handler.
        INSTANCE.register("http://alias.links.example", new UrlRouter.VirtualNavHandler());
    }

    public static boolean hasHandler(String url) {
        try {
            return INSTANCE.hasHandler(url);
        } catch (Exception e) {
            Logger.logException("默认替换", e);
            return false;
        }
    }

    public static boolean open(String url) {
        try {
            return INSTANCE.open(url);
        } catch (Exception e) {
            Logger.logException("默认替换", e);
            return false;
        }
    }

    public static boolean openUrl(String url) {
        return open(url);
    }

    public static boolean navigate(String url) {
        return open(url);
    }

    public static boolean register(String url, UrlRouter.UriHandler handler) {
        try {
            return INSTANCE.register(url, handler);
        } catch (Exception e) {
            Logger.logException("默认替换", e);
            return false;
        }
    }

    public static UrlRouter.UriHandler getHandler(String url) {
        try {
            return INSTANCE.getHandler(url);
        } catch (Exception e) {
            Logger.logException("Exception", e);
        }
        return null;
    }

    public static boolean open(String url, boolean browser) {
        try {
            return INSTANCE.open(url, browser);
        } catch (Exception e){
            Logger.logException("默认替换", e);
            return false;
        }
    }

    /**
     * The last try for a URL that no handler took: it may now open in the browser.
     */
    public static boolean openFallback(String url) {
        return open(url, true);
    }
}
