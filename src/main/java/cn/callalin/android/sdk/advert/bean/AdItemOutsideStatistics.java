package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;

/**
 * A third-party tracking entry of an ad item: the track type it belongs to (an OsTrackType name),
 * the url to call, and an interval in seconds.
 */
public class AdItemOutsideStatistics implements Serializable {

    private String type;
    private String onlineTrack;
    private int interval;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOnlineTrack() {
        return onlineTrack;
    }

    public void setOnlineTrack(String onlineTrack) {
        this.onlineTrack = onlineTrack;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
