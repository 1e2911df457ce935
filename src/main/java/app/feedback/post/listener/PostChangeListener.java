/*
 * Callback run by PostListenerHub after a feedback post succeeds.
 */
package app.feedback.post.listener;

public interface PostChangeListener {
    void onChanged();
}
