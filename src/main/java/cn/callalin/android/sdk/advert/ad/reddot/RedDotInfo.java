package cn.callalin.android.sdk.advert.ad.reddot;

/**
 * The red dot of an ad entry as the app shows it: its text and whether it shows now.
 */
public class RedDotInfo {

    private String text;
    private long intervalSecond;
    private long lastClickTime;
    private boolean showRedDot;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getIntervalSecond() {
        return intervalSecond;
    }

    public void setIntervalSecond(long intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }

    public void setLastClickTime(long lastClickTime) {
        this.lastClickTime = lastClickTime;
    }

    public boolean isShow() {
        return showRedDot;
    }

    /** The dot's status as the web pages read it: whether it shows now. */
    public boolean getStatus() {
        return showRedDot;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }
}
