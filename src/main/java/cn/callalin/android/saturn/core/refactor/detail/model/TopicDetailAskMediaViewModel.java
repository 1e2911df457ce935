package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;

/**
 * The topic row of a question's detail page with its audio, video and pictures.
 */
public class TopicDetailAskMediaViewModel extends TopicDetailAskViewModel {
    public AudioExtraModel audioModel;
    public VideoExtraModel videoModel;
    public TopicDetailImageModel imageModel;
}
