package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;

/**
 * The topic row of a detail page with its audio, video and pictures.
 */
public class TopicDetailCommonMediaViewModel extends TopicDetailCommonViewModel {
    public AudioExtraModel audioModel;
    public VideoExtraModel videoModel;
    public TopicDetailImageModel imageModel;
}
