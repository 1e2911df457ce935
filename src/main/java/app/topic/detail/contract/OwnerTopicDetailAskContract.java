package app.topic.detail.contract;

/**
 * A presenter of the topic page that holds listeners or child presenters, which the page's
 * adapter releases when the page pauses.
 */
public interface OwnerTopicDetailAskContract {
    void release();

    /**
     * Whether the page may keep this presenter's detail view in its cache; only presenters that
     * say so are kept.
     */
    default boolean isDetailCacheable() {
        return false;
    }
}
