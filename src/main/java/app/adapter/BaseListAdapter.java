/*
 * Holds a list of items for an AdapterView and leaves building each row to subclasses through
 * createItemView. getView wraps that call and, when an OnItemClickListener is set, attaches a
 * click handler to the whole row that reports parent, row, position and id. The list can be
 * replaced or extended, but none of these changes notify observers, so callers refresh the view
 * themselves.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    public Context context;

    public List<T> items;

    public abstract View createItemView(T item, int position, View convertView, ViewGroup parent);

    public BaseListAdapter(Context context, List<T> items) {
        super();
        this.items = items;
        this.context = context;
    }

    public void addItems(List<T> moreList) {
        // Null or empty batches are ignored. When no list exists yet, the passed list becomes the
        // backing list itself; otherwise the existing list must accept addAll.
        if (moreList == null || moreList.size() <= 0) return;
        if (items == null) {
            items = moreList;
        } else {
            items.addAll(moreList);
        }
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id shifts when rows are inserted before it.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final View itemView = createItemView(items.get(position), position, convertView, parent);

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

    public List<T> getItems() {
        return items;
    }

    public OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(ViewGroup parent, View itemView, int position, long itemId);
    }
}
