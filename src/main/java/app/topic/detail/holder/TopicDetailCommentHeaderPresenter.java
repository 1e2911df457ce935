/*
 * Binds a comment section header: the model's title goes into the header view, and its flag
 * decides whether the divider shows or is removed from layout with GONE.
 */
package app.topic.detail.holder;

import android.view.View;

import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommentHeaderModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailCommentHeaderView;

public class TopicDetailCommentHeaderPresenter extends BasePresenter2<TopicDetailCommentHeaderView, TopicDetailCommentHeaderModel> {

    public TopicDetailCommentHeaderPresenter(TopicDetailCommentHeaderView view) {
        super(view);
    }

    @Override
    public void bind(final TopicDetailCommentHeaderModel model) {
        view.setText(model.getTitle());
        view.getDivider().setVisibility(model.isShowDivider()?View.VISIBLE:View.GONE);
    }
}
