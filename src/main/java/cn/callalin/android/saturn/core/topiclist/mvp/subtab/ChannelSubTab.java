package cn.callalin.android.saturn.core.topiclist.mvp.subtab;

import app.saturn.topiclist.subtab.ChannelSubTab2;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;

/**
 * The sub tabs of a channel's topic list, each with its name, its list request and the page
 * location the request reports.
 */
public enum ChannelSubTab implements ChannelSubTab2 {
    HOT("热门", "/api/open/topic/channel-hot-list.htm", PageLocation.hotList),
    LATEST("最新", "/api/open/topic/channel-latest-list.htm", PageLocation.newestList);

    private final String tabName;
    private final String urlPath;
    private final PageLocation pageLocation;

    ChannelSubTab(String tabName, String urlPath, PageLocation pageLocation) {
        this.tabName = tabName;
        this.urlPath = urlPath;
        this.pageLocation = pageLocation;
    }

    @Override
    public String getTabName() {
        return tabName;
    }

    @Override
    public String getUrlPath() {
        return urlPath;
    }

    @Override
    public PageLocation getPageLocation() {
        return pageLocation;
    }
}
