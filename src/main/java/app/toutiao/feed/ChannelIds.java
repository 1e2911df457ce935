/*
 * Exposes a public static array of three fixed long ids.
 */
package app.toutiao.feed;

public class ChannelIds {
    public static final long[] ids = new long[]{100, 170, 178};
}
