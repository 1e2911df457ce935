package cn.callalin.android.saturn.core.topiclist.mvp.subtab;

/**
 * The sub tabs of a channel's topic list, each with its list request.
 */
public enum ChannelSubTab {
    HOT("/api/open/topic/channel-hot-list.htm"),
    LATEST("/api/open/topic/channel-latest-list.htm");

    private final String urlPath;

    ChannelSubTab(String urlPath) {
        this.urlPath = urlPath;
    }

    public String getUrlPath() {
        return urlPath;
    }
}
