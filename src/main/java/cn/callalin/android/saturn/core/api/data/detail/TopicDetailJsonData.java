package cn.callalin.android.saturn.core.api.data.detail;

import cn.callalin.android.saturn.core.db.entity.QuoteDataEntity;
import cn.callalin.android.saturn.core.refactor.detail.data.TopicDetailAppendJsonData;
import cn.callalin.android.saturn.sdk.model.BaseTopicData;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.util.List;

/**
 * A topic as its detail page shows it: the common topic data, plus its tags, subject, car series,
 * quoted item and appends, its likes ("zan"), and what the reader may do with it.
 */
public class TopicDetailJsonData extends BaseTopicData {
    public long tagId;
    public String tagName;
    public List<TagDetailJsonData> tagList;
    public long subjectId;
    public String subjectName;
    public CarSerial carSerial;
    public QuoteDataEntity quoteData;
    public List<TopicDetailAppendJsonData> appendList;
    public int readCount;
    public int attr;
    public int topicOperation;
    public boolean myself;
    public boolean favorable;
    public boolean closedComment;
    public boolean fromParallel;
    public boolean jinghuaRequest;
    public boolean zanable = true;
    public int zanCount;
    public List<UserSimpleJsonData> zanList;

    /**
     * The car series a topic is about.
     */
    public static class CarSerial implements java.io.Serializable {
        public long serialId;
        public String name;
        public String logo;
    }

    public long getTagId() {
        return tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public List<TagDetailJsonData> getTagList() {
        return tagList;
    }

    public void setTagList(List<TagDetailJsonData> tagList) {
        this.tagList = tagList;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public CarSerial getCarSerial() {
        return carSerial;
    }

    public QuoteDataEntity getQuoteData() {
        return quoteData;
    }

    public List<TopicDetailAppendJsonData> getAppendList() {
        return appendList;
    }

    public int getReadCount() {
        return readCount;
    }

    public int getAttr() {
        return attr;
    }

    public int getTopicOperation() {
        return topicOperation;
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

    public boolean isClosedComment() {
        return closedComment;
    }

    public boolean isFromParallel() {
        return fromParallel;
    }

    public boolean isJinghuaRequest() {
        return jinghuaRequest;
    }

    public void setJinghuaRequest(boolean jinghuaRequest) {
        this.jinghuaRequest = jinghuaRequest;
    }

    public boolean isZanable() {
        return zanable;
    }

    public void setZanable(boolean zanable) {
        this.zanable = zanable;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public List<UserSimpleJsonData> getZanList() {
        return zanList;
    }

    public void setZanList(List<UserSimpleJsonData> zanList) {
        this.zanList = zanList;
    }
}
