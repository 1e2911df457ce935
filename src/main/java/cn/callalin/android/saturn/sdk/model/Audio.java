package cn.callalin.android.saturn.sdk.model;

/**
 * A voice clip of a topic or reply: its address, duration (seconds) and size (bytes).
 */
public class Audio implements java.io.Serializable {
    public String url;
    public int duration;
    public long length;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }
}
