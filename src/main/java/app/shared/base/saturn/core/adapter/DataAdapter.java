package app.shared.base.saturn.core.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter over a list of data: each row is a view of type V that newView makes once and
 * bindView fills for the row's data. Callers change getDataList and then notifyDataSetChanged.
 */
public abstract class DataAdapter<T, V extends View> extends BaseAdapter {

    public final Context context;
    public final List<T> dataList = new ArrayList<>();

    public DataAdapter(Context context) {
        this.context = context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    public Context getContext() {
        return context;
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

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        V view = convertView == null ? newView(parent) : (V) convertView;
        bindView(view, getItem(position), position);
        return view;
    }

    public abstract V newView(ViewGroup parent);

    public abstract void bindView(V view, T data, int position);

    /**
     * Lets go of what the views hold when the list goes away; nothing by default.
     */
    public void release() {
    }
}
