package cn.callalin.android.sdk.advert.bean;

import java.io.Serializable;

/**
 * The red dot an ad item shows on its entry: text, count, avatar, and how many seconds after a
 * click it shows again.
 */
public class RedDot implements Serializable, Cloneable {

    private String text;
    private int count;
    private String avatar;
    private long intervalSecond;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getIntervalSecond() {
        return intervalSecond;
    }

    public void setIntervalSecond(long intervalSecond) {
        this.intervalSecond = intervalSecond;
    }

    @Override
    public RedDot clone() {
        try {
            return (RedDot) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
