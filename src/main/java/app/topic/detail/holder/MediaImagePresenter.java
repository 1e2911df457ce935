/*
 * Passes the topic's image list to the media image view, together with a callback that records a
 * statistics event with the tag id, topic type and topic id. Any exception thrown while building
 * or recording that event is caught and printed, so it never reaches the view that calls the
 * callback.
 */
package app.topic.detail.holder;

import app.saturn.stats.SaturnStats;
import app.ui.mvp.BasePresenter2;

import cn.callalin.android.saturn.core.refactor.detail.model.TopicDetailImageModel;
import cn.callalin.android.saturn.core.refactor.detail.view.TopicDetailMediaImageView;

public class MediaImagePresenter extends BasePresenter2<TopicDetailMediaImageView, TopicDetailImageModel> {

    public MediaImagePresenter(TopicDetailMediaImageView view) {
        super(view);
    }

    @Override
    public void bind(final TopicDetailImageModel model) {
        view.setImages(model.getData().getImageList(), () -> {
            try {
                SaturnStats.recordEvent("话题详情页-点击图片", String.valueOf(model.getTagId()),
                        String.valueOf(model.getData().getTopicType()),
                        String.valueOf(model.getData().getTopicId()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }
}
