package cn.callalin.android.qichetoutiao.lib.search.entity;

import app.common.ArticleNavigator;
import app.search.list.ClickableItem;

/**
 * A related search: its name, and the page a tap opens.
 */
public class SearchRelativeEntity implements ClickableItem {

    public String name;
    public String navProtocol;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void onClick() {
        ArticleNavigator.navigate(navProtocol);
    }
}
