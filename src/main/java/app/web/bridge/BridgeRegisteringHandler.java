/*
 * Base for bridge handlers that keep the JsBridge and register their functions on it during
 * construction, before subclass field initializers have run.
 */
package app.web.bridge;

import app.webview.html5.JsBridge;

import cn.callalin.android.core.webview.core.CallalinWebView;

public abstract class BridgeRegisteringHandler extends JsBridgeHandler {

    public JsBridge bridge;

    public BridgeRegisteringHandler(CallalinWebView webView, JsBridge bridge) {
        super(webView);
        this.bridge = bridge;
        registerHandlers();
    }

    public abstract void registerHandlers();
}
