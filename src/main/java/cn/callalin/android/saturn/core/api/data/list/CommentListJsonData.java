package cn.callalin.android.saturn.core.api.data.list;

import cn.callalin.android.saturn.sdk.model.ImageData;
import cn.callalin.android.saturn.sdk.model.UserSimpleJsonData;

import java.io.Serializable;
import java.util.List;

/**
 * One comment (reply) of a topic as the server lists it: its author, text, pictures, the comment or
 * item it quotes, and its likes ("zan") and dislikes ("cai").
 */
public class CommentListJsonData implements Serializable {
    public long commentId;
    public long topicId;
    public UserSimpleJsonData author;
    public UserSimpleJsonData repliedAuthor;
    public String content;
    public List<ImageData> imageList;
    public long createTime;
    public String floorName;
    public int commentLevel;
    public int commentType;
    public int commentOperation;
    public int bestAnswerType;
    public int replyCount;
    public int zanCount;
    public int caiCount;
    public boolean alreadyZan;
    public boolean alreadyCai;
    public boolean zanable = true;
    public String quote;
    public QuoteData quoteData;
    public CommentListJsonData quoteCommentData;

    /**
     * An item quoted by the comment, such as a car series ("carSerial").
     */
    public static class QuoteData implements Serializable {
        public String dataType;
        public String dataId;
        public String title;
        public String imageUrl;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public UserSimpleJsonData getAuthor() {
        return author;
    }

    public void setAuthor(UserSimpleJsonData author) {
        this.author = author;
    }

    public UserSimpleJsonData getRepliedAuthor() {
        return repliedAuthor;
    }

    public void setRepliedAuthor(UserSimpleJsonData repliedAuthor) {
        this.repliedAuthor = repliedAuthor;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<ImageData> getImageList() {
        return imageList;
    }

    public void setImageList(List<ImageData> imageList) {
        this.imageList = imageList;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public int getCommentLevel() {
        return commentLevel;
    }

    public void setCommentLevel(int commentLevel) {
        this.commentLevel = commentLevel;
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public int getCommentOperation() {
        return commentOperation;
    }

    public void setCommentOperation(int commentOperation) {
        this.commentOperation = commentOperation;
    }

    public int getBestAnswerType() {
        return bestAnswerType;
    }

    public void setBestAnswerType(int bestAnswerType) {
        this.bestAnswerType = bestAnswerType;
    }

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public int getZanCount() {
        return zanCount;
    }

    public void setZanCount(int zanCount) {
        this.zanCount = zanCount;
    }

    public int getCaiCount() {
        return caiCount;
    }

    public void setCaiCount(int caiCount) {
        this.caiCount = caiCount;
    }

    public boolean isAlreadyZan() {
        return alreadyZan;
    }

    public void setAlreadyZan(boolean alreadyZan) {
        this.alreadyZan = alreadyZan;
    }

    public boolean isAlreadyCai() {
        return alreadyCai;
    }

    public void setAlreadyCai(boolean alreadyCai) {
        this.alreadyCai = alreadyCai;
    }

    public boolean isZanable() {
        return zanable;
    }

    public void setZanable(boolean zanable) {
        this.zanable = zanable;
    }

    public String getQuote() {
        return quote;
    }

    public void setQuote(String quote) {
        this.quote = quote;
    }

    public QuoteData getQuoteData() {
        return quoteData;
    }

    public void setQuoteData(QuoteData quoteData) {
        this.quoteData = quoteData;
    }

    public CommentListJsonData getQuoteCommentData() {
        return quoteCommentData;
    }

    public void setQuoteCommentData(CommentListJsonData quoteCommentData) {
        this.quoteCommentData = quoteCommentData;
    }
}
