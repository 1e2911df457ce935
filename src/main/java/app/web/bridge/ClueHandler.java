/*
 * Exposes the clue name and phone held in ClueUserInfoStore to page scripts through five JsBridge
 * paths: two getters that return a success result and three savers that write the passed values.
 * Each call passes the web view's context to the store.
 */
package app.web.bridge;

import app.raltadex.ClueUserInfoStore;
import app.webview.html5.JsBridge;

import cn.callalin.android.core.webview.core.CallalinWebView;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 线索信息（姓名、电话）的JsBridge处理类
 */
public class ClueHandler extends BridgeRegisteringHandler {

    public ClueHandler(CallalinWebView webView, JsBridge bridge) {
        super(webView, bridge);
    }

    @Override
    public void registerHandlers() {
        // The result is built by JsBridge.buildSuccessResult with the stored name under key "name"
        // and an empty message.
        bridge.registerFunction("/clue/getName", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> parameters) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", ClueUserInfoStore.getInstance().getName(webView.getContext()));

                return JsBridge.buildSuccessResult(jsonObject, "");
            }
        });

        bridge.registerFunction("/clue/getPhone", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> parameters) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", ClueUserInfoStore.getInstance().getPhone(webView.getContext()));

                return JsBridge.buildSuccessResult(jsonObject, "");
            }
        });

        // Savers return null, so the page gets no result body; a parameter the page left out
        // reaches the store as null.
        bridge.registerFunction("/clue/saveName", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> parameters) {
                String name = parameters.get("name");
                ClueUserInfoStore.getInstance().saveName(webView.getContext(), name);
                return null;
            }
        });

        bridge.registerFunction("/clue/savePhone", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> parameters) {
                String phone = parameters.get("phone");
                ClueUserInfoStore.getInstance().savePhone(webView.getContext(), phone);
                return null;
            }
        });

        // Writes both values in one store call; either may be null if the page omitted it.
        bridge.registerFunction("/clue/saveNameAndPhone", new JsBridge.BridgeFunction() {
            @Override
            public String invoke(Map<String, String> parameters) {
                String name = parameters.get("name");
                String phone = parameters.get("phone");
                ClueUserInfoStore.getInstance().saveNameAndPhone(webView.getContext(), name, phone);
                return null;
            }
        });
    }
}
