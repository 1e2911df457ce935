/*
 * Binds a compact PK topic card: the title, the summary, the reply count, the like state, the tags
 * and an optional car vote. The constructor creates the like and vote sub-presenters once for this
 * view; every bind reuses them with new models. The vote section picks one of two layouts by
 * option count. Tapping the reply count either opens the topic detail or starts a reply. Tapping
 * the card logs a topic click.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.CollectionUtils;
import app.core.util.StringUtils;
import app.saturn.topic.tracker.TopicClickTracker;
import app.saturn.carvote.view.ExerciseResultItem;
import app.saturn.carvote.view.TwoCarVoteHolder;
import app.saturn.carvote.view.ZanPresenter;
import app.topic.flow.TagLabelHelper;
import app.saturn.navigation.SaturnRouter;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.model.CarVoteModel;
import cn.callalin.android.saturn.core.model.ZanModel;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicSimplePkView;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.saturn.sdk.model.TopicSimplePkViewModel;

import java.util.ArrayList;
import java.util.List;

public class TopicSimplePkPresenter extends BasePresenter<TopicSimplePkView, TopicSimplePkViewModel> {
    /**
     * Created once in the constructor around the view's like widget and rebound on each bind.
     */
    public ZanPresenter likePresenter;

    public TwoCarVoteHolder twoCarVotePresenter;
    public ExerciseResultItem moreCarVotePresenter;

    public TopicSimplePkPresenter(TopicSimplePkView view) {
        super(view);
        likePresenter = new ZanPresenter(view.getLike());

        // Exactly one of these two vote holders is used per bind, chosen by the number of vote
        // options.
        twoCarVotePresenter = new TwoCarVoteHolder(view.getTwoCarVote());
        moreCarVotePresenter = new ExerciseResultItem(view.getMoreCarVote(), false);
    }

    @Override
    public void bind(TopicSimplePkViewModel model) {
        if (model == null)
            return;
        final TopicListJsonData topic = model.topicListJsonData;

        view.getTitle().setText(topic.getTitle());
        // Title and summary are hidden when empty, so an absent part leaves no blank row.
        view.getTitle().setVisibility(StringUtils.isNotEmpty(topic.getTitle()) ? View.VISIBLE : View.GONE);

        view.getContent().setText(topic.getSummary());
        view.getContent().setVisibility(StringUtils.isNotEmpty(topic.getSummary()) ? View.VISIBLE : View.GONE);

        view.getReply().setText(String.valueOf(topic.getCommentCount()));
        view.getReply().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment count is read at tap time. With at least one comment the topic
                // detail opens, with the third argument set to true; with none, the reply screen
                // opens directly.
                if (topic.getCommentCount() > 0) {
                    SaturnRouter.openTopicDetail(new TopicDetailParams(topic.getTopicId(), 0, true));
                } else {
                    SaturnRouter.openReply("", topic);
                }
            }
        });

        likePresenter.bind(new ZanModel("", topic));

        List<String> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(topic.getTagList())) {
            for (TagDetailJsonData tag : topic.getTagList()) {
                list.add(tag.getLabelName());
            }
        }
        // The labels follow the topic's tag list order, so the tapped position below indexes the
        // same tag.
        view.getTags().setVisibility(CollectionUtils.isEmpty(list) ? View.GONE : View.VISIBLE);
        view.getTags().setTagList(list);
        view.getTags().setOnTagClickListener(new MultiLineTagsView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                SaturnRouter.openTagDetailById(topic.getTagList().get(position).getTagId());
            }
        });

        // Both vote views are hidden first, so a view bound earlier with a vote does not keep
        // showing it. They only reappear below when this topic has two or more options.
        view.getTwoCarVote().getView().setVisibility(View.GONE);
        view.getMoreCarVote().getView().setVisibility(View.GONE);

        // The vote model must be non-null, have vote data and have a non-empty option list before
        // either layout is used.
        CarVoteModel carVoteModel = TagLabelHelper.getCarVoteModel(topic, 0, null);
        if (carVoteModel != null
                && carVoteModel.getCaVoteData() != null
                && CollectionUtils.isNotEmpty(carVoteModel.getCaVoteData().getCarVoteOptionList())) {

            // More than two options use the multi-option item and exactly two use the side-by-side
            // layout. A single option matches neither branch, so both stay hidden. Each branch
            // hides its header inside the card.
            if (carVoteModel.getCaVoteData().getCarVoteOptionList().size() > 2) {
                moreCarVotePresenter.bind(carVoteModel);
                view.getMoreCarVote().getView().setVisibility(View.VISIBLE);
                view.getMoreCarVote().findViewById(R.id.help_demands).setVisibility(View.GONE);
            } else if (carVoteModel.getCaVoteData().getCarVoteOptionList().size() == 2) {

                twoCarVotePresenter.bind(carVoteModel);
                view.getTwoCarVote().getView().setVisibility(View.VISIBLE);
                view.getTwoCarVote().findViewById(R.id.car_demands_header_view).setVisibility(View.GONE);
            }
        }

        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the ask card, this only logs the topic type and id with two zero
                // arguments.
                new TopicClickTracker(topic.getTopicType(), topic.getTopicId(), 0, 0).log();
            }
        });
    }
}
