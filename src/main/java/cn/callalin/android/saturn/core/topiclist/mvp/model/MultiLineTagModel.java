package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

/**
 * A block of tags in a topic list, laid out colCount to a line and at most rowCount lines; ask
 * blocks lead to the ask tags.
 */
public class MultiLineTagModel extends TopicItemViewModel {
    public List<TagDetailJsonData> tagList;
    public boolean ask;
    public int colCount;
    public int rowCount;

    public MultiLineTagModel() {
        super(TopicItemType.MULTI_LINE_TAG);
    }

    public MultiLineTagModel(List<TagDetailJsonData> tagList, boolean ask, int colCount, int rowCount) {
        super(ask ? TopicItemType.MULTI_LINE_TAG_ASK : TopicItemType.MULTI_LINE_TAG);
        this.tagList = tagList;
        this.ask = ask;
        this.colCount = colCount;
        this.rowCount = rowCount;
    }

    public List<TagDetailJsonData> getTagList() {
        return tagList;
    }

    public boolean isAsk() {
        return ask;
    }

    public int getColCount() {
        return colCount;
    }

    public int getRowCount() {
        return rowCount;
    }
}
