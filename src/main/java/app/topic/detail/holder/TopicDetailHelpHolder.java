/*
 * Binds the common topic detail parts, then passes the help model's carVoteModel to a
 * TopicHelpDemandHolder built on the view's demand area.
 */
package app.topic.detail.holder;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailHelpViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailHelpView;

public class TopicDetailHelpHolder extends TopicDetailCommonHolder<TopicDetailHelpView, TopicDetailHelpViewModel> {
    public TopicHelpDemandHolder helpDemandsHolder;

    public TopicDetailHelpHolder(TopicDetailHelpView topicDetailHelpView) {
        super(topicDetailHelpView);
        helpDemandsHolder = new TopicHelpDemandHolder(view.getHelpDemands());
    }

    @Override
    public void bind(TopicDetailHelpViewModel viewModel) {
        super.bind(viewModel);

        // Only a null model stops here, so demands are still bound when the common bind skipped a
        // model that has no topicData.
        if (viewModel == null) {
            return;
        }

        helpDemandsHolder.bind(viewModel.carVoteModel);
    }


}
