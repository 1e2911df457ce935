package cn.callalin.drunkremind.android.lib.detail.viewbinder;

import java.io.Serializable;

/**
 * The "more photos" row of a car's detail: whether all the photos show.
 */
public class MoreImageItem implements Serializable {
    private boolean isExpanded;

    public MoreImageItem(boolean isExpanded) {
        this.isExpanded = isExpanded;
    }

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
