package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The topic row of a detail page with its audio, video and pictures.
 */
public class TopicDetailCommonMediaViewModel extends TopicDetailCommonViewModel {
    public AudioExtraModel audioModel;
    public VideoExtraModel videoModel;
    public TopicDetailImageModel imageModel;

    public TopicDetailCommonMediaViewModel(TopicDetailImageModel imageModel, AudioExtraModel audioModel, VideoExtraModel videoModel) {
        super(TopicItemViewModel.TopicItemType.ITEM_TOPIC_COMMON_MEDIA);
        this.imageModel = imageModel;
        this.audioModel = audioModel;
        this.videoModel = videoModel;
    }
}
