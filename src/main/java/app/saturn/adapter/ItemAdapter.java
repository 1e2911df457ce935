package app.saturn.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of items that its subclasses turn into views.
 */
public abstract class ItemAdapter<T> extends BaseAdapter {
    public final Context context;
    public final List<T> items = new ArrayList<>();

    public ItemAdapter(Context context) {
        this.context = context;
    }

    public List<T> getItems() {
        return items;
    }

    public List<T> getData() {
        return items;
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
}
