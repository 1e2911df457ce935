package cn.callalin.android.video;

import java.io.Serializable;

/**
 * One playable stream of a video: its address, its quality's name and its format; contentType tells
 * an article's video (0) from an ad's (2), a tail clip (3) or a vote ad (4).
 */
public class VideoEntity implements Serializable {

    public String url;
    public String description;
    public int videoType;
    public int contentType;
    public transient Object tag;

    public VideoEntity() {
    }

    public VideoEntity(String url, String description, int videoType) {
        this.url = url;
        this.description = description;
        this.videoType = videoType;
    }
}
