package comment.manager;

import cn.callalin.android.comment.api.data.CommentReplyJsonData;
import cn.callalin.android.comment.reform.mvp.model.PublishReplyModel;

/**
 * Told of each reply published anywhere in the app.
 */
public interface PublishReplyListener {

    void onPublishStart(PublishReplyModel model);

    void onPublishSuccess(PublishReplyModel model, CommentReplyJsonData replyData);

    void onPublishError(PublishReplyModel model, Throwable error);
}
