/*
 * Binds a vote post. The shared holder handles the common topic parts, and then one of two
 * car-vote widgets is shown, chosen by how many vote options there are. The two helpers are made
 * once in the constructor over the view's sub-views and reused on every bind.
 */
package app.topic.detail.holder;

import android.view.View;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailCommonViewModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailPKViewModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailPKView;

import app.core.util.CollectionUtils;
import app.saturn.carvote.view.MoreCarVoteHolder;
import app.saturn.carvote.view.TwoCarVoteHolder;

public class PKPresenter extends TopicDetailCommonHolder<TopicDetailPKView, TopicDetailPKViewModel> {

    public TwoCarVoteHolder twoCarVoteHelper;
    public MoreCarVoteHolder moreCarVoteHelper;

    public PKPresenter(TopicDetailPKView view) {
        super(view);
        twoCarVoteHelper = new TwoCarVoteHolder(view.getTwoCarVote());
        moreCarVoteHelper = new MoreCarVoteHolder(view.getMoreCarVote(), false);
    }

    /**
     * Runs the shared content binding first, then hides the title and recolours the content,
     * overriding what the superclass set.
     */
    @Override
    public void bindContent(TopicDetailCommonViewModel model) {
        super.bindContent(model);
        view.getTitle().setVisibility(View.GONE);
        view.getContent().setTextColor(view.getResources().getColor(R.color.saturn__topic_view_frame_title_text_color));
    }

    @Override
    public void bind(TopicDetailPKViewModel model) {
        super.bind(model);
        if (model == null) return;

        // Both widgets are hidden before choosing, so a rebound view never keeps the widget from
        // its previous model.
        view.getTwoCarVote().getView().setVisibility(View.GONE);
        view.getMoreCarVote().getView().setVisibility(View.GONE);

        // A missing vote model, missing vote data or empty option list leaves both widgets hidden.
        if (model.carVoteModel == null || model.carVoteModel.getCaVoteData() == null
                || !CollectionUtils.isNotEmpty(model.carVoteModel.getCaVoteData().getCarVoteOptionList())) {
            return;
        }

        // Three or more options use the multi-car widget, and exactly two use the two-car widget.
        // A single option shows neither.
        if (model.carVoteModel.getCaVoteData().getCarVoteOptionList().size() > 2) {
            moreCarVoteHelper.bind(model.carVoteModel);
            view.getMoreCarVote().getView().setVisibility(View.VISIBLE);
        } else {
            if (model.carVoteModel.getCaVoteData().getCarVoteOptionList().size() == 2) {
                twoCarVoteHelper.bind(model.carVoteModel);
                view.getTwoCarVote().getView().setVisibility(View.VISIBLE);
            }
        }
    }
}
