/*
 * Base for bridge handlers: holds the web view that subclasses read their context from, and
 * provides helpers that build the result envelope of data, errorCode, success and message, plus a
 * boolean parser for string parameters.
 */
package app.web.bridge;

import app.core.utils.Logger;

import cn.callalin.android.core.webview.core.CallalinWebView;

import com.alibaba.fastjson.JSONObject;

/**
 * Html的Js调用Android桥
 */
public abstract class JsBridgeHandler {

    public CallalinWebView webView;

    public JsBridgeHandler(CallalinWebView webView) {
        this.webView = webView;
    }

    public JSONObject buildResponse(Object data, boolean isSuccess, int errorCode, String message) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("data", data);
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("success", isSuccess);
            jsonObject.put("message", message);
        } catch (Exception ignore) {
            Logger.log("默认替换", ignore);
        }
        return jsonObject;
    }

    /**
     * Writes the same four keys as buildResponse, but into the caller's object; a null object is
     * ignored.
     */
    public void fillResponse(JSONObject jsonObject, Object data, boolean isSuccess, int errorCode, String message) {
        if (jsonObject == null) {
            return;
        }
        try {
            jsonObject.put("data", data);
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("success", isSuccess);
            jsonObject.put("message", message);
        } catch (Exception ignore) {
            Logger.log("默认替换", ignore);
        }
    }

    /**
     * Boolean.parseBoolean gives true only for "true" ignoring case, and false for null or any
     * other text.
     */
    public boolean parseBoolean(String value) {
        try {
            return Boolean.parseBoolean(value);
        } catch (Exception ignored) {
            Logger.log("e", ignored);
            return false;
        }
    }
}
