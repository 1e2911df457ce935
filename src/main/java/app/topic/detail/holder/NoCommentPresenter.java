/*
 * Fills the empty-comment placeholder. It chooses the tip text and the click behaviour from the
 * topic's closed-comment flag.
 */
package app.topic.detail.holder;

import android.view.View;

import app.debug.tools.StatusCodes;
import app.manager.SaturnManager;
import app.saturn.navigation.SaturnRouter;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailNoCommentViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailNoCommentView;

public class NoCommentPresenter extends BasePresenter2<TopicDetailNoCommentView, TopicDetailNoCommentViewModel> {
    public NoCommentPresenter(TopicDetailNoCommentView view) {
        super(view);
    }

    /**
     * Only the open-comment branch sets a click listener. The closed branch changes the tip
     * text and clears any click listener.
     */
    @Override
    public void bind(TopicDetailNoCommentViewModel model) {
        if (!model.getTopicDetailJsonData().isClosedComment()) {
            view.noCommentTipView.setText("话题还没有回复哦~\n快来抢沙发吧！");
            view.getView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The append-style reply screen opens only when the topic type passes
                    // StatusCodes.isType105 and the manager's channel-group flag is on. Every
                    // other case opens the ordinary reply screen for the topic.
                    if (StatusCodes.isType105(model.getTopicDetailJsonData().getTopicType())
                            && SaturnManager.getInstance().isChannelGroupUse()) {
                        SaturnRouter.openReplyAppend("问答详情", model.getTopicDetailJsonData(), false);
                    } else {
                        SaturnRouter.openReply("帖子详情", model.getTopicDetailJsonData());
                    }
                }
            });
        } else {
            view.noCommentTipView.setText("该话题无法进行回复");
            view.getView().setOnClickListener(null);
        }
    }
}
