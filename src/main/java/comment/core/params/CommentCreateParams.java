package comment.core.params;

import java.util.List;

/**
 * A new comment: the place and topic it belongs to, its text, pictures and the city it was written
 * in (sent as location, its code, and address, its name), and the article it speaks of.
 */
public class CommentCreateParams implements java.io.Serializable {
    public String placeToken;
    public String topic;
    public String content;
    public String cityCode;
    public String cityName;
    public List mediaList;
    public String date;
    public String coverUrl;
    public List<Object> items;
    public String summary;
    public String name;
    public String author;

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

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getLocation() {
        return cityCode;
    }

    public String getAddress() {
        return cityName;
    }

    public void setMediaList(List mediaList) {
        this.mediaList = mediaList;
    }

    public List getImageList() {
        return mediaList;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setItems(List<Object> items) {
        this.items = items;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
