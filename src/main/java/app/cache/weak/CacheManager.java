package app.cache.weak;

import android.app.Activity;

import cn.callalin.android.comment.reform.activity.CommentDetailActivity;
import cn.callalin.android.comment.reform.activity.PublishReplyActivity;
import cn.callalin.android.comment.reform.detail.CommentDetailConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentItemModel;
import cn.callalin.android.comment.reform.mvp.model.CommentReplyModel;
import cn.callalin.android.comment.reform.publish.PublishConfig;
import cn.callalin.android.core.config.CallalinConfig;

import comment.android.mucang.cn.comment_core.R;

/**
 * Opens the comment pages from a list: a comment's detail page, and the reply form for a reply.
 */
public class CacheManager {

    public void openDetail(CommentItemModel model) {
        CommentDetailActivity.launch(new CommentDetailConfig(model.data.getId(), model.getCommentConfig()));
    }

    /** The reply form answers the reply, under its comment; it needs a running activity. */
    public void openReply(CommentReplyModel model) {
        Activity activity = CallalinConfig.getCurrentActivity();
        if (activity == null) {
            return;
        }
        PublishConfig publishConfig = new PublishConfig(model.replyData.getDianpingId(), model.replyData.getReplyId(),
                model.getCommentConfig());
        if (model.replyData.getAuthor() != null) {
            publishConfig.setCommentHint(KeyboardUtils.getString(R.string.comment__reply_reply_text_hint,
                    model.replyData.getAuthor().getNickname()));
        }
        PublishReplyActivity.launch(activity, publishConfig);
    }
}
