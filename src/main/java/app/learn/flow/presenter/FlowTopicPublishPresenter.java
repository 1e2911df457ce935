/*
 * Fills a topic card from a FlowTopicPublishModel: tag name as the title, member and topic counts
 * as the info line, a publish-button label, and a cover image. When there is no cover, the tag
 * logo is shown instead. Two click listeners are attached. The publish button opens the tag detail
 * dialog, and the whole card opens the tag detail page by id. Each click records two stats events.
 * Every value is read through model.getData().getTag(), so the model, its data and its tag must
 * all be non-null.
 */
package app.learn.flow.presenter;

import android.view.View;

import app.core.util.StringUtils;
import app.saturn.navigation.SaturnRouter;
import app.debug.tools.ImageLoader;
import app.saturn.stats.SaturnStats;
import app.ui.mvp.presenter.BasePresenter;

import cn.callalin.android.saturn.learn.home.model.FlowTopicPublishModel;
import cn.callalin.android.saturn.learn.home.view.FlowTopicPublishView;

/**
 * 话题模块Presenter
 */
public class FlowTopicPublishPresenter extends BasePresenter<FlowTopicPublishView, FlowTopicPublishModel> {

    public FlowTopicPublishPresenter(FlowTopicPublishView view) {
        super(view);
    }

    @Override
    public void bindModel(final FlowTopicPublishModel model) {
        view.getTitle().setText(model.getData().getTag().getTagName());
        // For example, memberCount 120 and topicCount 35 give the text "参与120 / 话题35".
        view.getInfo().setText("参与" + model.getData().getTag().getMemberCount() + " / 话题" + model.getData().getTag().getTopicCount());

        view.getPublish().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaturnRouter.showTagDetailDialog(model.getData().getTag(), new String[0]);
                // The first event pairs the constant -10000, the same value TopicListHelper passes
                // to FlowTopicFetcher, with the tag id. The second event leaves the first three
                // slots null and puts the tag id fourth.
                SaturnStats.recordEvent("话题列表-点击发表#话题#",
                        new String[]{String.valueOf(-10000), String.valueOf(model.getData().getTag().getTagId())});
                SaturnStats.recordEvent("发现页-精选tab-热议话题-点击发表#话题#",
                        new String[]{null,null,null,String.valueOf(model.getData().getTag().getTagId())});
            }
        });

        // A null or empty button name falls back to the default label "发表话题".
        view.getPublish().setText(StringUtils.isEmpty(model.getData().getButtonName()) ? "发表话题" : model.getData().getButtonName());


        view.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SaturnStats.recordEvent("发现页-精选tab-热议话题-点击#话题#",
                        new String[]{null,null,null,String.valueOf(model.getData().getTag().getTagId())});
                SaturnRouter.openTagDetailById(model.getData().getTag().getTagId());
                SaturnStats.recordEvent("话题列表-点击#话题#",
                        new String[]{String.valueOf(-10000), String.valueOf(model.getData().getTag().getTagId())});
            }
        });

        // The cover image takes precedence; the tag logo is shown only when the cover is null or
        // empty.
        if (StringUtils.isEmpty(model.getData().getCoverImage())) {
            ImageLoader.displayImageNoPlaceholder(view.getImage(), model.getData().getTag().getLogo());
        } else {
            ImageLoader.displayImageNoPlaceholder(view.getImage(), model.getData().getCoverImage());
        }

    }

}
