package cn.callalin.android.framework.video.lib.common.model.entity;

import java.util.List;

/**
 * A list the server sends under "itemList".
 */
public class ItemListHolder<T> {

    private List<T> itemList;

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }
}
