package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;

/**
 * A section bar of a list: its title and whether a divider shows above it.
 */
public class BarItem implements Serializable {
    public String title;
    public boolean showTopDivider;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isShowTopDivider() {
        return showTopDivider;
    }

    public void setShowTopDivider(boolean showTopDivider) {
        this.showTopDivider = showTopDivider;
    }

    public BarItem() {
    }

    public BarItem(String title, boolean showTopDivider) {
        this.title = title;
        this.showTopDivider = showTopDivider;
    }
}
