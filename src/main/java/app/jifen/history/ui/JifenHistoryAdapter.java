/*
 * Backs a list view with point-history records, one row per entry, showing each entry's note, its
 * creation time as month-day hour:minute:second, and its signed score. setData replaces the list
 * and appendData grows it, and both call notifyDataSetChanged so the view redraws. Binding the
 * last row calls the load-more listener, so scrolling to the end drives paging, and a listener
 * that answers with appendData extends the list.
 */
package app.jifen.history.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ad.viewutil.ViewUtils;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.jifen.lib.R;
import cn.callalin.android.jifen.lib.data.JifenHistory;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class JifenHistoryAdapter extends BaseAdapter {
    /**
     * setData keeps the caller's list object itself, and appendData adds into it, so the caller's
     * list changes along with the adapter.
     */
    public List<JifenHistory> historyList;
    public OnLoadMoreListener loadMoreListener;
    /**
     * For example, March 7 at 14:05:09 local time shows as 03-07 14:05:09.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm:ss");

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public void setData(List<JifenHistory> historyList) {
        this.historyList = historyList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the view shows no rows before setData is called.
        return historyList != null ? historyList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return historyList != null ? historyList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = ViewUtils.inflate(CallalinConfig.getContext(), R.layout.jifen__history_item);
        }
        // A recycled row carries its holder in its tag. A fresh row has none, so its three
        // TextViews are looked up once and the holder is stored on the row further down.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.titleView = convertView.findViewById(R.id.title);
            holder.timeView = convertView.findViewById(R.id.time);
            holder.scoreView = convertView.findViewById(R.id.score);
        }
        // getView is only called for positions below getCount, so the list is non-null here.
        final JifenHistory history = historyList.get(position);
        holder.titleView.setText(history.getNote());
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(history.getCreateTime());
        holder.timeView.setText(dateFormat.format(calendar.getTime()));
        // %+d always prints a sign: 5 shows as +5, -3 as -3, and 0 as +0.
        holder.scoreView.setText(String.format("%+d", history.getScore()));
        convertView.setTag(holder);
        // Reaching the last row asks for the next page
        if (position == getCount() - 1) {
            // This fires every time the last row is bound, not once per page, so the listener must
            // tolerate repeated calls.
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
        return convertView;
    }

    public class ViewHolder {
        public TextView titleView;
        public TextView timeView;
        public TextView scoreView;
    }

    public void appendData(List<JifenHistory> items) {
        if (historyList == null) {
            // With no list yet, the passed list is kept as is, and later appends add into that
            // same list.
            historyList = items;
        } else {
            historyList.addAll(items);
        }
        notifyDataSetChanged();
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
