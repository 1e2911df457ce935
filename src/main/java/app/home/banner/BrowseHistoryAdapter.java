/*
 * Binds a browse-history entry to a home-page row that shows up to three recently viewed car
 * series as tappable text slots. onCreateViewHolder inflates the row, and the view holder looks up
 * the three TextViews once. onBindViewHolder hands the entry to the holder, which fills each slot
 * from the matching list index. A tap on a filled slot logs a statistics event and opens the
 * filter screen narrowed to that car's series; empty slots are hidden.
 */
package app.home.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.format.NumberFormatter;
import app.format.price.ActivityStateUtils;
import app.core.statistics.StatisticsManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.BrowseHistory;
import cn.callalin.drunkremind.android.model.CarInfo;
import app.binder.BaseItemBinder;

import java.util.List;

public class BrowseHistoryAdapter extends BaseItemBinder<BrowseHistory, BrowseHistoryAdapter.BrowseHistoryViewHolder> {

    public BrowseHistoryAdapter(Context context) {
    }

    @Override
    public void onBindViewHolder(@NonNull BrowseHistoryViewHolder browseHistoryViewHolder, @NonNull BrowseHistory browseHistory) {
        // Delegates to the holder's static helper, so the slot-filling logic stays private to the
        // holder.
        BrowseHistoryViewHolder.bind(browseHistoryViewHolder, browseHistory);
    }

    @NonNull
    @Override
    public BrowseHistoryViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new BrowseHistoryViewHolder(layoutInflater.inflate(R.layout.optimus__homepage_history_item, viewGroup, false));
    }

    public static class BrowseHistoryViewHolder extends RecyclerView.ViewHolder {
        /**
         * One TextView per history slot; the slot order matches list indexes 0, 1 and 2.
         */
        private TextView firstItemText, secondItemText, thirdItemText;

        static void bind(BrowseHistoryViewHolder browseHistoryViewHolder, BrowseHistory browseHistory) {
            browseHistoryViewHolder.fillItems(browseHistory);
        }

        public BrowseHistoryViewHolder(@NonNull View itemView) {
            super(itemView);
            firstItemText = itemView.findViewById(R.id.tv_browse_history_item_one);
            secondItemText = itemView.findViewById(R.id.tv_browse_history_item_two);
            thirdItemText = itemView.findViewById(R.id.tv_browse_history_item_three);
        }

        private void fillItems(@NonNull BrowseHistory browseHistory) {
            // A null car list counts as empty, so all three slots are hidden, and entries past the
            // third are ignored. Example: a list of two cars fills slots one and two and hides
            // slot three.
            final List<CarInfo> list = browseHistory.getCarList();
            final int count = list != null ? list.size() : 0;
            fillItem(firstItemText, count > 0 ? list.get(0) : null);
            fillItem(secondItemText, count > 1 ? list.get(1) : null);
            fillItem(thirdItemText, count > 2 ? list.get(2) : null);
        }

        /**
         * A null car clears the view completely, including its text and click listener, because a
         * recycled holder may still carry a previous entry's state.
         */
        private void fillItem(@NonNull TextView textView, final CarInfo carInfo) {
            if (carInfo != null) {
                textView.setVisibility(View.VISIBLE);
                String seriesName = carInfo.seriesName;
                // The brand is prefixed only when the series name is present, a brand name exists
                // and the series name does not already start with it, so the brand is never
                // doubled.
                if (seriesName != null && !TextUtils.isEmpty(carInfo.brandName) && !seriesName.startsWith(carInfo.brandName)) {
                    String name = carInfo.brandName + carInfo.seriesName;
                    // The combined name is used only if NumberFormatter measures its display
                    // length below 14; otherwise the bare series name is shown.
                    if (NumberFormatter.getDisplayLength(name) < 14) {
                        seriesName = carInfo.brandName + carInfo.seriesName;
                    }
                }
                textView.setText(seriesName);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 最近查看");
                        FilterParam param = new FilterParam();
                        // The filter gets the series id and the raw series name, not the
                        // brand-prefixed text shown in the slot.
                        param.setSeriesId(carInfo.series);
                        param.setSeriesName(carInfo.seriesName);
                        ActivityStateUtils.startFilterActivity(CallalinConfig.getContext(), param, -1);
                    }
                });
            } else {
                textView.setVisibility(View.GONE);
                textView.setText(null);
                textView.setOnClickListener(null);
            }
        }
    }
}
