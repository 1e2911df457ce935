package cn.callalin.android.core.ui.page;

import java.io.Serializable;

/**
 * The settings of a page stack: how many of its newest pages keep a live view (older ones keep
 * only their saved state).
 */
public class PageAppConfig implements Serializable {
    private int maxPageCount = 3;

    public int getMaxPageCount() {
        return maxPageCount;
    }

    public void setMaxPageCount(int maxPageCount) {
        this.maxPageCount = maxPageCount;
    }
}
