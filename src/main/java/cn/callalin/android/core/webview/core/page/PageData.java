package cn.callalin.android.core.webview.core.page;

import cn.callalin.android.core.ui.page.PageState;

/**
 * What an applet page saves of itself: the JSON its web side handed over with a saveState request.
 */
public class PageData implements PageState {
    private String pageJsonData;

    public String getPageJsonData() {
        return pageJsonData;
    }

    public void setPageJsonData(String pageJsonData) {
        this.pageJsonData = pageJsonData;
    }
}
