package cn.callalin.android.saturn.core.api.data.form;

public class SendTopicForm implements java.io.Serializable {
    public boolean tagId;
    public String title;
    public String content;
    public java.util.List imageList;
    public Object location;
    public String cityCode;
    public String address;
    public Object extraData;
    public Object quoteData;
    public boolean contentType;
    public boolean topicType;
    public boolean latitude;
    public boolean longitude;
    public boolean audio;
    public boolean video;
    public Object systemTags;
    public boolean pub;
    public java.util.List contentList;

    public boolean getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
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

    public Object getExtraData() {
        return extraData;
    }

    public Object getQuoteData() {
        return quoteData;
    }

    public boolean getContentType() {
        return contentType;
    }

    public boolean getTopicType() {
        return topicType;
    }

    public boolean getLatitude() {
        return latitude;
    }

    public boolean getLongitude() {
        return longitude;
    }

    public boolean getAudio() {
        return audio;
    }

    public boolean getVideo() {
        return video;
    }

    public Object getSystemTags() {
        return systemTags;
    }

    public boolean isPub() {
        return pub;
    }

    public java.util.List getContentList() {
        return contentList;
    }
}
