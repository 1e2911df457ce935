package app.client.modules.community.core.draft.sync.task;

import app.client.module.saturn.core.topic.draft.publish.PublishHelper;
import app.saturn.draft.DraftChecker;

import topic.draft.callback.TopicDraftCallback;

/**
 * Sends the drafts that wait to be sent, and hands the draft events (a draft published as a topic,
 * a draft changed) to its callback.
 */
public class DraftSync {
    private final PublishHelper publishHelper = new PublishHelper();

    /**
     * Replaces the callback set before.
     */
    public void setCallback(TopicDraftCallback callback) {
        publishHelper.release();
        publishHelper.register(callback);
    }

    /**
     * Sends, off the main thread, the waiting drafts as DraftChecker does at start.
     */
    public void start() {
        DraftChecker.check();
    }
}
