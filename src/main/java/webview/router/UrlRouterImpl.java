package webview.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.URLUtil;

import androidx.annotation.NonNull;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.core.util.WebUtils;

import app.webcache.asteroid.AsteroidUrlHelper;

import app.httpclient.params.CommonParams;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.core.page.AsteroidManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * openUrl lookup order is: Asteroid URLs, then scheme handlers, then handlers keyed by
 * scheme+host, then scheme+host+path, then activities, then the path's *.nav.callalin.cn route, then
 * the browser.
 */
public class UrlRouterImpl implements UrlRouter {
    /**
     * Context handed to openUrl by open; openInBrowser uses CallalinConfig's context instead.
     */
    public Context appContext;

    public Map<String, Class<? extends Activity>> activityMap = new HashMap<String, Class<? extends Activity>>();
    /**
     * Keyed by scheme alone, e.g. myapp; a hit claims every URL of that scheme.
     */
    public Map<String, UriHandler> schemeHandlers;
    /**
     * Keyed like activityMap and consulted only when activityMap holds the same key.
     */
    public Map<String, Interceptor> interceptors = new HashMap<String, Interceptor>();
    public Map<String, UriHandler> handlers = new HashMap<String, UriHandler>();

    /**
     * Must match the whole string: https and mc-web pass, HTTP and my+app do not.
     */
    public static final Pattern SCHEME_PATTERN = Pattern.compile("[a-z\\-]+");

    public UrlRouterImpl(Context appContext) {
        this.schemeHandlers = new HashMap<String, UriHandler>();
        this.appContext = appContext;
    }

    public static boolean isScheme(String scheme) {
        return scheme != null && SCHEME_PATTERN.matcher(scheme).matches();
    }

    @Override
    public synchronized boolean register(String url, UriHandler handler) {
        if (url == null || handler == null) {
            return false;
        }
        putWithHttpVariants(handlers, url, handler);
        return true;
    }

    public static <T> void putWithHttpVariants(Map<String, T> map, String url, T value) {
        map.put(url, value);
        if (URLUtil.isHttpUrl(url)) {
            map.put(url.replaceFirst("http://", "https://"), value);
        } else if (URLUtil.isHttpsUrl(url)) {
            map.put(url.replaceFirst("https://", "http://"), value);
        }
    }

    @Override
    public boolean hasHandler(final String url) {
        if (url == null) {
            return false;
        }
        if (schemeHandlers.get(url) != null) {
            return true;
        }
        if (handlers.get(url) != null) {
            return true;
        }
        if (activityMap.get(url) != null) {
            return true;
        }
        return false;
    }

    /**
     * Exact-key lookup; handlers wins over schemeHandlers when both hold the key.
     */
    @Override
    public UriHandler getHandler(String url) {
        UriHandler handler = handlers.get(url);
        if (handler == null) {
            handler = schemeHandlers.get(url);
        }
        return handler;
    }

    public final boolean openInBrowser(String url) {
        // Only http, https and mc-web URLs reach WebUtils; anything else returns false, which
        // becomes openUrl's result.
        if (!URLUtil.isNetworkUrl(url) && !url.startsWith("mc-web://")) {  // mc-web://协议
            return false;
        }
        WebUtils.openWeb(CallalinConfig.getContext(), url);
        return true;
    }

    @Override
    public synchronized boolean open(String url) {
        // Browser fallback is on by default.
        return open(url, true);
    }

    @Override
    public synchronized boolean open(String url, boolean browser) {
        return openUrl(appContext, url, browser);
    }

