/*
 * ListView BaseAdapter over a nullable list that it keeps by reference; it treats null as empty
 * and uses the position as the item id.
 */
package app.ui.card.adapter;

import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseDataAdapter<T> extends BaseAdapter {
    public List<T> data;

    public void setData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    public void clear() {
        if (data != null) {
            data.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        // Positions at or past the end give null instead of throwing, while negative positions
        // reach List.get.
        if (getCount() <= position) {
            return null;
        }
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
