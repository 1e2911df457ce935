package cn.callalin.android.qichetoutiao.lib.widget.dynamicgrid;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a DynamicGridView: its items in their order, which a drag changes (reorder).
 */
public abstract class BaseDynamicGridAdapter<T> extends BaseAdapter {
    public final Context context;
    public final List<T> items;
    public final int columnCount;

    public BaseDynamicGridAdapter(Context context, List<T> items, int columnCount) {
        this.context = context;
        this.items = items == null ? new ArrayList<T>() : new ArrayList<>(items);
        this.columnCount = columnCount;
    }

    public List<T> getItems() {
        return items;
    }

    public int getColumnCount() {
        return columnCount;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void remove(T item) {
        items.remove(item);
        notifyDataSetChanged();
    }

    /** Moves the item at from to the place to, the items between shifting by one. */
    public void reorder(int from, int to) {
        if (from < 0 || to < 0 || from >= items.size() || to >= items.size() || from == to) {
            return;
        }
        items.add(to, items.remove(from));
        notifyDataSetChanged();
    }
}
