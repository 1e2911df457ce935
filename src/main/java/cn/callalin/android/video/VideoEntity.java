package cn.callalin.android.video;

import app.common.TimeFormatter;

import cn.callalin.android.video.playersdk.util.VideoInfo;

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

    /** The container type of a format code (TimeFormatter's VIDEO_TYPE_*). */
    public static VideoInfo.VideoType parse(int videoType) {
        switch (videoType) {
            case TimeFormatter.VIDEO_TYPE_HLS:
                return VideoInfo.VideoType.HLS;
            case TimeFormatter.VIDEO_TYPE_MP4:
                return VideoInfo.VideoType.MP4;
            case TimeFormatter.VIDEO_TYPE_FLV:
                return VideoInfo.VideoType.FLV;
            default:
                return VideoInfo.VideoType.OTHER;
        }
    }
}
