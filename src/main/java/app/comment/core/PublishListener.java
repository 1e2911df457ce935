package app.comment.core;

import cn.callalin.android.comment.api.data.CommentListJsonData;
import cn.callalin.android.comment.reform.mvp.model.PublishCommentModel;
import cn.callalin.android.comment.reform.mvp.model.PublishViewModel;

import java.io.Serializable;

/**
 * Told of a publish of a comment or reply: when it starts, what the server answered, or why it
 * failed. A listener of the comments alone may take them as onStart, onSuccess and onError (with
 * the comment's model and answer); each listener overrides the names it uses.
 */
public interface PublishListener<PublishResultType extends Serializable, ModelType extends PublishViewModel> {

    default void onPublishStart(ModelType model) {
        if (model instanceof PublishCommentModel) {
            onStart((PublishCommentModel) model);
        }
    }

    default void onPublishSuccess(ModelType model, PublishResultType result) {
        if (model instanceof PublishCommentModel && (result == null || result instanceof CommentListJsonData)) {
            onSuccess((PublishCommentModel) model, (CommentListJsonData) result);
        }
    }

    default void onPublishFail(ModelType model, Exception exception) {
        if (model instanceof PublishCommentModel) {
            onError((PublishCommentModel) model, exception);
        }
    }

    default void onStart(PublishCommentModel model) {
    }

    default void onSuccess(PublishCommentModel model, CommentListJsonData result) {
    }

    default void onError(PublishCommentModel model, Throwable error) {
    }
}
