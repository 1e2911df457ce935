package cn.callalin.android.saturn.core.newly.search.mvp.model;

/**
 * A user found by the search: name, description, avatar, whether the user is a certified car
 * owner, followed by the reader, and how many follow the user; tab is the results tab it shows
 * on (0 all, 2 users).
 */
public class SearchUserItemModel extends SearchContentModel {
    public boolean following;
    public int followCount;
    public String userId;
    public int tab;
    public boolean carCertificate;
    public String name;
    public String description;
    public String avatar;

    public int getTab() {
        return tab;
    }
}
