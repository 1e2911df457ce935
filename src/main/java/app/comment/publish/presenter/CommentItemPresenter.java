/*
 * Binds one comment row. bind() hands the header to a child CommentTitlePresenter and sets the
 * text, then normalises the reply count on the shared model data before laying out reply previews,
 * divider, location, reply button and style colours. The order matters because updateReplies and
 * showReplies read the count that updateReplyCount may have rewritten. Reply previews are child
 * views of replyContainer that are created on demand and reused across binds, with surplus ones
 * hidden. The "more" row either expands in place to ten replies or opens the detail page.
 */
package app.comment.publish.presenter;

import android.graphics.PorterDuff;
import android.view.View;

import app.ui.mvp.BasePresenter2;
import comment.core.CommentManager;
import app.common.lib.comment.core.statistics.CommentStatistics;
import app.cache.weak.KeyboardUtils;
import app.core.util.CollectionUtils;
import app.core.util.NetworkUtils;

import cn.callalin.android.comment.reform.activity.CommentDetailActivity;
import cn.callalin.android.comment.reform.detail.CommentDetailConfig;
import cn.callalin.android.comment.reform.mvp.model.CommentItemModel;
import cn.callalin.android.comment.reform.mvp.model.CommentReplyModel;
import cn.callalin.android.comment.reform.mvp.model.CommentTitleModel;
import cn.callalin.android.comment.reform.mvp.view.CommentItemView;
import cn.callalin.android.comment.reform.mvp.view.CommentReplyContentViewImpl;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;
import cn.callalin.android.core.config.CallalinConfig;

import comment.android.mucang.cn.comment_core.R;

public class CommentItemPresenter extends BasePresenter2<CommentItemView, CommentItemModel> {


    /**
     * Built once per item view in the constructor and reused for every bind.
     */
    public final CommentTitlePresenter titlePresenter;

    public CommentItemPresenter(CommentItemView view) {
        super(view);
        titlePresenter = new CommentTitlePresenter(view.titleView);
    }

    /**
     * 创建回复的点击事件
     */
    public final View.OnClickListener createReplyClickListener(final CommentItemModel model) {
        // Used by the "more" row when there are over ten replies. Without a network it only shows
        // a toast and records nothing; otherwise it records both events and opens the detail page
        // for this comment's id with the current config.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!NetworkUtils.isConnected()) {
                    KeyboardUtils.showToast(R.string.comment__reply_detail_no_network);
                    return;
                }

