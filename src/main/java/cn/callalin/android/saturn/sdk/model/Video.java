package cn.callalin.android.saturn.sdk.model;

/**
 * A video of a topic or reply: its address, duration (seconds), size (bytes) and screenshot.
 */
public class Video implements java.io.Serializable {
    public String url;
    public int duration;
    public long length;
    public ImageListJsonData screenshot;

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

    public ImageListJsonData getScreenshot() {
        return screenshot;
    }

    public void setScreenshot(ImageListJsonData screenshot) {
        this.screenshot = screenshot;
    }
}
