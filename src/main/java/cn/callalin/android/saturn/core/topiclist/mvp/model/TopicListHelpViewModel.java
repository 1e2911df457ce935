package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.model.CarVoteModel;

/**
 * A "help me pick a car" row of the lists: the common topic row and the asker's choices.
 */
public class TopicListHelpViewModel extends TopicListCommonViewModel {
    public CarVoteModel carVoteModel;

    /** Takes over everything the common row shows. */
    public TopicListHelpViewModel(TopicListCommonViewModel base, CarVoteModel carVoteModel) {
        super(base.type, base.topicData, base.avatarModel, base.userNameModel, base.likeModel, base.tagLabelList,
                base.title, base.content, base.parseLabel, base.pageLocation, base.tagId, base.quoteTestJsonData,
                base.zoneId, base.zoneJsonData);
        this.maxContentLines = base.maxContentLines;
        this.showRemoveFavor = base.showRemoveFavor;
        this.dividerHeight = base.dividerHeight;
        this.carVoteModel = carVoteModel;
    }
}
