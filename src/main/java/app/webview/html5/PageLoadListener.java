package app.webview.html5;

/**
 * Hears from {@link ProtocolEventDispatcher} when a page's web view starts and when it is done;
 * the argument is the web view's tag.
 */
public interface PageLoadListener {

    void onPageStarted(String url);

    void onPageFinished(String url);
}
