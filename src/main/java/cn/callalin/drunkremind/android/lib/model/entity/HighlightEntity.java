package cn.callalin.drunkremind.android.lib.model.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A highlight of a car, with the highlights under it.
 */
public class HighlightEntity implements Serializable {
    public String name;
    public String icon;
    public String description;
    public List<HighlightEntity> itemList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<HighlightEntity> getItemList() {
        return itemList;
    }

    public void setItemList(List<HighlightEntity> itemList) {
        this.itemList = itemList;
    }
}
