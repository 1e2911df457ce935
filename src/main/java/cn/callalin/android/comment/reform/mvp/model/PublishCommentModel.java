package cn.callalin.android.comment.reform.mvp.model;

import cn.callalin.android.comment.reform.publish.PublishConfig;

/**
 * A new comment on the topic of a place.
 */
public class PublishCommentModel extends PublishViewModel {
    public String placeToken;
    public String topic;

    public PublishCommentModel() {
    }

    public PublishCommentModel(PublishConfig publishConfig) {
        super(publishConfig, "发表评论");
        this.placeToken = publishConfig.getCommentConfig().getPlaceToken();
        this.topic = publishConfig.getCommentConfig().getTopic();
    }
}
