/*
 * Renders one recommended ask topic: question text, best answer, answer count, relative time,
 * tags, a manage button and a reward icon. bind stores the model in a public field. tagListener
 * reads that field when the action dialog opened from the manage button reports tag changes. The
 * listener then edits the topic's tag list, rebuilds the labels and redraws them. tagListener
 * relies on bind having run first.
 */
package app.saturn.topiclist.presenter;

import android.app.Activity;
import android.view.View;

import app.core.util.CollectionUtils;
import app.core.util.DateUtils;
import app.core.util.StringUtils;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import app.saturn.publish.draft.DraftValidator;
import app.saturn.stats.SaturnStats;
import app.topic.flow.TagLabelHelper;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailParams;
import cn.callalin.android.saturn.core.topiclist.data.model.TopicAskRecommendModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicAskRecommendView;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import topic.recommend.TagSelectionListener;
import topic.recommend.TopicActionHelper;

import java.util.Collection;

public class TopicAskRecommendPresenter extends BasePresenter2<TopicAskRecommendView, TopicAskRecommendModel> {
    /**
     * Set on each non-null bind so tagListener and the click handlers work on the topic currently
     * shown.
     */
    public TopicAskRecommendModel model;

    public TagSelectionListener tagListener = new TagSelectionListener() {
        @Override
        public void onTagsChanged(Collection<TagDetailJsonData> addedTagList, Collection<TagDetailJsonData> deletedTagList) {
            // Additions are applied before deletions, so a tag that is in both collections ends up
            // removed.
            model.topicData.getTagList().addAll(addedTagList);
            model.topicData.getTagList().removeAll(deletedTagList);
            // The labels are rebuilt from the full updated list rather than patched, which keeps
            // them in the same order as the tag list that the click handler indexes.
            model.tagLabelList = TagLabelHelper.toLabelList(model.topicData.getTagList());
            if (view.getTags() != null) {
                view.getTags().setTagList(model.tagLabelList);
            }
            // Only the added tags are reported to DraftValidator; deletions are not passed on.
            DraftValidator.onTagsAdded(addedTagList);
        }
    };

    public TopicAskRecommendPresenter(TopicAskRecommendView view) {
        super(view);
    }

    @Override
    public void bind(TopicAskRecommendModel model) {
        if (model == null) {
            return;
        }

        this.model = model;
        // Trimmed title and content are joined with one space, and a null part counts as empty. A
        // title of " Why? " with null content gives "Why? " with a trailing space.
        String test = (model.title != null ? model.title.toString().trim() : "") + " "
                + (model.content != null ? model.content.toString().trim() : "");
        view.getAsk().setText(test);
        if (model.bestAnswerContent != null) {
            view.getAnswer().setText(model.bestAnswerContent);
        } else {
            view.getAnswer().setText(R.string.saturn__no_best_answer);
        }
        // A comment count above zero fills the count into the recommend string; zero or less shows
        // the no-answers string.
        view.getAnswerCount().setText(model.topicData.getCommentCount() > 0
                ? StringUtils.getString(R.string.saturn__answer_count_recommend, model.topicData.getCommentCount())
                : StringUtils.getString(R.string.saturn__answer_count_none));
        view.getTime().setText(DateUtils.formatRelativeTime(model.topicData.getCreateTime(), System.currentTimeMillis()));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stats event is recorded only for the special channel, but every click opens
                // the topic detail.
                if (SaturnRouter.isSpecialChannel()) {
                    SaturnStats.recordEvent("违章列表页-点击问答列表");
                }
                SaturnRouter.openTopicDetail(new TopicDetailParams(model.topicData.getTopicId(), model.tagId));
            }
        });

        if (view.getTags() != null) {
            view.getTags().setTagList(model.tagLabelList);
            view.getTags().setVisibility(CollectionUtils.isNotEmpty(model.tagLabelList) ? View.VISIBLE : View.GONE);
            // The clicked position is looked up in topicData's tag list, the list that tagListener
            // turns into tagLabelList.
            view.getTags().setOnTagClickListener(new MultiLineTagsView.OnTagClickListener() {
                @Override
                public void onTagClick(int position) {
                    SaturnRouter.openTagDetailById(model.topicData.getTagList().get(position).getTagId());
                }
            });
        }

        view.getDivider().setVisibility(model.hasBottomDivider ? View.VISIBLE : View.GONE);

        // The manage button appears only when topicOperation is positive. Otherwise it is made
        // INVISIBLE, not GONE, so it still takes up its space in the layout.
        if (model.topicData.getTopicOperation() > 0) {
            view.getManager().setVisibility(View.VISIBLE);
            view.getManager().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = CallalinConfig.getCurrentActivity();
                    // With no current activity the tap does nothing, because the dialog needs one
                    // to show in.
                    if (activity != null) {
                        TopicActionHelper.showActionDialog(activity, new TopicActionHelper.TopicActionParams(model), tagListener, model.zoneId);
                    }
                }
            });
        } else {
            view.getManager().setVisibility(View.INVISIBLE);
        }

        renderReward(model.askData);
    }

    /**
     * Shows the reward icon only when the ask data exists, its reward type is 1 and its money is
     * positive. Type 1 with money 0 hides it, and a null askData hides it too.
     */
    public final void renderReward(TopicAskExtraJsonData askData) {
        if (askData != null && askData.getRewardType() == 1 && askData.getMoney() > 0) {
            view.getRewardIcon().setVisibility(View.VISIBLE);
        } else {
            view.getRewardIcon().setVisibility(View.GONE);
        }
    }

}
