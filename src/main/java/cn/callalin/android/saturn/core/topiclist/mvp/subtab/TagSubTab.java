package cn.callalin.android.saturn.core.topiclist.mvp.subtab;

import app.saturn.topiclist.subtab.ChannelSubTab2;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation;

import java.util.HashMap;
import java.util.Map;

/**
 * The sub tabs of a tag page. type is the number that the tag's config (showTabs, hideTabs) and the
 * selectTab link parameter use; urlPath is the list request of the tab. Extra request parameters
 * may be put on a tab and are cleared when a tag page closes.
 */
public enum TagSubTab implements ChannelSubTab2 {
    TAB_LATEST_TOPIC(1, "最新", "/api/open/topic/tag-topic-list.htm", PageLocation.tagTopicList, "标签-最新"),
    TAB_ASK_SOLVED(2, "已解决", "/api/open/topic/tag-ask-solved-list.htm", PageLocation.tagAskList, "标签-已解决"),
    TAB_ASK_JINGHUA_ZHISHI(3, "精华知识", "/api/open/topic/tag-jinghua-list.htm", PageLocation.tagAskList, "标签-精华知识"),
    TAB_ASK_UNSOLVED(4, "待解决", "/api/open/topic/tag-ask-unsolved-list.htm", PageLocation.tagAskList, "标签-待解决"),
    TAB_ASK_SCHOOL_SOLVED(5, "已解决", "/api/open/topic/school-ask-solved-list.htm", PageLocation.tagAskList, "驾校-已解决"),
    TAB_ASK_SCHOOL_UNSOLVED(6, "待解决", "/api/open/topic/school-ask-unsolved-list.htm", PageLocation.tagAskList, "驾校-待解决");

    private final int type;
    private final String name;
    private final String urlPath;
    private final PageLocation pageLocation;
    private final String event;
    private final Map<String, String> params = new HashMap<>();

    TagSubTab(int type, String name, String urlPath, PageLocation pageLocation, String event) {
        this.type = type;
        this.name = name;
        this.urlPath = urlPath;
        this.pageLocation = pageLocation;
        this.event = event;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getTabName() {
        return name;
    }

    public String getUrlPath() {
        return urlPath;
    }

    public PageLocation getPageLocation() {
        return pageLocation;
    }

    public String getEvent() {
        return event;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * The tab of this type; on a school's tag (schoolCode above 0) the ask tabs are the school's.
     */
    public static TagSubTab from(int type, long schoolCode) {
        TagSubTab tab = from(type);
        if (schoolCode > 0) {
            if (tab == TAB_ASK_SOLVED) {
                return TAB_ASK_SCHOOL_SOLVED;
            }
            if (tab == TAB_ASK_UNSOLVED) {
                return TAB_ASK_SCHOOL_UNSOLVED;
            }
        }
        return tab;
    }

    public static TagSubTab from(int type) {
        for (TagSubTab tab : values()) {
            if (tab.type == type) {
                return tab;
            }
        }
        return TAB_LATEST_TOPIC;
    }

    /**
     * By constant name or by type number, as links give it; null when neither matches.
     */
    public static TagSubTab from(String tab) {
        if (tab == null) {
            return null;
        }
        for (TagSubTab subTab : values()) {
            if (subTab.name().equalsIgnoreCase(tab)) {
                return subTab;
            }
        }
        try {
            return from(Integer.parseInt(tab.trim()));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static void clearSubTabParams() {
        for (TagSubTab tab : values()) {
            tab.params.clear();
        }
    }
}
