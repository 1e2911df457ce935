/*
 * Binds one row of a reply list. The header goes to a CommentTitlePresenter built once from the
 * view's title view and bound with the model and its config. The reply text is set, and a tap on
 * the row opens the reply through the cache manager. poi picks the divider: 0 shows the long
 * divider and hides the short one, and any other value does the reverse. A style, when present,
 * recolours the background, both dividers and the content text.
 */
package app.comment.publish.presenter;

import android.view.View;

import app.ui.mvp.BasePresenter2;
import comment.core.CommentManager;
import app.common.lib.comment.core.statistics.CommentStatistics;

import cn.callalin.android.comment.reform.mvp.model.CommentReplyListModel;
import cn.callalin.android.comment.reform.mvp.model.CommentReplyModel;
import cn.callalin.android.comment.reform.mvp.model.CommentTitleModel;
import cn.callalin.android.comment.reform.mvp.view.CommentReplyListView;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;

public class CommentReplyListPresenter extends BasePresenter2<CommentReplyListView, CommentReplyListModel> {


    public final CommentTitlePresenter titlePresenter;

    public CommentReplyListPresenter(CommentReplyListView view) {
        super(view);
        titlePresenter = new CommentTitlePresenter(view.getTitleView());
    }

    @Override
    public void bind(final CommentReplyListModel model) {
        // May be null, in which case the row keeps its current colours.
        CommentStyle commentStyle = model.getCommentConfig().getCommentStyle();


        titlePresenter.bind(new CommentTitleModel(model, model.getCommentConfig()));

        view.getContentTextView().setText(model.replyData.getContent());
        view.divider.setVisibility(model.poi == 0 ? View.GONE : View.VISIBLE);
        view.longDivider.setVisibility(model.poi == 0 ? View.VISIBLE : View.GONE);
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommentStatistics.recordEvent("用户点击回复区域");
                CommentStatistics.recordUvEvent("用户点击回复区域-UV");
                // Each tap builds a new reply model from the config and this row's reply data.
                CommentManager.getInstance().getCacheManager().openReply(new CommentReplyModel(model.getCommentConfig(),model.replyData));
            }
        });


        if(commentStyle != null){
            view.getView().setBackgroundDrawable(commentStyle.getCommentItemBackground());
            view.longDivider.setBackgroundColor(commentStyle.commentItemDividerColor);
            view.divider.setBackgroundColor(commentStyle.commentItemDividerColor);
            view.getContentTextView().setTextColor(commentStyle.commentContentTextColor);

        }


    }


}
