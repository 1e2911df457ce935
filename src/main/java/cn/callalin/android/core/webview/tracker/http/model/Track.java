package cn.callalin.android.core.webview.tracker.http.model;

import java.io.Serializable;

import webview.tracker.TrackEntry;

/**
 * One page a web view showed: its url, when it started, how it ended (200 when it finished
 * loading, 302 when another page replaced it first) and how long it stayed, in milliseconds.
 */
public class Track implements Serializable {
    private String url;
    private long startTime;
    private int statusCode;
    private long duration;

    public Track() {
    }

    public Track(TrackEntry entry, int statusCode, long duration) {
        this.url = entry.getUrl();
        this.startTime = entry.getStartMs();
        this.statusCode = statusCode;
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "Track{url=" + url + ", startTime=" + startTime + ", statusCode=" + statusCode
                + ", duration=" + duration + "}";
    }
}
