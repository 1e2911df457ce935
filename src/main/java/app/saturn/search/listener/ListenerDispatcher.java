package app.saturn.search.listener;

import androidx.annotation.NonNull;

import cn.callalin.android.saturn.core.newly.common.listener.ListenerType;

/**
 * One event for the listeners of one type: ListenerRegistry hands it each registered listener of
 * getType() through dispatch. An event either overrides dispatch or the onDispatch hook it calls.
 */
public interface ListenerDispatcher<T extends TopicListener> {

    ListenerType getType();

    default void dispatch(@NonNull T listener) {
        onDispatch(listener);
    }

    default void onDispatch(@NonNull T listener) {
    }
}
