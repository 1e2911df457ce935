package cn.callalin.android.saturn.core.api.data.form;

import cn.callalin.android.saturn.sdk.model.Audio;
import cn.callalin.android.saturn.sdk.model.Video;

/**
 * A reply to send: the topic (and the comment it answers, when above 0), its text and pictures
 * (JSON), where it was written, an optional voice clip or video, and the type's own data and the
 * quoted item (JSON).
 */
public class SendReplyForm implements java.io.Serializable {
    public long topicId;
    public long replyCommentId;
    public String content;
    public String imageList;
    public String location;
    public String cityCode;
    public String address;
    public Audio audio;
    public Video video;
    public double latitude;
    public double longitude;
    public String extraData;
    public String quoteData;

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public long getReplyCommentId() {
        return replyCommentId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImageList() {
        return imageList;
    }

    public void setImageList(String imageList) {
        this.imageList = imageList;
    }

    public String getLocation() {
        return location;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public Audio getAudio() {
        return audio;
    }

    public Video getVideo() {
        return video;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getExtraData() {
        return extraData;
    }

    public String getQuoteData() {
        return quoteData;
    }
}
