package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

/**
 * The question row of a car owners' question detail page with its audio, video and pictures.
 */
public class OwnerTopicDetailAskMediaViewModel extends OwnerTopicDetailAskViewModel {
    public AudioExtraModel audioModel;
    public VideoExtraModel videoModel;
    public TopicDetailImageModel imageModel;

    public OwnerTopicDetailAskMediaViewModel(TopicDetailImageModel imageModel, AudioExtraModel audioModel, VideoExtraModel videoModel) {
        super(TopicItemViewModel.TopicItemType.ITEM_TOPIC_ASK_MEDIA);
        this.imageModel = imageModel;
        this.audioModel = audioModel;
        this.videoModel = videoModel;
    }
}
