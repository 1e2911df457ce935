package cn.callalin.android.saturn.sdk.data;

/**
 * The tabs of an ask tag page, in the order the page shows them, each with its list request.
 */
public enum AskTagSubTab {
    HIGHLIGHTED("精华", "/api/open/ask/jinghua-list.htm"),
    SOLVED("已解决", "/api/open/ask/solved-list.htm"),
    UNSOLVED("待解决", "/api/open/ask/unsolved-list.htm");

    private final String tabName;
    private final String urlPath;

    AskTagSubTab(String tabName, String urlPath) {
        this.tabName = tabName;
        this.urlPath = urlPath;
    }

    public String getTabName() {
        return tabName;
    }

    public String getUrlPath() {
        return urlPath;
    }

    /**
     * The tab of that constant name; null for a null or unknown name.
     */
    public static AskTagSubTab from(String name) {
        if (name == null) {
            return null;
        }
        for (AskTagSubTab tab : values()) {
            if (tab.name().equals(name)) {
                return tab;
            }
        }
        return null;
    }
}
