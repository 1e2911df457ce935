/*
 * One raw page event for a URL with its time in milliseconds, the input TrackQueue.buildTracks
 * turns into timed tracks.
 */
package webview.tracker;

import cn.callalin.android.core.webview.tracker.Event;

public class TrackEntry {
    public String url;
    public Event event;
    public long startMs;       // 事件发生的时间

    public TrackEntry(String url, Event event, long startMs) {
        this.url = url;
        this.event = event;
        this.startMs = startMs;
    }

    public Event getEvent() {
        return event;
    }

    public long getStartMs() {
        return startMs;
    }

    public String getUrl() {
        return url;
    }
}
