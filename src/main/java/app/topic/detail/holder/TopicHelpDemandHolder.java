/*
 * Fills the budget and demand-tag parts of a help topic from a CarVoteModel, hiding each part
 * whose data is empty.
 */
package app.topic.detail.holder;

import android.view.View;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicHelpDemandView;

public class TopicHelpDemandHolder extends BasePresenter2<TopicHelpDemandView, CarVoteModel> {

    public TopicHelpDemandHolder(TopicHelpDemandView view) {
        super(view);
    }

    @Override
    public void bind(CarVoteModel carVoteModel) {
        // A null model leaves every view as it was.
        if (carVoteModel == null) {
            return;
        }

        // 预算
        if (CollectionUtils.isNotEmpty(carVoteModel.getBudgets())) {
            // Only the first budget is shown, and its label view is shown or hidden together with
            // it.
            view.getBudgetContent().setText(carVoteModel.getBudgets().get(0));
            view.getBudgetContent().setVisibility(View.VISIBLE);
            view.getBudget().setVisibility(View.VISIBLE);
        } else {
            view.getBudgetContent().setVisibility(View.GONE);
            view.getBudget().setVisibility(View.GONE);
        }

        // 标签列表
        if (CollectionUtils.isNotEmpty(carVoteModel.getTags())) {
            // The demands label and the tag view are shown or hidden together, and the tag list is
            // replaced only when it is non-empty.
            view.getDemands().setVisibility(View.VISIBLE);
            view.getDemandTags().setVisibility(View.VISIBLE);
            view.getDemandTags().setTagList(carVoteModel.getTags());
        } else {
            view.getDemandTags().setVisibility(View.GONE);
            view.getDemands().setVisibility(View.GONE);
        }
    }
}
