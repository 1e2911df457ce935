package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.model.AudioExtraModel;
import cn.callalin.android.saturn.core.model.ImageVideoModel;
import cn.callalin.android.saturn.core.model.VideoExtraModel;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;
import cn.callalin.android.saturn.learn.topic.data.QuoteTestJsonData;
import cn.callalin.android.saturn.learn.topic.data.QuoteZoneVipJsonData;

/**
 * A topic row with its media: the common row of another model, with its audio, video and
 * pictures (each null when absent) and where and in which tag the list shows it.
 */
public class TopicListCommonMediaViewModel extends TopicListCommonViewModel {
    public AudioExtraModel audioModel;
    public ImageVideoModel imageModel;
    public VideoExtraModel videoModel;
    public TopicListCommonViewModel model;

    public TopicListCommonMediaViewModel(TopicListCommonViewModel model, AudioExtraModel audioModel,
                                         VideoExtraModel videoModel, ImageVideoModel imageModel,
                                         PageLocation pageLocation, long tagId,
                                         QuoteTestJsonData quoteTestJsonData, long zoneId,
                                         QuoteZoneVipJsonData zoneJsonData) {
        super(model.type, model.topicData, model.avatarModel, model.userNameModel, model.likeModel,
                model.tagLabelList, model.title, model.content, model.parseLabel, pageLocation, tagId,
                quoteTestJsonData, zoneId, zoneJsonData);
        this.maxContentLines = model.maxContentLines;
        this.showRemoveFavor = model.showRemoveFavor;
        this.dividerHeight = model.dividerHeight;
        this.model = model;
        this.audioModel = audioModel;
        this.videoModel = videoModel;
        this.imageModel = imageModel;
    }
}
