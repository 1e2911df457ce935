package cn.callalin.android.comment.api.data;

import java.util.List;

/**
 * One comment (dianping) of a topic: its author, text, location, images, zan and reply state, with
 * the first replies the server sends along.
 */
public class CommentListJsonData implements java.io.Serializable {
    public long id;
    public String placeToken;
    public String topic;
    public String content;
    public String location;
    public String address;
    public long createTime;
    public CommentAuthorJsonData author;
    public List<String> imageList;
    public boolean jinghua;
    public boolean jiakaoVip;
    public boolean zanable = true;
    public int zanCount;
    public int replyCount;
    public List<CommentReplyJsonData> replyList;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getPlaceToken() {
        return placeToken;
    }

    public void setPlaceToken(String placeToken) {
        this.placeToken = placeToken;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public CommentAuthorJsonData getAuthor() {
        return author;
    }

    public void setAuthor(CommentAuthorJsonData author) {
        this.author = author;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public boolean isJinghua() {
        return jinghua;
    }

    public void setJinghua(boolean jinghua) {
        this.jinghua = jinghua;
    }

    public boolean isJiakaoVip() {
        return jiakaoVip;
    }

    public void setJiakaoVip(boolean jiakaoVip) {
        this.jiakaoVip = jiakaoVip;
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

    public int getReplyCount() {
        return replyCount;
    }

    public void setReplyCount(int replyCount) {
        this.replyCount = replyCount;
    }

    public List<CommentReplyJsonData> getReplyList() {
        return replyList;
    }

    public void setReplyList(List<CommentReplyJsonData> replyList) {
        this.replyList = replyList;
    }
}
