package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.model.ImageVideoModel;
import cn.callalin.android.saturn.sdk.model.WomJsonData;

/**
 * A word-of-mouth row of the lists: the common topic row, the owner's review and its pictures.
 */
public class TopicListWOMViewModel extends TopicListCommonViewModel {
    public WomJsonData womData;
    public ImageVideoModel imageModel;

    /** Takes over everything the common row shows. */
    public TopicListWOMViewModel(TopicListCommonViewModel base, WomJsonData womData, ImageVideoModel imageModel) {
        super(base.type, base.topicData, base.avatarModel, base.userNameModel, base.likeModel, base.tagLabelList,
                base.title, base.content, base.parseLabel, base.pageLocation, base.tagId, base.quoteTestJsonData,
                base.zoneId, base.zoneJsonData);
        this.maxContentLines = base.maxContentLines;
        this.showRemoveFavor = base.showRemoveFavor;
        this.dividerHeight = base.dividerHeight;
        this.womData = womData;
        this.imageModel = imageModel;
    }
}
