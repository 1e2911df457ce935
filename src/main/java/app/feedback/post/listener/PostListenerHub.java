/*
 * Process-wide registry of PostChangeListener callbacks. FeedbackPostPresenter calls
 * notifyListeners after a successful submission so registered screens can react. The list is
 * created on the first add.
 */
package app.feedback.post.listener;

import app.core.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class PostListenerHub {

    public static volatile PostListenerHub instance;
    public List<PostChangeListener> listeners;

    /**
     * Double-checked locking. The volatile field makes the built instance visible to other
     * threads.
     */
    public static PostListenerHub getInstance() {
        if (instance == null) {
            synchronized (PostListenerHub.class) {
                if (instance == null) {
                    instance = new PostListenerHub();
                }
            }
        }
        return instance;
    }

    public void addListener(PostChangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Listeners run in registration order, and nothing happens when none are registered.
     * addListener does not check for duplicates, so a listener added twice runs twice.
     */
    public void notifyListeners() {
        if (CollectionUtils.isNotEmpty(listeners)) {
            for (PostChangeListener listener : listeners) {
                listener.onChanged();
            }
        }
    }

    /**
     * Removes only the first occurrence, so a listener added twice stays registered once.
     */
    public void removeListener(PostChangeListener listener) {
        if (CollectionUtils.isNotEmpty(listeners) && listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }
}
