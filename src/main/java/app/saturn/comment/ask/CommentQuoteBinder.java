/*
 * Fills the quote block showing the comment a reply quotes: author names that open user pages, the
 * quoted text, and a link to the whole conversation. bind is the entry point. It hides the block
 * first and shows it only on page 0 when quote data exists, then calls bindQuoteAuthors for the
 * names. Each click handler navigates first and then logs a stats event with the ids involved.
 */
package app.saturn.comment.ask;

import android.app.Activity;
import android.view.View;

import saturn.comment.event.CommentNavigator;
import saturn.comment.event.CommentTextUtils;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.comment.CommentDetailActivity;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentQuoteView;
import cn.callalin.android.saturn.core.refactor.detail.data.CommentDetailParams;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonCommentViewModel;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

public class CommentQuoteBinder {
    public CommentQuoteView quoteView;

    public CommentQuoteBinder(CommentQuoteView quoteView) {
        this.quoteView = quoteView;
    }

    /**
     * Two layouts: with no replied author, only the author name shows, ending in a colon;
     * otherwise the author, the reply hint and the replied name show, and the colon moves to the
     * replied name.
     */
    public final void bindQuoteAuthors(final TopicDetailCommonCommentViewModel viewModel) {
        final UserSimpleJsonData author = viewModel.getCommentListJsonData().getQuoteCommentData().getAuthor();
        final UserSimpleJsonData repliedAuthor = viewModel.getCommentListJsonData().getQuoteCommentData().getRepliedAuthor();
        if (repliedAuthor == null) {
            quoteView.getUserName().setText(author.getName() + ":");
            quoteView.getReplyHint().setVisibility(View.GONE);
            quoteView.getRepliedUserName().setVisibility(View.GONE);
            // The listener is cleared so a reused view keeps no handler for a previous comment's
            // replied user.
            quoteView.getRepliedUserName().setOnClickListener(null);

        } else {
            quoteView.getUserName().setText(author.getName());
            quoteView.getReplyHint().setVisibility(View.VISIBLE);
            quoteView.getRepliedUserName().setVisibility(View.VISIBLE);
            quoteView.getRepliedUserName().setText(repliedAuthor.getName() + ":");
            quoteView.getRepliedUserName().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUser(repliedAuthor.getUserId());
                    // Event arguments are the replied author id, the quoted comment id and the
                    // author id, in that order.
                    SaturnStats.logEvent(CommentTextUtils.getEventName(viewModel, "回复列表-引用回复-被回复作者-点击"),
                            new String[]{repliedAuthor.getUserId(), viewModel.getCommentListJsonData().getQuoteCommentData().getCommentId() + "", author.getUserId()});
                }
            });
        }
        // The author name is clickable in both layouts, so its listener is set after the branch.
        quoteView.getUserName().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUser(author.getUserId());
                SaturnStats.logEvent(CommentTextUtils.getEventName(viewModel, "回复列表-引用回复-作者-点击"),
                        new String[]{author.getUserId(), viewModel.getCommentListJsonData().getQuoteCommentData().getCommentId() + ""});
            }
        });

    }

    /**
     * Opens the user page through the router for the given id.
     */
    public final void openUser(String userId) {
        SaturnRouter.openUserDetail(userId);
    }

    public void bind(final TopicDetailCommonCommentViewModel viewModel) {
        // Hidden first so a reused view shows no stale quote for comments without one or on later
        // pages.
        quoteView.setVisibility(View.GONE);
        if (viewModel.getPage() == 0 && viewModel.getCommentListJsonData().getQuoteCommentData() != null) {
            quoteView.setVisibility(View.VISIBLE);
            bindQuoteAuthors(viewModel);
            quoteView.getContent().setText(viewModel.getCommentListJsonData().getQuoteCommentData().getContent());
            quoteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the quote view's context to be an Activity.
                    CommentNavigator.navigate(((Activity) quoteView.getContext()), viewModel, viewModel.getCommentListJsonData().getQuoteCommentData());
                    SaturnStats.logEvent(CommentTextUtils.getEventName(viewModel, "回复列表-引用回复-内容-点击"),
                            new String[]{viewModel.getCommentListJsonData()
                                    .getQuoteCommentData()
                                    .getAuthor()
                                    .getUserId(),viewModel.getCommentListJsonData().getQuoteCommentData().getCommentId() + ""});
                }
            });

            int replyCount = viewModel.getCommentListJsonData().getReplyCount();
            // A count of 1 or more shows the link, with the count passed into the string resource;
            // for example 3 gives that resource formatted with 3.
            if (replyCount >= 1) {
                quoteView.getCountText().setVisibility(View.VISIBLE);
                quoteView.getCountText().setText(quoteView.getResources().getString(R.string.saturn__comment_quote_count, replyCount));
                quoteView.getCountText().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens comment detail for this reply's topic and comment id, with the
                        // fixed third argument 2L.
                        CommentDetailActivity.launch(new CommentDetailParams(viewModel.getCommentListJsonData().getTopicId(),
                                viewModel.getCommentListJsonData().getCommentId(),
                                2L));
                        SaturnStats.logEvent(CommentTextUtils.getEventName(viewModel, "回复列表-全部对话-点击"),
                                new String[]{viewModel.getCommentListJsonData().getTopicId() + "",
                                        viewModel.getCommentListJsonData().getCommentId() + ""});
                    }
                });

            } else {
                // With no replies the link is hidden and its listener cleared, so a reused view
                // keeps no old target.
                quoteView.getCountText().setVisibility(View.GONE);
                quoteView.getCountText().setOnClickListener(null);
            }
        }
    }
}
