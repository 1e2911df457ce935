/*
 * Fills a list with three kinds of subscription rows: a filter-condition row whose tags are
 * rendered from stored filter JSON, a car row bound to a CarView, and a cancel-subscription row. A
 * row view is built only when there is none to recycle, with its holder kept as a tag, and it is
 * rebound on every call. Filter and cancel rows pass clicks and long clicks to the shared
 * ItemClickListener, with the row position stored as a keyed tag; car rows open the car detail
 * themselves.
 */
package app.subscribe.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.adapter.BaseListAdapter;
import app.buycar.filter.CurrentFilterAdapter;
import app.format.CarDetailLauncher;
import app.format.ItemClickListener;

import cn.callalin.android.optimus.lib.views.RowLayout;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarInfo;
import cn.callalin.drunkremind.android.ui.widgets.CarView;

import java.util.List;

public class SubscribeAdapter extends BaseListAdapter<SubscribeAdapter.Item> {

    public ItemClickListener clickListener;
    public LayoutInflater inflater;

    /**
     * One row's model: data holds the filter JSON string for type 0 and a CarInfo for type 1;
     * hideTip only matters for type 2.
     */
    public static final class Item {
        // 0: filter condition, 1: car, 2: cancel subscription
        public int type;
        public boolean hideTip;
        public Object data;

    }


    public class ViewHolder {
        public View filterLayout;
        public RowLayout currentFilter;
        public LinearLayout cancelSubscribe;
        public TextView noDataTip;

    }

    public SubscribeAdapter(Context context, List<Item> items, ItemClickListener clickListener) {
        super(context, items);
        this.clickListener = clickListener;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Must cover every type value, since the list view needs each getItemViewType result to be
     * below this count.
     */
    @Override
    public int getViewTypeCount() {
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public View createItemView(Item item, int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        View view = convertView;
        int type = getItemViewType(position);
        // A recycled view already matches this row's type, because view types are reported to the
        // list, so only a missing view is built here.
        if (view == null) {
            switch (type) {
                case 0:
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.my_subscribe_filter_condition, parent, false);
                    holder.filterLayout = view.findViewById(R.id.filter_layout);
                    holder.currentFilter = (RowLayout) view.findViewById(R.id.current_filter);
                    view.setTag(holder);
                    break;
                case 1:
                    holder = new ViewHolder();
                    view = new CarView(parent.getContext());
                    TextView textView = (TextView) view.findViewById(R.id.carBrand);
                    // The car row's holder goes under the car_info_item key, so it is read back
                    // with the same key below rather than from the plain tag.
                    view.setTag(R.id.car_info_item, holder);
                    break;
                case 2:
                    holder = new ViewHolder();
                    view = inflater.inflate(R.layout.my_subscribe_cancel_layout, parent, false);
                    holder.cancelSubscribe = (LinearLayout) view.findViewById(R.id.cancel_subscribe);
                    holder.noDataTip = (TextView) view.findViewById(R.id.tv_no_data_tip);
                    view.setTag(holder);
                    break;
            }
        } else {
            switch (type) {
                case 0:
                    holder = (ViewHolder) view.getTag();
                    break;
                case 1:
                    holder = (ViewHolder) view.getTag(R.id.car_info_item);
                    break;
                case 2:
                    holder = (ViewHolder) view.getTag();
                    break;
            }

        }

        switch (type) {
            case 0:
                String filterJson = (String) items.get(position).data;
                if (!TextUtils.isEmpty(filterJson)) {
                    holder.currentFilter.setVisibility(View.VISIBLE);
                    // The JSON is parsed into a FilterParam and the tags are re-rendered into the
                    // RowLayout on each bind; an empty string hides the tag row.
                    FilterParam filterParam = FilterParam.from(filterJson, false);
                    new CurrentFilterAdapter.FilterTagBuilder(holder.currentFilter, filterParam, null, null).renderTags();
                } else {
                    holder.currentFilter.setVisibility(View.GONE);
                }
                // The position rides on the view under the filter_layout key, so the shared
                // listener can tell which row was clicked.
                holder.filterLayout.setTag(R.id.filter_layout, position);
                holder.filterLayout.setOnClickListener(clickListener);
                holder.filterLayout.setOnLongClickListener(clickListener);
                break;
            case 1:
                CarView carView = ((CarView) view);
                carView.bind((CarInfo) item.data, false);
                // A fresh listener is set on each bind so it captures this row's item, not that of
                // the row the view showed before.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CarInfo carInfo = (CarInfo) item.data;
                        CarDetailLauncher.open(context, carInfo, false);
                    }
                });
                break;
            case 2:
                // As with the filter row, the position is tagged for the shared listener; the
                // no-data tip shows unless hideTip is set.
                holder.cancelSubscribe.setTag(R.id.cancel_subscribe, position);
                holder.cancelSubscribe.setOnClickListener(clickListener);
                holder.cancelSubscribe.setOnLongClickListener(clickListener);
                holder.noDataTip.setVisibility(item.hideTip ? View.GONE : View.VISIBLE);
                break;
        }
        return view;
    }
}
