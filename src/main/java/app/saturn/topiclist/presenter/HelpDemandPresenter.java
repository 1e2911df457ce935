/*
 * Shows a car-vote topic's budget and demand tags. Each section is shown only when its list has
 * items, and it is hidden otherwise.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicHelpDemandView;

public class HelpDemandPresenter extends BasePresenter2<TopicHelpDemandView, CarVoteModel> {
    public HelpDemandPresenter(TopicHelpDemandView view) {
        super(view);
    }

    @Override
    public void bind(CarVoteModel model) {
        if (model == null) {
            return;
        }
        if (CollectionUtils.isNotEmpty(model.getBudgets())) {
            // Only the first budget entry is shown; any later entries are ignored.
            view.getBudgetContent().setText(model.getBudgets().get(0));
            view.getBudgetContent().setVisibility(View.VISIBLE);
            view.getBudget().setVisibility(View.VISIBLE);
        } else {
            // The budget label and its content are always shown or hidden together, as are the
            // demands label and the tag list below.
            view.getBudgetContent().setVisibility(View.GONE);
            view.getBudget().setVisibility(View.GONE);
        }
        if (CollectionUtils.isNotEmpty(model.getTags())) {
            view.getDemands().setVisibility(View.VISIBLE);
            view.getDemandTags().setVisibility(View.VISIBLE);
            view.getDemandTags().setTagList(model.getTags());
        } else {
            view.getDemandTags().setVisibility(View.GONE);
            view.getDemands().setVisibility(View.GONE);
        }
    }
}
