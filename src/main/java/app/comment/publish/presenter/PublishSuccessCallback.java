/*
 * Visitor that hands a stored success to publish listeners: PublishSuccessTask passes itself in,
 * and each visit casts the element to PublishListener and calls onPublishSuccess with the task's
 * model and result.
 */
package app.comment.publish.presenter;

import app.cache.weak.WeakRefList;

import app.comment.core.PublishListener;

public class PublishSuccessCallback implements WeakRefList.Visitor {
    public final PublishSuccessTask task;

    public PublishSuccessCallback(PublishSuccessTask task) {
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean visit(Object publishListener) throws Exception {
        return notifyPublishSuccess((PublishListener) publishListener);
    }

    @SuppressWarnings("unchecked")
    public boolean notifyPublishSuccess(PublishListener publishListener) throws Exception {
        publishListener.onPublishSuccess(task.model, task.serializable);
        // Gives false back to the list walk, matching the failure visitor.
        return false;
    }
}
