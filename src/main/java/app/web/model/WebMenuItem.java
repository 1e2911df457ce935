/*
 * Plain holder for one web menu entry: a title, an icon, an action, a URL and a tag. The fields
 * are public and also exposed through getters. The icon starts as an empty string unless the full
 * constructor sets it.
 */
package app.web.model;

/**
 * 菜单item
 */
public class WebMenuItem {

    public String title;
    public String icon = "";
    public String action;
    public String url;
    public String tag;

    public WebMenuItem() {
    }

    public WebMenuItem(String title, String url, String icon, String action, String tag) {
        this.title = title;
        this.url = url;
        this.icon = icon;
        this.action = action;
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getAction() {
        return action;
    }
}
