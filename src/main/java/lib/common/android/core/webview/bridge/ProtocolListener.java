package lib.common.android.core.webview.bridge;

import app.webview.html5.PageLoadListener;

/**
 * A {@link PageLoadListener} that names the events by the web view they concern: a web view
 * comes (page started) and goes (page finished), told by its tag.
 */
public interface ProtocolListener extends PageLoadListener {

    void onWebViewAdded(String webViewTag);

    void onWebViewRemoved(String webViewTag);

    @Override
    default void onPageStarted(String url) {
        onWebViewAdded(url);
    }

    @Override
    default void onPageFinished(String url) {
        onWebViewRemoved(url);
    }
}
