/*
 * Abstract URI handler that passes a success flag and an extra payload to the listener set by
 * setListener.
 */
package app.api.verify;

import webview.router.UrlRouter.UriHandler;

public abstract class ResultDispatcher implements UriHandler {
    public ResultListener2 listener;

    public void setListener(ResultListener2 listener) {
        this.listener = listener;
    }

    // Delivers the result once, then drops the listener
    public void notifyResult(boolean success, Object extra){
        if (listener != null) {
            listener.onResult(success, extra);
            listener = null;
        }
    }
}
