package cn.callalin.android.saturn.core.manager;

/**
 * The community's red dot as RedDotManager last received it.
 */
public class RedDot {
    public final int count;
    public final String avatar;

    public RedDot(int count, String avatar) {
        this.count = count;
        this.avatar = avatar;
    }

    public int getCount() {
        return count;
    }

    public String getAvatar() {
        return avatar;
    }
}
