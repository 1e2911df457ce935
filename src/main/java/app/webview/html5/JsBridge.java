/*
 * Keeps Java functions for one namespace in a map keyed by normalized name; callFunction runs one
 * with string arguments and returns its string result, which the static helpers build as JSON with
 * a success flag. A bridge is tied to a CallalinWebView either through the two-argument
 * constructor, which also registers it, or later through setWebView, and the WebView is held
 * weakly. bindListener reserves a name and, when given a callback id, registers a callback URL
 * with the WebView's protocol handler.
 */
package app.webview.html5;

import androidx.annotation.NonNull;

import app.core.utils.Logger;
import app.core.util.StringUtils;

import cn.callalin.android.core.webview.core.CallalinWebView;

import com.alibaba.fastjson.JSONObject;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * 专用于JavaScript和Java理解交互的桥梁，理论上只需要跟JavaScript继续沟通，完成Java代码访问的交互即可
 */
public class JsBridge {

    /**
     * Must be non-empty; it decides whether function names get a leading slash.
     */
    public String spaceName;
    /**
     * Keys are names as normalized by fullTargetName; a value may be null for a name reserved by
     * bindListener.
     */
    public Map<String, BridgeFunction> functions = new HashMap<>();

    /**
     * Held weakly so the bridge does not keep the WebView alive; null until a WebView is given.
     */
    public WeakReference<CallalinWebView> webViewRef;

    public JsBridge(@NonNull String spaceName) {
        if (StringUtils.isEmpty(spaceName)) {
            throw new IllegalArgumentException("spaceName must not be null.");
        }
        this.spaceName = spaceName;
    }

    public JsBridge(String spaceName, CallalinWebView webView) {
        this(spaceName);
        this.webViewRef = new WeakReference<>(webView);
        // The bridge registers itself with the WebView as soon as the reference is stored.
        webView.addBridge(this);
    }

    public String getSpaceName() {
        return spaceName;
    }

    /**
     * 调用指定名称的Java Bridge Function，可接受附加参数args
     * 如果对指定Function有结果返回，则方法执行后应返回类型为字符串的字面值，所有可返回的数据类型均会被统一转换为字符串形式返回
     *
     * @param functionName Java方法名称
     * @param args         方法参数列表
     * @return 返回字符串执行结果
     */
    public String callFunction(String functionName, Map<String, String> args) {
        // The lookup uses the name as given, so outside the example space callers must pass the
        // leading slash that registerFunction added; a missing or reserved name returns null.
        BridgeFunction function = getFunction(functionName);
        if (function == null) {
            return null;
        }
        return function.invoke(args);
    }

    public BridgeFunction getFunction(String functionName) {
        return functions.get(functionName);
    }

    public void registerFunction(String functionName, BridgeFunction function) {
        if (StringUtils.isEmpty(functionName)) {
            throw new IllegalArgumentException("functionName must not be null.");
        }

        // Registering a name twice replaces the earlier function.
        functions.put(fullTargetName(functionName), function);
    }

    /**
     * Outside the "main.jsbridge.example" space, names are stored with a leading slash: "share"
     * becomes "/share", and "/share" stays as is.
     */
    private String fullTargetName(String functionName) {
        String fullTargetName = functionName;
        if (!"main.jsbridge.example".equals(spaceName) && !functionName.startsWith("/")) {
            fullTargetName = "/" + fullTargetName;
        }
        return fullTargetName;
    }

    /**
     * 将另一个Bridge中的方法合并到当前Bridge中
     */
    public void mergeFunctions(JsBridge bridge) {
        // Entries already present here win; the other bridge's keys are copied unchanged, already
        // normalized for its own space.
        for (Map.Entry<String, BridgeFunction> entry : bridge.functions.entrySet()) {
            if (!functions.containsKey(entry.getKey())) {
                functions.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * 注册名称为functionName的Java代码，并将其添加到调用队列中
     *
     * @param functionName 方法名称
     * @param callbackId   回调地址ID
     */
    public void bindListener(String functionName, String callbackId) {
        if (StringUtils.isEmpty(functionName)) {
            throw new IllegalArgumentException("functionName must not be null.");
        }
        // A name not yet present is reserved with a null function, which callFunction treats as
        // absent.
        if (!functions.containsKey(fullTargetName(functionName))) {
            registerFunction(functionName, null);
        }
        // Without a callback id only the reservation happens, and no WebView is needed.
        if (callbackId == null) {
            return;
        }
        CallalinWebView webView = webViewRef == null ? null : webViewRef.get();
        if (webView == null) {
            throw new RuntimeException("You should use JsBridge(String spaceName, CallalinWebView webView) outside of HTML5Fragment and HTML5Activity.");
        }
        webView.getProtocolHandler().registerListener("http://callback.jsbridge.example/" + functionName, callbackId);
    }

    /**
     * 更改JsBridge被关联的WebView
     */
    public void setWebView(CallalinWebView webView) {
        // Replaces the weak reference only; unlike the two-argument constructor it does not call
        // addBridge.
        this.webViewRef = new WeakReference<>(webView);
    }

    public interface BridgeFunction {
        String invoke(Map<String, String> args);
    }

    /**
     * Each builder returns a JSON string; a failed put is logged and whatever was added so far is
     * still returned.
     */
    public static String buildMessageResult(String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", true);
            result.put("message", message);
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        return result.toJSONString();
    }

    public static String buildSuccessResult(Object data, String message) {
        JSONObject result = new JSONObject();
        try {
            result.put("data", data);
            result.put("success", true);
            result.put("message", message);
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        return result.toJSONString();
    }

    /**
     * Error results carry success false and the numeric errorCode alongside the message.
     */
    public static String buildErrorResult(String message, int errorCode) {
        JSONObject result = new JSONObject();
        try {
            result.put("success", false);
            result.put("errorCode", errorCode);
            result.put("message", message);
        } catch (Exception e) {
            Logger.error("默认替换", e);
        }
        return result.toJSONString();
    }

}
