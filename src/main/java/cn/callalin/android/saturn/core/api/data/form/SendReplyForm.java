package cn.callalin.android.saturn.core.api.data.form;

public class SendReplyForm implements java.io.Serializable {
    public long topicId;
    public boolean replyCommentId;
    public String content;
    public java.util.List imageList;
    public Object location;
    public String cityCode;
    public String address;
    public boolean audio;
    public boolean video;
    public boolean latitude;
    public boolean longitude;
    public boolean extraData;
    public boolean quoteData;

    public long getTopicId() {
        return topicId;
    }

    public boolean getReplyCommentId() {
        return replyCommentId;
    }

    public String getContent() {
        return content;
    }

    public java.util.List getImageList() {
        return imageList;
    }

    public Object getLocation() {
        return location;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public boolean getAudio() {
        return audio;
    }

    public boolean getVideo() {
        return video;
    }

    public boolean getLatitude() {
        return latitude;
    }

    public boolean getLongitude() {
        return longitude;
    }

    public boolean getExtraData() {
        return extraData;
    }

    public boolean getQuoteData() {
        return quoteData;
    }
}
