package shared.base.android.core.webview.protocol;

import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.core.utils.Logger;
import app.webview.html5.JsBridge;
import app.webview.html5.ProtocolContext;
import cn.callalin.android.core.webview.core.CallalinWebView;

/**
 * Runs the protocol URLs a page sends: the URL's host names a {@link JsBridge} space and its path
 * the bridge function; the query holds the arguments. Results go back to the page's JavaScript
 * callbacks.
 */
public class ProtocolHandler {

    public static final String TAG = "ProtocolHandler";
    public static final String KEY_CALLBACK_NAME = "callbackName";

    public CallalinWebView webView;
    public Map<String, JsBridge> bridges = new ConcurrentHashMap<>();
    public Map<String, String> listeners = new ConcurrentHashMap<>();
    public volatile String callbackData;

    public void setWebView(CallalinWebView webView) {
        this.webView = webView;
    }

    /**
     * A second bridge of the same space adds the functions the first one lacks.
     */
    public void registerBridge(JsBridge jsBridge) {
        JsBridge registered = bridges.get(jsBridge.getSpaceName());
        if (registered == null) {
            bridges.put(jsBridge.getSpaceName(), jsBridge);
        } else if (registered != jsBridge) {
            registered.mergeFunctions(jsBridge);
        }
    }

    /**
     * What the page gets when it asks for the callback address {@code url}.
     */
    public void registerListener(String url, String callbackId) {
        listeners.put(url, callbackId);
    }

    /**
     * Runs a protocol URL and returns the bridge function's result, or null.
     */
    public String handle(String url, String callbackName, String pageId) {
        if (StringUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String listened = listeners.get(uri.getScheme() + "://" + uri.getHost() + uri.getPath());
        if (listened != null) {
            return listened;
        }
        JsBridge bridge = uri.getHost() == null ? null : bridges.get(uri.getHost());
        if (bridge == null) {
            Logger.debug(TAG, "no bridge for " + url + " (page " + pageId + ")");
            return null;
        }
        Map<String, String> args = new HashMap<>();
        for (String name : uri.getQueryParameterNames()) {
            args.put(name, uri.getQueryParameter(name));
        }
        if (StringUtils.isNotEmpty(callbackName) && !args.containsKey(KEY_CALLBACK_NAME)) {
            args.put(KEY_CALLBACK_NAME, callbackName);
        }
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (bridge.getFunction(path) == null && path.startsWith("/")) {
            path = path.substring(1);
        }
        try {
            return bridge.callFunction(path, args);
        } catch (Exception e) {
            Logger.error(TAG, e);
            return JsBridge.buildErrorResult(e.getMessage(), 0);
        }
    }

    public void handleUrl(String url, ProtocolContext protocolContext, String callback) {
        String pageId = protocolContext != null && protocolContext.getWebView() != null
                ? String.valueOf(protocolContext.getWebView().hashCode()) : null;
        String result = handle(url, callback, pageId);
        if (result != null && StringUtils.isNotEmpty(callback)) {
            invokeCallback(callback, result);
        }
    }

    public void handleUrl(String url) {
        handleUrl(url, null, null);
    }

    /**
     * The last data handed to a callback, for the page to read through its JavaScript interface.
     */
    public String getCallbackData() {
        return callbackData;
    }

    /**
     * The result of a callback as JSON: the callback's name and its data.
     */
    public String createResult(String callbackName, String data) {
        JSONObject result = new JSONObject();
        result.put("callbackName", callbackName);
        result.put("data", data);
        return result.toJSONString();
    }

    public void invokeCallback(final String callbackName, String data) {
        callbackData = data;
        if (StringUtils.isEmpty(callbackName) || webView == null) {
            return;
        }
        final String script = callbackName + "(" + JSON.toJSONString(data) + ")";
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webView.evaluateJavascript(script, null);
                } catch (Exception e) {
                    Logger.error(TAG, e);
                }
            }
        });
    }
}
