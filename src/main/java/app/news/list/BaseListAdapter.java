/*
 * Keeps the backing list in the public items field and sends getView through the abstract
 * bindView, attaching a click listener that reports the row to OnItemClickListener. The list is
 * held by reference: addItems and insertItems change it, or take over the given list when there is
 * none, and callers must notify the adapter themselves.
 */
package app.news.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

//This is the general class for creating ListView Adapter. When it is need to create
// new adapter, just extends this class and implement "bindView' method.
public abstract class BaseListAdapter<T> extends BaseAdapter {
    public List<T> items;
    public OnItemClickListener listener;

    public BaseListAdapter() {
    }

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public void addItems(List<T> adds) {
        if (adds != null && adds.size() > 0) {
            if (items == null) {
                // Takes over the caller's own list, so later additions also change that list.
                items = adds;
            } else {
                items.addAll(adds);
            }
        }
    }

    public void insertItems(int position, List<T> adds) {
        if (adds != null && adds.size() > 0) {
            if (items == null) {
                items = adds;
            } else {
                // position must be within 0..size, or List.addAll throws
                // IndexOutOfBoundsException.
                items.addAll(position, adds);
            }
        }
    }

    public List<T> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup parent) {
        final View itemView = bindView(items.get(position), position, convertView, parent);

        // A new click listener is set on every getView, replacing the one on a recycled view.
        if (listener != null) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(parent, itemView, position, getItemId(position));
                }
            });
        }

        return itemView;
    }

    public abstract View bindView(T item, int position, View convertView, ViewGroup parent);

    public static interface OnItemClickListener {
        public void onItemClick(ViewGroup adapterView, View view, int position, long id);
    }
}
