package app.topiclist.subtab;

import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;

/**
 * A sub tab of a channel or tag page: its name, the list request behind it, the page location the
 * request reports and the stat event of a tap on it. A tab may ask for a signed-in user, or stand
 * for the ask page of the channel instead of a list.
 */
public interface ChannelSubTab2 {
    String getName();

    String getUrlPath();

    PageLocation getPageLocation();

    String getEvent();

    default CharSequence getTabName() {
        return getName();
    }

    default boolean needLogin() {
        return false;
    }

    default boolean redirectToAskTag() {
        return false;
    }
}
