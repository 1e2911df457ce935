/*
 * Extends the common comment row for reply lists. It runs the full base binding, then picks a
 * background by the comment's nesting level. Last it shows or hides the hint naming the author
 * being replied to.
 */
package app.saturn.comment.ask;

import android.view.View;

import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentCommonView;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

public class ReplyCommentViewHolder extends CommentViewHolder<CommentCommonView, TopicDetailCommonCommentViewModel> {


    public ReplyCommentViewHolder(CommentCommonView view) {
        super(view);

    }

    /**
     * Shows the hint only when the comment has a replied-to author. Otherwise it hides the hint
     * and clears the name's listener, so a reused row carries no stale target.
     */
    public final void bindRepliedUser(final TopicDetailCommonCommentViewModel model) {
        final UserSimpleJsonData repliedAuthor = model.getCommentListJsonData().getRepliedAuthor();
        if (repliedAuthor != null) {
            itemView.getReplyHintLayout().setVisibility(View.VISIBLE);
            itemView.getRepliedUserName().setText(repliedAuthor.getName());
            itemView.getRepliedUserName().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final SaturnRouter router = null;
                    router.openUserDetail(repliedAuthor.getUserId());
                    final SaturnStats stats = null;
                    stats.recordEvent("回复详情-回复列表-被回复人点击",
                    new String[]{repliedAuthor.getUserId(),
                    model.getCommentListJsonData().getCommentId() + "",
                    model.getCommentListJsonData().getAuthor().getUserId()});
                }
            });
        } else {
            itemView.getReplyHintLayout().setVisibility(View.GONE);
            itemView.getRepliedUserName().setOnClickListener(null);
        }
    }

    @Override
    public void bind(TopicDetailCommonCommentViewModel model) {
        super.bind(model);
        // Level 0 comments get a selector background on the whole item view. Deeper levels instead
        // get a flat colour on the row root, which is a different view.
        if (model.getCommentListJsonData().getCommentLevel() == 0) {
            itemView.setBackgroundResource(R.drawable.saturn__selector_list_item_white_gray);
        } else {
            itemView.getCommentRootView().setBackgroundResource(R.color.saturn__comment_detail_bg);
        }
        // Runs after the base binding, so the replied-user hint reflects this model even when the
        // row is reused.
        bindRepliedUser(model);
    }
}
