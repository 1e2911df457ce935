package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.ImageVideoModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.core.model.WishTitleModel;

/**
 * A wish row with media: each of audio, video and pictures is null when the topic has none.
 */
public class TopicListWishMediaViewModel extends TopicListWishViewModel {
    public AudioExtraModel audioModel;
    public VideoExtraModel videoModel;
    public ImageVideoModel imageModel;

    public TopicListWishMediaViewModel(TopicListCommonViewModel base, WishTitleModel wishTitleModel,
                                       AudioExtraModel audioModel, VideoExtraModel videoModel,
                                       ImageVideoModel imageModel) {
        super(base, wishTitleModel);
        this.audioModel = audioModel;
        this.videoModel = videoModel;
        this.imageModel = imageModel;
    }
}
