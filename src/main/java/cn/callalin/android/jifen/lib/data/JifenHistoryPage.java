package cn.callalin.android.jifen.lib.data;

import java.io.Serializable;
import java.util.List;

/**
 * One page of the user's points history: its entries and the number of the last page there is.
 */
public class JifenHistoryPage implements Serializable {
    public int page;
    public List<JifenHistory> itemList;

    public int getPage() {
        return page;
    }

    public List<JifenHistory> getItemList() {
        return itemList;
    }
}
