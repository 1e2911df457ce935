package cn.callalin.android.saturn.core.topiclist.mvp.subtab;

/**
 * A tab of the user page (topics, asks, videos) with the count shown beside its name. The shared
 * constants are templates: a page works on copies, so that counts stay with that page.
 */
public class UserProfileTab implements app.saturn.topiclist.subtab.ChannelSubTab2 {
    public static final UserProfileTab TAB_USER_CENTER_TOPIC = new UserProfileTab(1, "话题");
    public static final UserProfileTab TAB_USER_CENTER_ASK = new UserProfileTab(2, "问答");
    public static final UserProfileTab TAB_USER_CENTER_VIDEO = new UserProfileTab(3, "视频");

    private final int type;
    private final String name;
    private int count;

    public UserProfileTab(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public UserProfileTab copy() {
        UserProfileTab tab = new UserProfileTab(type, name);
        tab.count = count;
        return tab;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    /** The name the tab strip shows, with the count once there is one. */
    @Override
    public String getTabName() {
        return count > 0 ? name + " " + count : name;
    }

    /** The key, by which the strip finds the selected tab. */
    @Override
    public String getUrlPath() {
        return getKey();
    }

    @Override
    public cn.callalin.android.saturn.core.newly.topic.privilege.PageLocation getPageLocation() {
        return null;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * The template tab of that name, given as shown or by its key ("topic", "ask", "video"); null for
     * a null or unknown name.
     */
    public static UserProfileTab parse(String name) {
        String[] keys = {"topic", "ask", "video"};
        UserProfileTab[] tabs = {TAB_USER_CENTER_TOPIC, TAB_USER_CENTER_ASK, TAB_USER_CENTER_VIDEO};
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i].name.equals(name) || keys[i].equalsIgnoreCase(name)) {
                return tabs[i];
            }
        }
        return null;
    }

    /**
     * The template tab a sub tab of the user page stands for, found by the sub tab's key or name.
     */
    public static UserProfileTab parse(app.saturn.topiclist.subtab.ChannelSubTab2 subTab) {
        return parse(subTab instanceof UserProfileTab ? subTab.getUrlPath() : subTab.getTabName());
    }

    /**
     * The tab's key, the name a page is opened at ("topic", "ask", "video").
     */
    public String getKey() {
        return type == 2 ? "ask" : type == 3 ? "video" : "topic";
    }

    /**
     * Tabs are equal when they are of one type, so a copy stands for its template.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof UserProfileTab && ((UserProfileTab) o).type == type;
    }

    @Override
    public int hashCode() {
        return type;
    }
}
