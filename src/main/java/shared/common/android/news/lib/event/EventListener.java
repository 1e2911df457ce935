package shared.common.android.news.lib.event;

/**
 * Hears the named events of the news module that it registered for with EventNotifier.
 */
public interface EventListener {

    void onEvent(String event);
}
