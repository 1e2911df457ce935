/*
 * Callbacks reporting a file operation's completion, error or cancellation by path.
 */
package download;

public interface StateListener {
    void onComplete(String filePath);

    void onError(String path);

    void onCancel(String path);
}
