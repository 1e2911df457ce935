/*
 * One entry in a page navigation stack, holding the page class, its argument, an optional name and
 * the saved state. The entry is Serializable, but the live PageView is transient, so after
 * deserialization pageView is null and must be rebuilt from pageClass and pageArgument.
 */
package cn.callalin.android.core.ui.page;

import app.page.ui.page.Page;

import java.io.Serializable;

public class PageHistory implements Serializable {

    public Class<? extends Page> pageClass;
    public PageArgument pageArgument;
    /**
     * Neither constructor sets this field, so it starts null.
     */
    public PageState pageState;
    public String pageName;
    public transient PageView pageView;

    public PageHistory(Class<? extends Page> pageClass, PageArgument pageArgument) {
        // Leaves pageName null.
        this(pageClass, pageArgument, null);
    }


    public PageHistory(Class<? extends Page> pageClass, PageArgument pageArgument, String pageName) {
        this.pageClass = pageClass;
        this.pageArgument = pageArgument;
        this.pageName = pageName;
    }


    public PageArgument getPageArgument() {
        return pageArgument;
    }

    public Class<? extends Page> getPageClass() {
        return pageClass;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageArgument(PageArgument pageArgument) {
        this.pageArgument = pageArgument;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
