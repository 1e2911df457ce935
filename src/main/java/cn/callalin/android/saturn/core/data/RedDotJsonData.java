package cn.callalin.android.saturn.core.data;

/**
 * The red dot the server reports for the community: how many new items, and the avatar of the
 * latest one.
 */
public class RedDotJsonData implements java.io.Serializable {
    public int count;
    public String avatar;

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
}
