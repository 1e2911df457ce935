package app.topic.detail.contract;

/**
 * A presenter of the topic page that holds listeners or child presenters, which the page's
 * adapter releases when the page pauses.
 */
public interface OwnerTopicDetailAskContract {
    void release();
}
