package app.fetcher.presenter;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerListAdapter<VH extends RecyclerView.ViewHolder, T> extends RecyclerView.Adapter<VH> {

    public List<T> items;


    /**
     * Null is rejected; pass an empty list to clear.
     */
    public void setItems(List<T> items) {
        if (items == null) {
            throw new IllegalArgumentException("modelData must not be null");
        }
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row from position to the end, so content that depends on position refreshes.
     */
    public final void notifyChangedFrom(int position) {
        for (int i = position; i < getItemCount(); i++) {
            notifyItemChanged(i);
        }
    }

    public void removeItem(int position) {
        // -1 means the last item; any other out-of-range position is ignored.
        if (position == -1 && getItemCount() > 0) {
            position = getItemCount() - 1;
        }
        if (position > -1 && position < getItemCount()) {
            items.remove(position);
            notifyItemRemoved(position);
            notifyChangedFrom(position);
        }
    }

    public T getItem(int position) {
        // Throws if items was never set; negative positions are not checked.
        if (position >= items.size())
            return null;
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * The items, under the name the list pages use; null until set.
     */
    public List<T> getDataList() {
        return items;
    }

    public void setDataList(List<T> dataList) {
        setItems(dataList);
    }

    /**
     * The items, under the name the list pages use; null until setItems.
     */
    public List<T> getData() {
        return items;
    }

    public void setData(List<T> data) {
        setItems(data);
    }
}
