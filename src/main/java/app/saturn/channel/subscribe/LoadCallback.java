/*
 * Callbacks for a load that reports start, failure with the exception, or success.
 */
package app.saturn.channel.subscribe;

public interface LoadCallback {
    void onLoadStart();
    void onLoadError(Exception e);
    void onSuccess();
}
