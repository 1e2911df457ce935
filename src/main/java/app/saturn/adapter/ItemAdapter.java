package app.saturn.adapter;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * A list adapter of items whose pages also build their rows one by one through getView; the item
 * list goes by the names getItems, getData and getDataList.
 */
public abstract class ItemAdapter<T> extends CommonListAdapter<T, View> {

    public ItemAdapter(Context context) {
        super(context);
    }

    public List<T> getItems() {
        return getDataList();
    }

    public List<T> getData() {
        return getDataList();
    }
}
