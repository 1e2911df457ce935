/*
 * Shows a list of recommended answers in one container view, one AskCommentPresenter-bound row per
 * comment, all sharing the recommend model's topic, tag and zone.
 */
package app.saturn.comment.ask;

import cn.callalin.android.saturn.core.api.data.list.CommentListJsonData;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentAskRecommendView;
import cn.callalin.android.saturn.core.refactor.comment.view.CommentAskView;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskCommentRecommendViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailAskCommentViewModel;

import app.ui.mvp.BasePresenter2;

/**
 * 推荐回答列表
 */
public class RecommendListPresenter extends BasePresenter2<CommentAskRecommendView, TopicDetailAskCommentRecommendViewModel> {

    public RecommendListPresenter(CommentAskRecommendView view) {
        super(view);
    }

    @Override
    public void bind(final TopicDetailAskCommentRecommendViewModel recommendModel) {
        // Existing children are reused by position and new rows are appended only when the list is
        // longer. Only row 0 shows the title.
        int index = 0;
        for (CommentListJsonData data : recommendModel.getRecommendList()) {
            final TopicDetailAskCommentViewModel model = new TopicDetailAskCommentViewModel(data, recommendModel.getTopicDetailJsonData(),
                    recommendModel.getTagId(), recommendModel.getZoneId());
            model.setShowTitle(index == 0);
            CommentAskView commentView;
            if (index >= view.getChildCount()) {
                commentView = CommentAskView.newInstance(view.getContext());
                view.addView(commentView);
            } else {
                commentView = (CommentAskView) view.getChildAt(index);
            }
            // Each row gets a fresh presenter with no listener set.
            new AskCommentPresenter(commentView).bind(model);
            index++;
        }
        // Leftover rows are removed. Example: 3 children and 2 comments reuse rows 0 and 1 and
        // remove 1 view starting at index 2.
        if (view.getChildCount() > index) {
            view.removeViews(index, view.getChildCount() - index);
        }
    }

}
