package app.web.bridge;

import android.app.Activity;
import android.content.Intent;

import app.core.EventTracker;
import app.activity.RemoteConfig;
import app.httpclient.params.CommonParams;
import app.core.ActivityUtils;
import app.core.utils.EventValues;
import app.core.utils.Logger;
import app.core.utils.NumberUtils;
import app.core.util.ScreenUtils;
import app.core.util.SharedPrefs;
import app.core.util.StringUtils;
import app.core.util.ToastUtils;
import app.web.DataReporter;
import lib.mobile.app.core.webview.helper.DialogUtils;
import lib.mobile.app.core.webview.helper.NativeCaller;
import app.webview.html5.JsBridge;
import app.webview.protocol.BridgeVersion;
import app.web.util.WebUrlUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.webview.core.CallalinWebView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SystemBridge extends BridgeRegisteringHandler {

    /**
     * Bridge paths the page calls; each one is registered in registerHandlers.
     */
    private static final String FUNCTION_COPY = "/system/copy";
    private static final String FUNCTION_OPEN = "/system/open";
    private static final String FUNCTION_LOG = "/system/log";
    private static final String FUNCTION_VERSION = "/system/version";
    private static final String FUNCTION_INFO = "/system/info";
    private static final String FUNCTION_STAT = "/system/stat";
    private static final String FUNCTION_TOAST = "/system/toast";
    private static final String FUNCTION_CALL = "/system/call";
    private static final String FUNCTION_ALERT = "/system/alert";
    private static final String FUNCTION_CONFIRM = "/system/confirm";

    private static final String FUNCTION_SETCACHE = "/system/setcache";
    private static final String FUNCTION_GETCACHE = "/system/getcache";
    private static final String FUNCTION_GETCONFIG = "/system/getconfig";

    /**
     * Keys read from the request parameter map of the bridge calls.
     */
    private static final String PARAMS_KEY_TEXT = "text";

    private static final String PARAMS_KEY_PACK = "pack";

    private static final String PARAMS_KEY_TAG = "tag";
    private static final String PARAMS_KEY_CALLBACK = "callbackName";
    private static final String PARAMS_KEY_MESSAGE = "message";

    private static final String PARAMS_KEY_TITLE = "title";

    private static final String PARAMS_KEY_EVENTID = "eventId";
    private static final String PARAMS_KEY_EVENTNAME = "eventName";
    private static final String PARAMS_KEY_PROPERTIES = "properties";
    private static final String PARAMS_KEY_NEEDCOMMON = "needCommon";

    /**
     * Request parameter holding the view tag id under which confirm results are reported to
     * DataReporter.
     */
    private static final String KEY_VIEW_TAG_ID = "___key_web_view_tag";

    public SystemBridge(CallalinWebView webView, JsBridge method) {
        super(webView, method);
    }


    @Override
    public void registerHandlers() {
        /*****************************************
         * 调用系统方法
         ****************************************/
        // 复制到剪切板
        bridge.registerFunction(FUNCTION_COPY, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                copyText(params);
                return null;
            }
        });

        // 日志打印
        bridge.registerFunction(FUNCTION_LOG, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                logMessage(params);
                return null;
            }
        });

        bridge.registerFunction(FUNCTION_CALL, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                callNative(params);
                return null;
            }
        });

        // 启动app
        bridge.registerFunction(FUNCTION_OPEN, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                openApp(params);
                return null;
            }
        });
        // 弹出toast
        bridge.registerFunction(FUNCTION_TOAST, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                showToast(params);
                return null;
            }
        });

        // Dialogs must be built on the UI thread, so calls from other threads are posted there and
        // invoke returns null before the dialog appears.
        bridge.registerFunction(FUNCTION_ALERT, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(final Map<String, String> params) {
                if (!ToastUtils.isMainThread()) {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showAlert(params);
                        }
                    });
                } else {
                    showAlert(params);
                }
                return null;
            }
        });

        bridge.registerFunction(FUNCTION_CONFIRM, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(final Map<String, String> params) {
                if (!ToastUtils.isMainThread()) {
                    ToastUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showConfirm(params);
                        }
                    });
                } else {
                    showConfirm(params);
                }
                return null;
            }
        });

        /*****************************************
         * 库版本号
         ****************************************/
        bridge.registerFunction(FUNCTION_VERSION, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                // Returned as a bare string, not wrapped in a JSON result like most other
                // functions.
                return BridgeVersion.version;
            }
        });
        /*****************************************
         * 获取系统信息
         ****************************************/
        bridge.registerFunction(FUNCTION_INFO, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                return getSystemInfo();
            }
        });
        /*****************************************
         * 统计
         ****************************************/
        bridge.registerFunction(FUNCTION_STAT, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                trackEvent(params);
                return null;
            }
        });

        bridge.registerFunction(FUNCTION_SETCACHE, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                // Entries are kept in the __js_cache_path preferences under the page's key, so any
                // page can read or overwrite entries written by another page.
                String key = params.get("key");
                String values = params.get("value");
                // key 不能为空，空值按空字符串保存
                if (StringUtils.isEmpty(key)) {
                    return JsBridge.buildErrorResult("key不能为空", 0);
                }
                if (StringUtils.isEmpty(values)) {
                    setCache(key, "");
                } else {
                    setCache(key, values);
                }
                return JsBridge.buildMessageResult("储存成功");
            }
        });

        bridge.registerFunction(FUNCTION_GETCACHE, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                // A key that was never set yields an empty value, because getCache defaults to "".
                // The reply echoes the key as {key, value}.
                String key = params.get("key");
                JSONObject data = new JSONObject();
                data.put("key", key);
                data.put("value", getCache(key));
                return JsBridge.buildSuccessResult(data, "");
            }
        });

        bridge.registerFunction(FUNCTION_GETCONFIG, new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> params) {
                String key = params.get("key");
                // The remote config value for the key is returned as the data of a success result.
                return JsBridge.buildSuccessResult(RemoteConfig.getInstance().getConfig(key), "");
            }
        });
    }

    /**
     * js调用native 方法
     */
    public final void callNative(Map<String, String> params) {
        // The native action is resolved by NativeCaller from the parameters and the web view's
        // protocol context.
        NativeCaller.call(params, webView.getProtocolContext());
    }

    /**
     * js 设置缓存
     */
    public static void setCache(String key, String value) {
        // Static, so one store serves every bridge instance and page.
        SharedPrefs.putString("__js_cache_path", key, value);
    }

    /**
     * js 获取缓存
     */
    public static String getCache(String key) {
        return SharedPrefs.getString("__js_cache_path", key, "");
    }

    /**
     * 日志打印
     */
    public final void logMessage(Map<String, String> params) {
        // tag and message are passed to Logger.info as given.
        Logger.info(params.get(PARAMS_KEY_TAG), params.get(PARAMS_KEY_MESSAGE));
    }

    /**
     * 启动app
     */
    public final void openApp(Map<String, String> params) {
        // The pack name is decoded with UTF-8 first; an empty name does nothing.
        String packName = EventValues.decode(params.get(PARAMS_KEY_PACK), "UTF-8");
        if(StringUtils.isNotEmpty(packName)){
            // The launch intent comes from the app-wide context's package manager.
            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launch activity, and the call then returns silently.
            Intent intentForPackage = CallalinConfig.getContext().getPackageManager().getLaunchIntentForPackage(packName);
            if(intentForPackage == null){
                return;
            }
            webView.getContext().startActivity(intentForPackage);
        }
    }

    /**
     * 弹出toast
     */
    public final void showToast(Map<String, String> params) {
        ToastUtils.showToast(params.get(PARAMS_KEY_MESSAGE));
    }

    /**
     * 将内容复制到粘贴板；未传文本时把剪贴板内容回传给白名单域名的js
     */
    public final void copyText(final Map<String, String> params) {
        // All of the work, including clipboard access, runs in the posted Runnable on the UI
        // thread.
        ToastUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String text = params.get(PARAMS_KEY_TEXT);
                // When text is given, the clipboard is written and no callback is sent. Without
                // text, the clipboard is read instead.
                if (StringUtils.isNotEmpty(text)) {
                    setSystemValueTo(text);
                } else {
                    // For a non-whitelisted page the callback still reports success, only with
                    // empty data, so the page cannot tell an empty clipboard from a refused read.
                    String data = WebUrlUtils.isWhitelistedUrl(webView.getProtocolContext().getUrl()) ? fetchPlainInfo() : "";
                    JSONObject response = new JSONObject();
                    fillResponse(response, data, true, 0, "");
                    webView.getProtocolHandler().invokeCallback(params.get(PARAMS_KEY_CALLBACK), response.toString());
                }
            }
        });
    }

    /**
     * 获取剪贴板的文本
     */
    public final String fetchPlainInfo() {
        return WebUrlUtils.getClipboardText();
    }

    /**
     * 将复制的内容加入到剪贴板
     */
    public final void setSystemValueTo(String text) {
        WebUrlUtils.setClipboardText(text);
    }


    /**
     * 获取系统信息，仅对白名单域名返回
     */
    public final String getSystemInfo() {
        if (WebUrlUtils.isWhitelistedUrl(webView.getProtocolContext().getUrl())) {
            // The common request parameters plus the status bar height are serialised with
            // org.json into a string, which then becomes the data of the response.
            HashMap<String, String> stringStringMap = CommonParams.getCommonParams("4.3");
            stringStringMap.put("_statusBarHeight", String.valueOf(ScreenUtils.getStatusBarHeight()));
            String data = new org.json.JSONObject(stringStringMap).toString();
            return buildResponse(data, true, 0, "").toJSONString();
        } else {
            // A non-whitelisted page still gets success true, with empty data and a message naming
            // the refusal.
            return buildResponse("", true, 0, "非白名单域名").toJSONString();
        }
    }

    /**
     * 弹出提示框
     */
    public final void showAlert(final Map<String, String> params) {
        String alert = params.get(PARAMS_KEY_MESSAGE);
        String title = params.get(PARAMS_KEY_TITLE);
        // title falls back to a default prompt title; message is passed through even when it is
        // missing.
        if (StringUtils.isEmpty(title)) {
            title = "提示";
        }
        Activity activity = ActivityUtils.findActivity(webView);
        // With no usable activity there is no window for a dialog, so the call is dropped and the
        // page gets no reply.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // The null listener means closing the alert sends nothing back to the page.
        DialogUtils.createAlertDialog(
                activity,
                alert, title,
                null).show();
    }

    /**
     * 弹出确认框，并把用户的选择回传给js
     */
    public final void showConfirm(final Map<String, String> params) {
        String alert = params.get(PARAMS_KEY_MESSAGE);
        String title = params.get(PARAMS_KEY_TITLE);
        String sure = params.get("action");
        String cancel = params.get("cancel");
        // isBlank also replaces labels that contain only whitespace. Unlike showAlert, the title
        // gets no default.
        if (StringUtils.isBlank(sure)) {
            sure = "确定";
        }
        if (StringUtils.isBlank(cancel)) {
            cancel = "取消";
        }
        Activity activity = ActivityUtils.findActivity(webView);
        if (activity == null || activity.isFinishing()) {
            return;
        }
        DialogUtils.createConfirmDialog(
                activity,
                alert, title, sure, cancel, false,
                new DialogUtils.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        try {
                            // The reply's data carries the user's choice: true here and false in
                            // onCancel, with success true in both cases.
                            JSON data = buildResponse(true, true, 0, "");
                            webView.getProtocolHandler().invokeCallback(params.get(PARAMS_KEY_CALLBACK), data.toString());
                            // The same reply is also reported through DataReporter under the view
                            // tag id parsed from the request, together with the callback name. A
                            // failure in either step is logged so it cannot escape the dialog
                            // listener.
                            DataReporter.getInstance().report(NumberUtils.parseInt(params.get(KEY_VIEW_TAG_ID)), params.get(PARAMS_KEY_CALLBACK), data.toString());
                        } catch (Exception e) {
                            Logger.logError("默认替换", e);
                        }
                    }

                    @Override
                    public void onCancel() {
                        try {
                            JSON data = buildResponse(false, true, 0, "");
                            webView.getProtocolHandler().invokeCallback(params.get(PARAMS_KEY_CALLBACK), data.toString());
                            DataReporter.getInstance().report(NumberUtils.parseInt(params.get(KEY_VIEW_TAG_ID)), params.get(PARAMS_KEY_CALLBACK), data.toString());
                        } catch (Exception e) {
                            Logger.logError("默认替换", e);
                        }
                    }
                }).show();
    }

    /**
     * Track统计事件
     */
    public final void trackEvent(final Map<String, String> params) {

        // Any exception is logged, so a malformed event never propagates to the bridge caller.
        try {
            String eventId = params.get(PARAMS_KEY_EVENTID);
            String eventName = params.get(PARAMS_KEY_EVENTNAME);
            String properties = params.get(PARAMS_KEY_PROPERTIES);
            String common = params.get(PARAMS_KEY_NEEDCOMMON);
            // needCommon 不为 "1" 时只取 common 内的值
            boolean isCommon = !"1".equals(common);
            // Nothing is logged unless both eventId and eventName are present.
            if (StringUtils.isNotEmpty(eventId) && StringUtils.isNotEmpty(eventName)) {
                if (StringUtils.isNotEmpty(properties)) {
                    // json解析 properties中字段
                    try {
                        // Invalid JSON throws here, as does a missing common object when only
                        // common is wanted, because getJSONObject then gives null. Either case
                        // falls back to logging the event without properties.
                        JSONObject propertiesObj = JSON.parseObject(properties);
                        if (isCommon) {
                            propertiesObj = propertiesObj.getJSONObject("common");
                        }
                        // The entries are copied into a plain HashMap before being passed to
                        // EventTracker.
                        Map<String, Object> stringObjectMap = new HashMap<>();
                        for (Map.Entry<String, Object> entry : propertiesObj.entrySet()) {
                            stringObjectMap.put(entry.getKey(), entry.getValue());
                        }
                        EventTracker.logEventWithParams(eventId, eventName, stringObjectMap);
                    } catch (Exception e) {
                        EventTracker.logPairEvent(eventId, eventName);
                    }
                } else {
                    EventTracker.logPairEvent(eventId, eventName);
                }
            }
        } catch (Exception e) {
            Logger.logError("默认替换", e);
        }
    }
}
