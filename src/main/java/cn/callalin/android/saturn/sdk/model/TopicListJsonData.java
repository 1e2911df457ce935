package cn.callalin.android.saturn.sdk.model;

import cn.callalin.android.saturn.core.api.data.detail.TopicDetailJsonData;
import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;

import java.util.List;

/**
 * A topic as the topic lists show it: the common topic data, plus its tags, summary, quoted item,
 * car series and subject, its counts, and the flags the list reads (operation bits, closed
 * comments, hot, whether it is the reader's own or a favourite).
 */
public class TopicListJsonData extends BaseTopicData {
    public List<TagDetailJsonData> tagList;
    public String summary;
    public int topicOperation;
    public boolean closedComment;
    public boolean hot;
    public QuoteDataEntity quoteData;
    public TopicDetailJsonData.CarSerial carSerial;
    public long subjectId;
    public String subjectName;
    public long createTime;
    public int readCount;
    public int zanCount;
    public boolean zanable = true;
    public List<UserSimpleJsonData> zanList;
    public int attr;
    public boolean myself;
    public boolean favorable;

    public List<TagDetailJsonData> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagDetailJsonData> tagList) {
        this.tagList = tagList;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /** The operation bits on the topic (top, essence and the like); 0 for none. */
    public int getTopicOperation() {
        return topicOperation;
    }

    public void setTopicOperation(int topicOperation) {
        this.topicOperation = topicOperation;
    }

    public boolean isClosedComment() {
        return closedComment;
    }

    public boolean isHot() {
        return hot;
    }

    public QuoteDataEntity getQuoteData() {
        return quoteData;
    }

    public void setQuoteData(QuoteDataEntity quoteData) {
        this.quoteData = quoteData;
    }

    public TopicDetailJsonData.CarSerial getCarSerial() {
        return carSerial;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    /** Whether the reader can still like the topic (false once liked). */
    public boolean isZanable() {
        return zanable;
    }

    public void setZanable(boolean zanable) {
        this.zanable = zanable;
    }

    public List<UserSimpleJsonData> getZanList() {
        return zanList;
    }

    public void setZanList(List<UserSimpleJsonData> zanList) {
        this.zanList = zanList;
    }

    public int getAttr() {
        return attr;
    }

    public boolean isMyself() {
        return myself;
    }

    public boolean isFavorable() {
        return favorable;
    }

    public void setFavorable(boolean favorable) {
        this.favorable = favorable;
    }
}
