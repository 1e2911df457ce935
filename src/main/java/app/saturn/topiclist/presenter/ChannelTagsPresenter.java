/*
 * Shows a channel's tags as a row of text labels. Each label maps back to its tag so that a tap
 * opens that tag's detail page.
 */
package app.saturn.topiclist.presenter;

import app.core.util.CollectionUtils;
import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;

import cn.callalin.android.saturn.core.topiclist.mvp.model.ChannelTagHorizontalViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.ChannelAverageTagsView;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

public class ChannelTagsPresenter extends BasePresenter2<ChannelAverageTagsView, ChannelTagHorizontalViewModel> {
    public ChannelTagsPresenter(ChannelAverageTagsView view) {
        super(view);
    }

    @Override
    public void bind(final ChannelTagHorizontalViewModel model) {
        // A null model or an empty list clears the previous tags and listener from the view and
        // returns early.
        if (model == null || CollectionUtils.isEmpty(model.dataList)) {
            view.setTagList(new ArrayList<String>());
            view.setOnTagClickListener(null);
            return;
        }
        // Labels are built in the same order as dataList. A clicked position therefore indexes
        // straight back into dataList: position 2 opens the tag at dataList index 2.
        List<String> tagStringList = new ArrayList<>();
        for (TagDetailJsonData data : model.dataList) {
            tagStringList.add(data.getLabelName());
        }
        view.setTagList(tagStringList);

        view.setOnTagClickListener(new MultiLineTagsView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                SaturnRouter.openTagDetailById(model.dataList.get(position).getTagId());
            }
        });
    }
}
