package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;
import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.ImageVideoModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;

/**
 * A question row that also shows the question's audio, video or pictures (each null when absent).
 */
public class TopicListAskMediaViewModel extends TopicListAskViewModel {
    public AudioExtraModel audioModel;
    public VideoExtraModel videoModel;
    public ImageVideoModel imageModel;

    public TopicListAskMediaViewModel(TopicListCommonViewModel base, String bestAnswerContent, TopicAskExtraJsonData askData,
                                      AudioExtraModel audioModel, VideoExtraModel videoModel, ImageVideoModel imageModel) {
        super(base, bestAnswerContent, askData);
        this.audioModel = audioModel;
        this.videoModel = videoModel;
        this.imageModel = imageModel;
    }
}
