/*
 * Fills one group of ask tags: a title, plus a grid of tags in four columns with room for up to
 * 100 lines. A tap on a tag records a stats event and opens that tag's ask list.
 */
package app.saturn.topiclist.presenter;

import app.ui.mvp.BasePresenter2;
import app.saturn.navigation.SaturnRouter;
import app.saturn.stats.SaturnStats;

import cn.callalin.android.saturn.core.topiclist.mvp.model.AskTagGroupItemModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.AskTagGroupItemView;
import cn.callalin.android.saturn.core.topiclist.widget.MultiLineTagsView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

public class AskTagGroupItemPresenter extends BasePresenter2<AskTagGroupItemView, AskTagGroupItemModel> {

    public AskTagGroupItemPresenter(AskTagGroupItemView view) {
        super(view);
    }

    @Override
    public void bind(final AskTagGroupItemModel model) {
        view.getTitleView().setText(model.getTitle());

        view.getTagView().setTagMaxLineCount(100);
        view.getTagView().setColCount(4);
        view.getTagView().setTagDetailList(model.getTags());
        view.getTagView().setOnTagClickListener(new MultiLineTagsView.OnTagClickListener() {
            @Override
            public void onTagClick(int position) {
                // The click position indexes the same model list that was handed to
                // setTagDetailList.
                TagDetailJsonData tag = model.getTags().get(position);
                // A failure while recording stats is only printed, so the navigation below still
                // runs.
                try {
                    SaturnStats.recordEvent("全部问答标签-点击问答标签", String.valueOf(tag.getTagId()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                SaturnRouter.openAskTag(tag.getTagId(), tag.getTagName());
            }
        });
    }
}
