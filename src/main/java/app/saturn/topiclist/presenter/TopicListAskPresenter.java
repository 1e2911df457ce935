/*
 * Renders the ask-specific parts of a topic list item on top of the generic item binding. These
 * are the answer-count prompt, the best-answer block and the reward icon. The generic view and
 * model types let subclasses such as the media variant reuse this binding.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListAskViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListAskView;

public class TopicListAskPresenter<V extends TopicListAskView, M extends TopicListAskViewModel> extends TopicListItemPresenter<V, M> {
    public TopicListAskPresenter(V view) {
        super(view);
    }

    @Override
    public void bind(M model) {
        // Generic item fields are bound first. A null model then stops before any ask-specific
        // work.
        super.bind(model);

        if (model == null) {
            return;
        }

        // 问题
        view.getAsk().setText(view.getContext().getString(R.string.saturn__answer_count,
                model.topicData.getCommentCount()));
        view.getAsk().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the topic already has comments, the tap opens the topic detail with the
                // extra flag set to true; with no comments it goes straight to the reply screen.
                if (model.topicData.getCommentCount() > 0) {
                    SaturnRouter.openTopicDetail(new TopicDetailParams(model.topicData.getTopicId(), model.tagId, true));
                } else {
                    SaturnRouter.openReply("帖子列表", model.topicData);
                }
            }
        });

        // 最佳回答
        if (model.bestAnswerContent != null) {
            // The best-answer section and its divider are always shown or hidden together.
            view.getBestAnswer().setVisibility(View.VISIBLE);
            view.getBestAnswerDivider().setVisibility(View.VISIBLE);

            view.getBestAnswerContent().setText(model.bestAnswerContent);
        } else {
            view.getBestAnswer().setVisibility(View.GONE);
            view.getBestAnswerDivider().setVisibility(View.GONE);
        }

        renderReward(model.askData);
    }

    /**
     * The reward icon shows only for reward type 1 with money above zero, and it is hidden in
     * every other case, including a null askData.
     */
    public final void renderReward(TopicAskExtraJsonData askData) {
        if (askData != null && askData.getRewardType() == 1 && askData.getMoney() > 0) {
            view.getRewardIcon().setVisibility(View.VISIBLE);
        } else {
            view.getRewardIcon().setVisibility(View.GONE);
        }
    }
}