    public synchronized boolean openUrl(@NonNull Context context, String url, boolean browser) {
        if (url == null) {
            return false;
        }

        // 判断是否一个Asteroid协议格式
        if (AsteroidUrlHelper.isAsteroidUrl(url)) {
            // Returns true without any result from openPage.
            AsteroidManager.getInstance().openPage(context, url);
            return true;
        }

        // 尝试从schema寻找处理器
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (scheme != null && schemeHandlers.containsKey(scheme)) {
            UriHandler handler = schemeHandlers.get(scheme);
            return handler.handle(context, url);
        }

        // 尝试从host+path寻找处理器
        String baseUrl = buildBaseUrl(uri, false);
        if (handlers.containsKey(baseUrl)) {
            UriHandler handler = handlers.get(baseUrl);
            return handler.handle(context, url);
        }
        String baseUrlContainPath = buildBaseUrl(uri, true);
        if (handlers.containsKey(baseUrlContainPath)) {
            UriHandler handler = handlers.get(baseUrlContainPath);
            return handler.handle(context, url);
        }

        if (activityMap.containsKey(baseUrlContainPath)) {
            if (interceptors.containsKey(baseUrlContainPath)) {
                Interceptor interceptor = interceptors.get(baseUrlContainPath);
                // The launch goes ahead only when intercepts returns true; false ends routing with
                // no browser fallback.
                if (!interceptor.intercepts(url)) {
                    return false;
                }
            }
            Intent intent = new Intent(context, activityMap.get(baseUrlContainPath));
            intent.setData(uri);
            // Android requires NEW_TASK to start an Activity from a context that is not an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return true;
        }

        // A path opened under another host is the route that a *.nav.callalin.cn host registers for
        // it: that of the host's first label where that one registers it, else the one that does.
        String host = uri.getHost();
        String path = uri.getPath();
        if (URLUtil.isNetworkUrl(url) && host != null && !host.endsWith(".nav.callalin.cn") && !StringUtils.isEmpty(path) && !"/".equals(path)) {
            String own = "http://" + host.split("\\.")[0] + ".nav.callalin.cn" + path;
            // HashMap order is not fixed, so when the preferred key is absent and several nav
            // hosts register the path, any one may win.
            for (String key : handlers.keySet()) {
                if (key.startsWith("http://") && key.endsWith(".nav.callalin.cn" + path) && (key.equals(own) || !handlers.containsKey(own))) {
                    // The handed URL keeps path, query and fragment but takes http and the key's
                    // authority.
                    return handlers.get(key).handle(context, uri.buildUpon().scheme("http").encodedAuthority(Uri.parse(key).getEncodedAuthority()).build().toString());
                }
            }
        }

        // nav 协议的链接补上公共参数
        // Only that host itself or its subdomains match. A parameter already present in the
        // URL keeps its own value.
        if (!StringUtils.isEmpty(host) && (host.equals("links.example") || host.endsWith(".links.example"))) {
            // Only the URL given to the browser changes here, since openInBrowser is the one step
            // left.
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            Set<String> queryParamNames = uri.getQueryParameterNames();
            HashMap<String, String> params = CommonParams.getParams();
            Set<String> names = params.keySet();
            for (String name : names) {
                // 用户已经配置过此参数，以用户配置参数为准
                if (!CollectionUtils.isEmpty(queryParamNames) && queryParamNames.contains(name)) {
                    continue;
                }
                // With common params uid and ver and a URL already carrying uid=5, only ver is
                // appended.
                uriBuilder.appendQueryParameter(name, params.get(name));
            }
            url = uriBuilder.toString();
        }

        // With browser false, or a URL openInBrowser refuses, routing ends in false.
        if (browser && openInBrowser(url)) {
            return true;
        }

        // 其他情况，不符合预期，内部拦截处理或页面错误。
        return false;
    }

    @NonNull
    public static String buildBaseUrl(Uri uri, boolean withPath) {
        StringBuilder baseUrl = new StringBuilder();
        baseUrl.append(uri.getScheme());
        baseUrl.append("://");
        baseUrl.append(uri.getHost());
        if (withPath && !uri.getPath().isEmpty()) {
            baseUrl.append(uri.getPath());
        }
        return baseUrl.toString();
    }

}
