package app.shared.base.saturn.core.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of data items, each shown in a view of type V that the subclass makes
 * and binds in getView.
 */
public abstract class DataAdapter<T, V extends View> extends BaseAdapter {
    public final List<T> dataList = new ArrayList<>();

    public List<T> getDataList() {
        return dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Lets go of what the views hold when the list goes away; nothing by default.
     */
    public void release() {
    }
}
