package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.model.WishTitleModel;

/**
 * A wish row of the lists: the common topic row and the wish's title.
 */
public class TopicListWishViewModel extends TopicListCommonViewModel {
    public WishTitleModel wishTitleModel;

    /** Takes over everything the common row shows. */
    public TopicListWishViewModel(TopicListCommonViewModel base, WishTitleModel wishTitleModel) {
        super(base.type, base.topicData, base.avatarModel, base.userNameModel, base.likeModel, base.tagLabelList,
                base.title, base.content, base.parseLabel, base.pageLocation, base.tagId, base.quoteTestJsonData,
                base.zoneId, base.zoneJsonData);
        this.maxContentLines = base.maxContentLines;
        this.showRemoveFavor = base.showRemoveFavor;
        this.dividerHeight = base.dividerHeight;
        this.wishTitleModel = wishTitleModel;
    }
}
