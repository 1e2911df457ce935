/*
 * Binds a compact ask topic card: the text, the tag labels and a click on the whole card. The
 * content joins the title and summary with a space. The tag labels are built in the same order as
 * the topic's tag list, so a tapped position indexes straight back into that list to open the tag
 * detail page. Tapping the card itself only logs a topic click.
 */
package app.saturn.topiclist.presenter;

import android.view.View;

import app.core.util.CollectionUtils;
import app.saturn.topic.tracker.TopicClickTracker;
import app.saturn.navigation.SaturnRouter;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.topiclist.mvp.view.TopicSimpleAskView;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicListJsonData;
import cn.callalin.android.saturn.sdk.model.TopicSimpleAskViewModel;

import java.util.ArrayList;
import java.util.List;

public class TopicSimpleAskPresenter extends BasePresenter<TopicSimpleAskView, TopicSimpleAskViewModel> {
    public TopicSimpleAskPresenter(TopicSimpleAskView view) {
        super(view);
    }

    @Override
    public void bind(TopicSimpleAskViewModel model) {
        if (model == null)
            return;
        final TopicListJsonData topic = model.topicListJsonData;
        // Null parts become empty strings, so a title "A" with a null summary yields "A " with a
        // trailing space.
        String title = topic.getTitle() != null ? topic.getTitle() : "";
        String summary = topic.getSummary() != null ? topic.getSummary() : "";
        String text = title + " " + summary;
        view.getContent().setText(text);
        List<String> list = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(topic.getTagList())) {
            for (TagDetailJsonData tag : topic.getTagList()) {
                list.add(tag.getLabelName());
            }
        }
        // The tag view is hidden when the topic has no tags. It still receives the empty list so
        // earlier labels are not kept.
        view.getTags().setVisibility(CollectionUtils.isNotEmpty(list) ? View.VISIBLE : View.GONE);
        view.getTags().setTagList(list);
        view.getTags().setOnTagClickListener(new MultiLineTagsView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                SaturnRouter.openTagDetailById(topic.getTagList().get(position).getTagId());
            }
        });
        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This handler only logs the topic type and id with two zero arguments; no
                // navigation happens here.
                new TopicClickTracker(topic.getTopicType(), topic.getTopicId(), 0, 0).log();
            }
        });
    }
}
