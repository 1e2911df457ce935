package app.webview.interceptor;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Answers web page requests to chosen hosts from the app instead of the network: each host has at
 * most one interceptor, and a request the interceptor gives null for goes to the network.
 */
public final class InterceptorRegistry {

    public interface RequestInterceptor {
        WebResourceResponse intercept(String url);
    }

    /** An interceptor as the ad module's resource handlers implement it. */
    public interface ResourceHandler extends RequestInterceptor {
    }

    private static final InterceptorRegistry INSTANCE = new InterceptorRegistry();

    private final Map<String, RequestInterceptor> interceptors = new ConcurrentHashMap<>();

    private InterceptorRegistry() {
    }

    public static InterceptorRegistry getInstance() {
        return INSTANCE;
    }

    public void registerInterceptor(String host, RequestInterceptor interceptor) {
        interceptors.put(host, interceptor);
    }

    public void registerHandler(String host, ResourceHandler handler) {
        registerInterceptor(host, handler);
    }

    /**
     * The app's answer to a request, or null to load it from the network.
     */
    public WebResourceResponse intercept(String url) {
        String host = url == null ? null : Uri.parse(url).getHost();
        RequestInterceptor interceptor = host == null ? null : interceptors.get(host);
        return interceptor == null ? null : interceptor.intercept(url);
    }
}
