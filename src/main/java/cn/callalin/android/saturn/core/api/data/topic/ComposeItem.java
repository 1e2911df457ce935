package cn.callalin.android.saturn.core.api.data.topic;

import java.util.ArrayList;

/**
 * A single-choice question of the "help me pick a car" form: its title, its choices, and which one
 * is chosen (-1 none).
 */
public class ComposeItem implements java.io.Serializable {
    public String title;
    public ArrayList<SelectItem> items = new ArrayList<>();
    public int selectedIndex = -1;

    public String getTitle() {
        return title;
    }

    public ArrayList<SelectItem> getItems() {
        return items;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * The chosen choice's text; null when none is chosen.
     */
    public String getDesc() {
        return selectedIndex >= 0 && selectedIndex < items.size() ? items.get(selectedIndex).getDesc() : null;
    }
}
