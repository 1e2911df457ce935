/*
 * Visitor that hands a stored failure to publish listeners: PublishFailTask passes itself in, and
 * each visit casts the element to PublishListener and calls onPublishFail with the task's model
 * and exception.
 */
package app.comment.publish.presenter;

import app.cache.weak.WeakRefList;

import app.comment.core.PublishListener;

public class PublishFailCallback implements WeakRefList.Visitor {
    public final PublishFailTask task;

    public PublishFailCallback(PublishFailTask task) {
        this.task = task;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean visit(Object publishListener) throws Exception {
        return notifyPublishFail((PublishListener) publishListener);
    }

    @SuppressWarnings("unchecked")
    public boolean notifyPublishFail(PublishListener publishListener) throws Exception {
        publishListener.onPublishFail(task.model, task.exception);
        // Gives false back to the list walk, as every visitor in this package does.
        return false;
    }
}
