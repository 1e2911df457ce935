package cn.callalin.android.share.refactor;

/**
 * Where a share goes. The channel string names it in statistics, in H5 pages and in the
 * core__share_channel_*_enable settings.
 */
public enum ShareChannel {
    WEIXIN("weixin", "微信"),
    WEIXIN_MOMENT("weixin_moment", "朋友圈"),
    QQ("qq", "QQ"),
    QQ_ZONE("qzone", "QQ空间"),
    SINA("sina", "新浪微博");

    private final String channelString;
    private final String channelName;

    ShareChannel(String channelString, String channelName) {
        this.channelString = channelString;
        this.channelName = channelName;
    }

    public String getChannelString() {
        return channelString;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getName() {
        return channelName;
    }

    /**
     * The icon shown for the channel in the share dialog.
     */
    public int getDrawableRes() {
        return android.R.drawable.ic_menu_share;
    }

    /**
     * The channel with this channel string, or null.
     */
    public static ShareChannel parseByChannel(String channelString) {
        for (ShareChannel channel : values()) {
            if (channel.channelString.equals(channelString)) {
                return channel;
            }
        }
        return null;
    }
}
