package app.core.httpclient.api;

/**
 * The owner of an API call (a page, a view), asked whether it is gone before a result is shown.
 */
public interface ApiCallback3 {
    boolean isDestroyed();
}
