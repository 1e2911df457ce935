package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.core.data.TopicAskExtraJsonData;

/**
 * A question row of the lists: the common topic row, plus the best answer's text (null when there
 * is none) and the question's reward data.
 */
public class TopicListAskViewModel extends TopicListCommonViewModel {
    public String bestAnswerContent;
    public TopicAskExtraJsonData askData;

    /** Takes over everything the common row shows. */
    public TopicListAskViewModel(TopicListCommonViewModel base, String bestAnswerContent, TopicAskExtraJsonData askData) {
        super(base.type, base.topicData, base.avatarModel, base.userNameModel, base.likeModel, base.tagLabelList,
                base.title, base.content, base.parseLabel, base.pageLocation, base.tagId, base.quoteTestJsonData,
                base.zoneId, base.zoneJsonData);
        this.maxContentLines = base.maxContentLines;
        this.showRemoveFavor = base.showRemoveFavor;
        this.dividerHeight = base.dividerHeight;
        this.bestAnswerContent = bestAnswerContent;
        this.askData = askData;
    }
}
