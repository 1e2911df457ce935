/*
 * Binds a comment header by passing the model on to child presenters for the avatar, the name and,
 * when the view has a zan view, zan. The zan view is shown and bound only when the model carries
 * comment data. A style sets the whole header's alpha from commentZanViewAlpha.
 */
package app.comment.publish.presenter;

import android.view.View;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.comment.reform.mvp.model.CommentAvatarModel;
import cn.callalin.android.comment.reform.mvp.model.CommentNameModel;
import cn.callalin.android.comment.reform.mvp.model.CommentTitleModel;
import cn.callalin.android.comment.reform.mvp.model.CommentZanModel;
import cn.callalin.android.comment.reform.mvp.view.CommentStyle;
import cn.callalin.android.comment.reform.mvp.view.CommentTitleView;

/**
 * 评论标题
 */

public class CommentTitlePresenter extends BasePresenter2<CommentTitleView, CommentTitleModel> {


    public final CommentAvatarPresenter avatarPresenter;
    public final CommentNamePresenter namePresenter;
    /**
     * Null when the view has no zan view; bind checks it before use.
     */
    public ZanPresenter zanPresenter;

    public CommentTitlePresenter(CommentTitleView view) {
        super(view);
        avatarPresenter = new CommentAvatarPresenter(view.avatarView);
        namePresenter = new CommentNamePresenter(view.nameView);
        if(view.zanView!= null){
            zanPresenter = new ZanPresenter(view.zanView);
        }
    }

    @Override
    public void bind(CommentTitleModel model) {
        CommentStyle commentStyle = model.commentConfig.getCommentStyle();
        avatarPresenter.bind(new CommentAvatarModel(model));
        namePresenter.bind(new CommentNameModel(model));
        if (zanPresenter != null && model.commentData != null) {

            view.zanView.setVisibility(View.VISIBLE);

            zanPresenter.bind(new CommentZanModel(model.commentData, model.commentConfig));
        } else if(view.zanView!= null) {
            // INVISIBLE rather than GONE keeps the zan view's space, so the header layout does not
            // shift between rows with and without comment data.
            view.zanView.setVisibility(View.INVISIBLE);

        }

        if(commentStyle != null){
            view.setAlpha(commentStyle.commentZanViewAlpha);
        }

    }
}
