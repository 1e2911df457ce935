package comment.viewholder;

import android.view.ViewGroup;

import app.comment.publish.presenter.CommentAdPresenter;
import app.comment.publish.presenter.CommentItemPresenter;
import app.comment.publish.presenter.CommentReplyListPresenter;
import app.ui.framework.mvp.ItemView;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.comment.reform.mvp.model.CommentBaseModel;
import cn.callalin.android.comment.reform.mvp.view.CommentAdView;
import cn.callalin.android.comment.reform.mvp.view.CommentItemView;
import cn.callalin.android.comment.reform.mvp.view.CommentReplyListView;

/**
 * The view and presenter of each row type of a comment list: comments, replies and ads.
 */
public final class CommentViewHolderFactory {

    private CommentViewHolderFactory() {
    }

    public static ItemView createView(ViewGroup parent, int viewType) {
        switch (viewType) {
            case CommentBaseModel.ITEM_TYPE_REPLY:
                return new CommentReplyListView(parent.getContext());
            case CommentBaseModel.ITEM_TYPE_AD:
                return new CommentAdView(parent.getContext());
            default:
                return new CommentItemView(parent.getContext());
        }
    }

    public static BasePresenter2 createPresenter(ItemView itemView, int viewType) {
        switch (viewType) {
            case CommentBaseModel.ITEM_TYPE_REPLY:
                return new CommentReplyListPresenter((CommentReplyListView) itemView);
            case CommentBaseModel.ITEM_TYPE_AD:
                return new CommentAdPresenter((CommentAdView) itemView);
            default:
                return new CommentItemPresenter((CommentItemView) itemView);
        }
    }
}
