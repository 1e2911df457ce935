package cn.callalin.android.sdk.advert.ad.flow;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list adapter of data rows (newView and bindView, as DataAdapter names them) with fixed views
 * around and among them: header views first, footer views last, and interval views (ads and their
 * dividers) at a place among the rows (see contentRows). Fixed views are not recycled.
 */
public abstract class CommonAdapter<D, V extends View> extends BaseAdapter {

    public final Context context;
    public final List<D> dataList = new ArrayList<>();
    public final List<View> headerViewInfoList = new ArrayList<>();
    public final List<View> footerViewInfoList = new ArrayList<>();
    public final List<View> intervalViews = new ArrayList<>();
    public final List<Integer> intervalPositions = new ArrayList<>();
    /** contentRows() as last built; dropped when the adapter is told of a change. */
    private List<Object> rows;

    public CommonAdapter(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<D> getDataList() {
        return dataList;
    }

    public int getDataSize() {
        return dataList.size();
    }

    public void addHeaderView(View view) {
        headerViewInfoList.add(view);
    }

    public void clearHeader() {
        headerViewInfoList.clear();
    }

    public void addFooterView(View view) {
        footerViewInfoList.add(view);
    }

    public void removeFooterView(View view) {
        footerViewInfoList.remove(view);
    }

    public void addIntervalView(View view, int position) {
        intervalViews.add(view);
        intervalPositions.add(position);
        rows = null;
    }

    public void removeIntervalView(View view) {
        int index = intervalViews.indexOf(view);
        if (index >= 0) {
            intervalViews.remove(index);
            intervalPositions.remove(index);
            rows = null;
        }
    }

    /**
     * The rows and interval views in their order: a D for a row, a View for an interval view. An
     * interval view comes after as many entries as its position says (or after all rows), and
     * after the interval views of lower or equal positions added before it.
     */
    public final List<Object> contentRows() {
        List<Integer> order = new ArrayList<>();
        for (int i = 0; i < intervalViews.size(); i++) {
            order.add(i);
        }
        java.util.Collections.sort(order, (a, b) -> Integer.compare(intervalPositions.get(a), intervalPositions.get(b)));
        List<Object> rows = new ArrayList<>();
        int next = 0;
        for (int i : order) {
            while (rows.size() < intervalPositions.get(i) && next < dataList.size()) {
                rows.add(dataList.get(next++));
            }
            rows.add(intervalViews.get(i));
        }
        while (next < dataList.size()) {
            rows.add(dataList.get(next++));
        }
        return rows;
    }

    @Override
    public int getCount() {
        return headerViewInfoList.size() + dataList.size() + intervalViews.size() + footerViewInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        if (position < headerViewInfoList.size()) {
            return headerViewInfoList.get(position);
        }
        position -= headerViewInfoList.size();
        if (rows == null) {
            rows = contentRows();
        }
        if (position < rows.size()) {
            return rows.get(position);
        }
        return footerViewInfoList.get(position - rows.size());
    }

    @Override
    public void notifyDataSetChanged() {
        rows = null;
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        rows = null;
        super.notifyDataSetInvalidated();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return isDataRow(getItem(position)) ? 0 : AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    private boolean isDataRow(Object item) {
        return !(item instanceof View && (headerViewInfoList.contains(item)
                || footerViewInfoList.contains(item) || intervalViews.contains(item)));
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        if (!isDataRow(item)) {
            return (View) item;
        }
        D data = (D) item;
        V view = convertView == null ? newView(parent) : (V) convertView;
        bindView(view, data, dataList.indexOf(data));
        return view;
    }

    public abstract V newView(ViewGroup parent);

    public abstract void bindView(V view, D data, int position);
}
