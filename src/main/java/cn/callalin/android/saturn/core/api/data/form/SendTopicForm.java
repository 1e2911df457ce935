package cn.callalin.android.saturn.core.api.data.form;

import cn.callalin.android.saturn.sdk.model.Audio;
import cn.callalin.android.saturn.sdk.model.Video;

/**
 * A topic to publish: its tag, title and text, pictures (JSON), where it was written, its type and
 * content type, an optional voice clip or video, the type's own data, the quoted item and the system
 * tags (JSON), the rich content list (JSON), and whether it is public.
 */
public class SendTopicForm implements java.io.Serializable {
    public long tagId;
    public String title;
    public String content;
    public String imageList;
    public String location;
    public String cityCode;
    public String address;
    public String extraData;
    public String quoteData;
    public int contentType;
    public int topicType;
    public double latitude;
    public double longitude;
    public Audio audio;
    public Video video;
    public String systemTags;
    public boolean pub = true;
    public String contentList;

    public long getTagId() {
        return tagId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getImageList() {
        return imageList;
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

    public String getExtraData() {
        return extraData;
    }

    public String getQuoteData() {
        return quoteData;
    }

    public int getContentType() {
        return contentType;
    }

    public int getTopicType() {
        return topicType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public Audio getAudio() {
        return audio;
    }

    public Video getVideo() {
        return video;
    }

    public String getSystemTags() {
        return systemTags;
    }

    public boolean isPub() {
        return pub;
    }

    public String getContentList() {
        return contentList;
    }
}
