package app.saturn.topiclist.subtab;

import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;

/**
 * A sub tab of a topic list page (a channel's, a tag's or a user's tabs): its name, the path of
 * its list request and its page location. A tab that needs a login, or that opens the ask tag
 * instead of its own list, says so.
 */
public interface ChannelSubTab2 {

    String getTabName();

    String getUrlPath();

    PageLocation getPageLocation();

    /**
     * The stat event of a tap on the tab; none by default.
     */
    default String getEvent() {
        return null;
    }

    default boolean needLogin() {
        return false;
    }

    default boolean redirectToAskTag() {
        return false;
    }
}