                CommentStatistics.recordEvent("用户点击详情进入详情页");
                CommentStatistics.recordUvEvent("用户点击详情进入详情页-UV");
                CommentDetailActivity.launch(new CommentDetailConfig(model.data.getId(), model.getCommentConfig()));

            }
        };
    }

    /**
     * 更新回复的数量信息
     */
    public final void updateReplyCount(CommentItemModel model) {
        // After this method, min(reply count, 10) never exceeds the list size, unless the count is
        // zeroed below; showReplies relies on this when it indexes the reply list.
        int replyListSize = CollectionUtils.isEmpty(model.data.getReplyList())
                ? 0
                : model.data.getReplyList().size();

        // The count is never left below the number of replies actually held.
        if (model.data.getReplyCount() < replyListSize) {
            model.data.setReplyCount(replyListSize);
        }

        // Example: list 3, count 25 gives 3, because fewer than 10 replies came back. List 10,
        // count 25 stays 25. List 3, count 1 was already raised to 3 above.
        if (replyListSize != model.data.getReplyCount()) {
            // 当前获取到的评论数量小于总数
            if (replyListSize < 10) {
                model.data.setReplyCount(replyListSize);
            }
        }

        // Zeroing the count for a jinghua comment makes updateReplies hide the reply area
        // entirely.
        if (model.getCommentConfig().isListJinghuaReply()) {
            // 可以列出回复内容
        } else {
            // 不能列出回复内容
            if (model.data.isJinghua()) {
                // 这是一条精华评论
                // 客户端不显示精华回复的正文。
                model.data.setReplyCount(0);
            }
        }
    }

    public final void updateDivider(CommentItemModel model) {
        if (model.indexForDivider == 0) {
            // 第一条的分割线由样式决定
            view.divider.setVisibility(model.getCommentConfig().getCommentStyle().commentShowFirstDivider ? View.VISIBLE : View.GONE);
        } else {
            // 其它情况都显示分割线
            view.divider.setVisibility(View.VISIBLE);
        }
    }

    // 更新评论的位置信息
    public final void updateLocation(CommentItemModel model) {
        StringBuilder otherInfoText = new StringBuilder();
        String location = model.data.getLocation();
        if (location != null) {
            // Example: a 10-character location shows its first 8 characters followed by "...". A
            // null location leaves the text empty, which hides the view.
            if (location.length() > 8) {
                otherInfoText.append(location, 0, 8)
                        .append("...");
            } else {
                otherInfoText.append(location);
            }
        }

        view.otherInfoView.setText(otherInfoText.toString());
        view.otherInfoView.setVisibility(otherInfoText.length() > 0 ? View.VISIBLE : View.GONE);
    }

    // 更新评论回复信息
    public final void updateReplies(final CommentItemModel model) {
         int replyCount = model.data.getReplyCount();

        boolean showReplies = model.showReply && replyCount > 0;

        view.replyContainer.setVisibility(showReplies
                ? View.VISIBLE
                : View.GONE);
        // Hidden first so the "more" row never stays visible from an earlier bind of a reused row;
        // only the 3-to-10 and over-10 branches show it again.
        view.moreCommentViewContainer.setVisibility(View.GONE);

        if (!showReplies) {
            return;
        }

        // expand lives on the model, so rebinding the same model after a tap on "more" keeps
        // showing up to ten replies.
        if (model.expand) {
            // 点“更多”进入，显示10条。
            view.moreCommentViewContainer.setVisibility(View.GONE);
            showReplies(model, 10);
        } else {

            if (replyCount <= 2) {
                // 不超过2条，只显示前两条。不需要显示回复更多。
                showReplies(model, 2);
                view.moreCommentViewContainer.setVisibility(View.GONE);

            } else if (replyCount <= 10) {
                // 不超过10条，显示两条还有更多，点更多展开到10条。
                showReplies(model, 2);
                view.moreCommentViewContainer.setVisibility(View.VISIBLE);
                // A fresh listener is set on every bind, replacing any listener left on this
                // reused view by an earlier bind.
                view.moreCommentViewContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Stored on the model so the expanded state survives a later rebind of
                        // this comment.
                        model.expand = true;
                        view.moreCommentViewContainer.setVisibility(View.GONE);
                        showReplies(model, 10);
                    }
                });

            } else {
                // 大于10显示两条，点更多进入详情页。
                showReplies(model, 2);
                view.moreCommentViewContainer.setVisibility(View.VISIBLE);
                view.moreCommentViewContainer.setOnClickListener(createReplyClickListener(model));
            }
        }
    }

    /**
     * 绑定评论的回复区域
     *
     * @param model 评论Model
     */
    public final void bindReplyArea(final CommentItemModel model) {

        // A tap hands the whole item model to the cache manager's openDetail.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentStatistics.recordEvent("用户点评区域");
                CommentStatistics.recordUvEvent("用户点评区域-UV");
                CommentManager.getInstance().getCacheManager().openDetail(model);
            }
        };

        view.replyTextView.setOnClickListener(listener);
        // Made visible and clickable first, so a reused row does not keep the hidden state from an
        // earlier jinghua comment.
        view.replyTextView.setVisibility(View.VISIBLE);

        if (!model.getCommentConfig().isCanReplyJinghua()) {
            // 不能回复精华
            if (model.data.isJinghua()) {
                // 这是一条精华帖。
                view.replyTextView.setOnClickListener(null);

                view.replyTextView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 绑定回复信息到子View中
     */
    public final void showReplies(CommentItemModel model, int count) {
        // Existing children are reused, with extra ones hidden. Example: count arg 2, reply count
        // 4, container already holding 4 children gives numberToShow 2 and numberToRender 4, so
        // children 2 and 3 are set GONE.
        int topBottomGap = KeyboardUtils.getDimen(R.dimen.comment__reply_top_bottom_gap);
        int leftRightGap = KeyboardUtils.getDimen(R.dimen.comment__reply_left_right_gap);

        int numberToShow = Math.min(model.data.getReplyCount(), count);
        // Taking the max makes the loop also visit children from a longer earlier bind, so they
        // get hidden instead of showing stale replies.
        int numberToRender = Math.max(numberToShow, view.replyContainer.getChildCount());

        CommentReplyContentViewImpl last = null;
        for (int i = 0; i < numberToRender; i++) {
            CommentReplyContentViewImpl replyContentView;
            if (i >= view.replyContainer.getChildCount()) {
                replyContentView = new CommentReplyContentViewImpl(CallalinConfig.getContext());
                view.replyContainer.addView(replyContentView);
            } else {
                // The cast requires every child of replyContainer to be a
                // CommentReplyContentViewImpl.
                replyContentView = (CommentReplyContentViewImpl) view.replyContainer.getChildAt(i);
            }

            // 设置内边距
            replyContentView.setPadding(leftRightGap, topBottomGap, leftRightGap, 0);
            if (i >= numberToShow) {
                replyContentView.setVisibility(View.GONE);
            } else {
                replyContentView.setVisibility(View.VISIBLE);
                // A new presenter and reply model are built for each visible row on every call.
                new CommentReplyContentPresenter(replyContentView).bind(new CommentReplyModel(model.getCommentConfig(), model.data.getReplyList().get(i)));
                last = replyContentView;
            }
        }
        // updateReplies calls this only with a reply count above 0, so at least one row is visible
        // and last is set.
        last.setPadding(leftRightGap, topBottomGap, leftRightGap, topBottomGap);

        // The "more" text shows the full reply count, not the number of rows shown.
        view.moreCommentView.setText(KeyboardUtils.getString(R.string.comment__reply_more_text, model.data.getReplyCount()));
    }


    public final void applyStyle(CommentItemModel model) {

        // Without a style nothing here is recoloured, and the row keeps whatever colours it
        // already has.
        CommentStyle style = model.getCommentConfig().getCommentStyle();
        if (style != null) {
            // 内容
            view.contentTextView.setTextColor(style.commentContentTextColor);

            // 内容布局背景
            view.getView().setBackground(style.getCommentItemBackground());

            // 分割线
            view.divider.setBackgroundColor(style.commentItemDividerColor);

            // 点击回复
            view.replyTextView.setBackground(KeyboardUtils.createRoundDrawable(style.replyBackgroundColor, 15));
            view.replyTextView.setTextColor(style.commentSubTitleTextColor);


            // 回复区域背景
            view.replyRoot.setBackground(KeyboardUtils.createRoundDrawable(style.replyBackgroundColor, 5));

            // 更多
            view.moreCommentView.setTextColor(style.allReplyTextColor);
            // SRC_ATOP tints the icon's opaque pixels in the "more" text colour while keeping its
            // shape.
            view.moreCommentViewIcon.setColorFilter(style.allReplyTextColor, PorterDuff.Mode.SRC_ATOP);

        }

    }

    @Override
    public void bind(CommentItemModel model) {

        titlePresenter.bind(new CommentTitleModel(model));

        view.contentTextView.setText(model.data.getContent());

        // Must run before updateReplies, which reads the count this may rewrite.
        updateReplyCount(model);

        updateReplies(model);

        updateDivider(model);

        updateLocation(model);

        bindReplyArea(model);

        applyStyle(model);
    }

}
