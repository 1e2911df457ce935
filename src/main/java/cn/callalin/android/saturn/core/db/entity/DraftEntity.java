package cn.callalin.android.saturn.core.db.entity;

import com.alibaba.fastjson.JSON;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import java.util.ArrayList;
import java.util.List;

/**
 * A draft of a topic or reply: what it replies to, its text and parts, its tags, and its state
 * (type 2 while a draft, 1 while it waits to be sent). The quoted item is kept as JSON (quoteData)
 * beside its object form (quoteDataEntity); the system tags are a JSON list of tags.
 */
public class DraftEntity implements java.io.Serializable {
    public long topicId;
    public long commentId;
    public long createTime;
    public String id;
    public boolean append;
    public int pageFrom;
    public QuoteDataEntity quoteDataEntity;
    public long questionRelativeCarId;
    public String questionRelativeCarName;
    public String questionRelativeCarLogo;
    public String content;
    public String location;
    public int type;
    public String extraData;
    public String contentInsertBefore;
    public int publishTopicType;
    public int publishSuccessAction;
    public int failCount;
    public String title;
    /** The advanced topic's paragraphs and pictures, as the JSON array the editor writes. */
    public String contentList;
    public long tagId;
    public String quoteData;
    public String systemTags;
    public String audioPath;
    public boolean hostReply;

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setAppend(boolean append) {
        this.append = append;
    }

    public boolean isAppend() {
        return append;
    }

    public void setPageFrom(int pageFrom) {
        this.pageFrom = pageFrom;
    }

    public int getPageFrom() {
        return pageFrom;
    }

    /**
     * Writes the quoted item into its JSON form, which is what is stored and sent; returns it.
     */
    public String parseQuoteData2Json() {
        quoteData = quoteDataEntity == null ? null : JSON.toJSONString(quoteDataEntity);
        return quoteData;
    }

    /**
     * Reads the quoted item back from its JSON form; returns it (null when there is none).
     */
    public QuoteDataEntity parseJson2QuoteData() {
        quoteDataEntity = quoteData == null || quoteData.length() == 0 ? null : JSON.parseObject(quoteData, QuoteDataEntity.class);
        return quoteDataEntity;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setContentInsertBefore(String contentInsertBefore) {
        this.contentInsertBefore = contentInsertBefore;
    }

    public String getContentInsertBefore() {
        return contentInsertBefore;
    }

    public void setPublishTopicType(int publishTopicType) {
        this.publishTopicType = publishTopicType;
    }

    public int getPublishTopicType() {
        return publishTopicType;
    }

    public void setPublishSuccessAction(int publishSuccessAction) {
        this.publishSuccessAction = publishSuccessAction;
    }

    public int getPublishSuccessAction() {
        return publishSuccessAction;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getTagId() {
        return tagId;
    }

    public void setQuoteData(String quoteData) {
        this.quoteData = quoteData;
        if (quoteData == null) {
            quoteDataEntity = null;
        }
    }

    public String getQuoteData() {
        return quoteData;
    }

    public void setSystemTags(String systemTags) {
        this.systemTags = systemTags;
    }

    public String getSystemTags() {
        return systemTags;
    }

    /**
     * The system tags, read from their JSON list (empty when there are none).
     */
    public List<TagDetailJsonData> getSystemTagList() {
        if (systemTags == null || systemTags.length() == 0) {
            return new ArrayList<>();
        }
        List<TagDetailJsonData> tags = JSON.parseArray(systemTags, TagDetailJsonData.class);
        return tags == null ? new ArrayList<TagDetailJsonData>() : tags;
    }

    /**
     * Adds the tag to the system tags unless a tag of the same id (or, without an id, the same
     * name) is there already.
     */
    public void appendTag(TagDetailJsonData tag) {
        if (tag == null) {
            return;
        }
        List<TagDetailJsonData> tags = getSystemTagList();
        for (TagDetailJsonData old : tags) {
            boolean sameId = tag.getTagId() > 0 && old.getTagId() == tag.getTagId();
            boolean sameName = tag.getTagId() <= 0 && tag.getLabelName() != null && tag.getLabelName().equals(old.getLabelName());
            if (sameId || sameName) {
                return;
            }
        }
        tags.add(tag);
        systemTags = JSON.toJSONString(tags);
    }

    public void appendTags(List<? extends TagDetailJsonData> tags) {
        if (tags == null) {
            return;
        }
        for (TagDetailJsonData tag : tags) {
            appendTag(tag);
        }
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }

    public void setHostReply(boolean hostReply) {
        this.hostReply = hostReply;
    }

    public boolean isHostReply() {
        return hostReply;
    }
}
