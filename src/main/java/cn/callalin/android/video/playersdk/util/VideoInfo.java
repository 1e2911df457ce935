package cn.callalin.android.video.playersdk.util;

/**
 * What is known of a video stream: its container type.
 */
public class VideoInfo {
    public enum VideoType {
        OTHER, HLS, MP4, FLV, TS, AAC, MP3, WEBM, MKV, FMP4
    }
}
