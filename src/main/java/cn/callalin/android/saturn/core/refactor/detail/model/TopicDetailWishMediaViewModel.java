package cn.callalin.android.saturn.core.refactor.detail.model;

import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;

/**
 * The topic row of a wish's detail page with its audio, video and pictures.
 */
public class TopicDetailWishMediaViewModel extends TopicDetailWishViewModel {
    public AudioExtraModel audioModel;
    public VideoExtraModel videoModel;
    public TopicDetailImageModel imageModel;
}
