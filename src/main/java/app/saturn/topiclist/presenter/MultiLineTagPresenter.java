/*
 * Lays out the model's tags as a grid of labels and routes a tapped label by its position. bind
 * copies the label names in list order, caps ask grids to columns × rows with a trailing "more"
 * cell, and configures the view. The click handler maps the position back to the same index in the
 * model's tag list. Ask tags record a statistics event and open the ask tag page. Other tags open
 * the tag detail page.
 */
package app.saturn.topiclist.presenter;

import app.core.util.CollectionUtils;
import app.saturn.support.TagEventTracker;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.core.topiclist.mvp.model.MultiLineTagModel;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

public class MultiLineTagPresenter extends BasePresenter<MultiLineTagsView, MultiLineTagModel> {
    public MultiLineTagPresenter(MultiLineTagsView view) {
        super(view);
    }

    @Override
    public void bind(final MultiLineTagModel model) {
        // A null-free but empty tag list leaves the view as it was bound before.
        if (CollectionUtils.isEmpty(model.getTagList()))
            return;

        final MultiLineTagsView tagsView = (MultiLineTagsView) view.getView();

        final List<String> labels = new ArrayList<>();
        for (TagDetailJsonData tagDetailJsonData : model.getTagList()) {
            labels.add(tagDetailJsonData.getLabelName());
        }

        // Ask tags are capped to the grid size, the last cell becomes a "more" entry
        if (model.isAsk()) {
            int maxCount = model.getColCount() * model.getRowCount();
            // The check is >=, so even an exact fit is replaced. For example, 4 columns and 2 rows
            // give maxCount 8; with 10 labels, indices 7 to 9 are cleared and "more" is appended,
            // which still gives 8 cells.
            if (labels.size() >= maxCount) {
                int index = maxCount - 1;
                labels.subList(index, labels.size()).clear();
                labels.add("更多...");
            }
        }

        tagsView.setColCount(model.getColCount());
        tagsView.setTagMaxLineCount(model.getRowCount());
        tagsView.setTagList(labels);

        tagsView.setOnTagClickListener(new MultiLineTagsView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // Truncation only removes labels from the end, so every position before the "more"
                // cell still matches the same index in model.getTagList().
                if (labels.get(position).equals("更多...")) {
                    SaturnRouter.openAppPage();
                    SaturnStats.recordEvent("问答标签页-点击问答标签模块更多入口", new String[0]);
                    return;
                }
                final TagDetailJsonData tag = model.getTagList().get(position);
                if (model.isAsk()) {
                    TagEventTracker.onEvent("问答频道－点击关联标签");
                    // A failure while building or recording the event is printed and swallowed, so
                    // the tag page still opens.
                    try {
                        SaturnStats.recordEvent(
                                "问答标签页-点击问答标签模块",
                                new String[]{String.valueOf(tag.getTagId()),
                                        String.valueOf(tag.getTagType()),
                                        String.valueOf(TagData.getAskTagId())});
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    SaturnRouter.openAskTag(tag.getTagId(), tag.getLabelName());
                } else {
                    SaturnRouter.openTagDetailById(tag.getTagId());
                }
            }
        });
    }
}
