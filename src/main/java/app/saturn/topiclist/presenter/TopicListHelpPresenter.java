/*
 * Binds a help-request topic row. The shared topic-item binding runs first, then a nested
 * presenter built on the view's help-demand area is filled from the model's car-vote data.
 */
package app.saturn.topiclist.presenter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListHelpViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicListHelpView;

public class TopicListHelpPresenter extends TopicListItemPresenter<TopicListHelpView, TopicListHelpViewModel> {
    public HelpDemandPresenter helpDemandHolder;

    public TopicListHelpPresenter(TopicListHelpView view) {
        super(view);

        this.helpDemandHolder = new HelpDemandPresenter(view.getHelpDemands());
    }

    @Override
    public void bind(TopicListHelpViewModel model) {
        super.bind(model);
        if (model == null) {
            return;
        }

        helpDemandHolder.bind(model.carVoteModel);
    }
}
