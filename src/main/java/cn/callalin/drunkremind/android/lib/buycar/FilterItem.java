package cn.callalin.drunkremind.android.lib.buycar;

import java.io.Serializable;

/**
 * One choice of a car list filter: its shown name and the value sent for it. An exclusive choice clears the others; a self-unselectable one can't be unselected by tapping it again.
 */
public class FilterItem implements Serializable {
    public String name;
    public String param;
    public boolean selected;
    public boolean exclusive;
    public boolean selfUnSelectable;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isExclusive() {
        return exclusive;
    }

    public void setExclusive(boolean exclusive) {
        this.exclusive = exclusive;
    }

    public boolean isSelfUnSelectable() {
        return selfUnSelectable;
    }

    public void setSelfUnSelectable(boolean selfUnSelectable) {
        this.selfUnSelectable = selfUnSelectable;
    }

    public FilterItem() {
    }

    public FilterItem(String name, String param) {
        this.name = name;
        this.param = param;
    }
}
