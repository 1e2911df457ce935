/*
 * Turns comment publish and delete events into per-topic comment count changes. A publish reports
 * +1 for the new comment's topic, and a delete with a positive topic id reports -1.
 * registerCallbacks, run from the constructor, creates the CommentPublisher once and attaches both
 * listeners; release delegates cleanup to it.
 */
package saturn.comment.event;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;

public class CommentListUpdater {

    public CommentPublisher loader;
    public CommentCountListener listener;

    public CommentListUpdater(CommentCountListener listener) {
        this.listener = listener;

        registerCallbacks();
    }

    public void release() {
        loader.release();
    }

    public final void registerCallbacks() {
        // The null check keeps the existing publisher and its listeners when this is called again.
        if (loader == null) {
            loader = new CommentPublisher();
            loader.setPublishListener(new CommentPublisher.PublishListener() {
                @Override
                public void onPublishSuccess(CommentListJsonData newComment) {
                    if (newComment != null && listener != null) {
                        listener.onCountChanged(newComment.getTopicId(), 1);
                    }
                }

                @Override
                public void onFail() {
                }
            });

            loader.setDeleteListener(new CommentPublisher.CommentDeleteListener() {
                @Override
                public void onDeleteSuccess(long commentId, CommentListJsonData delComment, long topicId) {
                    if (topicId > 0) {
                        if (listener != null) {
                            listener.onCountChanged(topicId, -1);
                        }
                    }
                }
            });
        }
    }

    public static interface CommentCountListener {

        void onCountChanged(long topicId, int change);

    }
}
