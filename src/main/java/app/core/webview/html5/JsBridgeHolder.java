package app.core.webview.html5;

import app.webview.html5.JsBridge;

import shared.base.android.core.webview.protocol.BridgeRegistry;

/**
 * Where a module adds functions to the core bridge of the web views: each one registered here is
 * given to every web view set up afterwards.
 */
public final class JsBridgeHolder {

    private static final JsBridgeHolder INSTANCE = new JsBridgeHolder();

    private JsBridgeHolder() {
    }

    public static JsBridgeHolder getInstance() {
        return INSTANCE;
    }

    public void registerFunction(String functionName, JsBridge.BridgeFunction function) {
        BridgeRegistry.getInstance().registerCoreFunction(functionName, function);
    }
}
