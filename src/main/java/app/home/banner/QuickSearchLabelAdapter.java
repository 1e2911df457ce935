/*
 * Binds the home-page quick car search block: a recommendation label that opens a city-specific
 * web page, plus seven labels filled from one list of filter objects. Each label slot is tied to a
 * list index, and the index decides the expected type. Indexes 0 to 2 expect price ranges, and 3
 * to 6 expect filter items. A tap builds a FilterParam from the object at that index, logs a
 * statistics event and opens the filter screen; slots without data are cleared.
 */
package app.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.buycar.filter.ConstantsHolder;
import app.carlist.model.ObjectListHolder2;
import app.core.util.StringUtils;
import app.core.util.WebUtils;
import app.favorite.sync.LocationManager;
import app.format.price.ActivityStateUtils;
import app.core.statistics.StatisticsManager;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.optimus.lib.fragment.Range;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterItem;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.buycar.ImageFilterItem;
import cn.callalin.drunkremind.android.ui.DnaSettings;
import app.binder.BaseItemBinder;

import java.util.ArrayList;
import java.util.List;

public class QuickSearchLabelAdapter extends BaseItemBinder<ObjectListHolder2, QuickSearchLabelAdapter.QuickSearchLabelViewHolder>  {

    private Context context;

    public QuickSearchLabelAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull QuickSearchLabelViewHolder holder, @NonNull ObjectListHolder2 objectListHolder2) {
        // Items are read by index, so the list's order decides which object lands in which label.
        final List<Object> data = objectListHolder2.getItems();
        holder.recommendLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(context, "ershouche-6", "点击 首页快速选车-最新推荐");
                // The city code is read at tap time, not bind time, so it reflects location
                // changes made after binding.
                String cityCode = LocationManager.getInstance().getCity();
                if (StringUtils.isEmpty(cityCode)) {
                    // A fixed default code is used when no city is known.
                    cityCode = "110000";
                }
                String url = "http://share.m.demo.example/activity.demo.example/ershouche-recommend?shareProduct=ershouche&shareKey=ershouche-recommend&placeKey=ershouche-recommend&cityCode=" + cityCode;
                WebUtils.openUrl(context, url);
            }
        });

        // Seven slots are bound by index. List entries beyond index 6 are ignored, and a shorter
        // or null list clears the remaining slots.
        bindLabel(0, holder.firstLabel, data);
        bindLabel(1, holder.secondLabel, data);
        bindLabel(2, holder.thirdLabel, data);
        bindLabel(3, holder.fourthLabel, data);
        bindLabel(4, holder.fifthLabel, data);
        bindLabel(5, holder.sixthLabel, data);
        bindLabel(6, holder.seventhLabel, data);
    }

    @NonNull
    @Override
    public QuickSearchLabelViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new QuickSearchLabelViewHolder(layoutInflater.inflate(R.layout.optimus__homepage_lable_item, viewGroup, false));
    }

    /**
     * position serves as both the list index and the slot number, and it decides how the object is
     * shown and which filter it sets.
     */
    private void bindLabel(final int position, TextView textView, final List<Object> data) {
        if (data != null && position < data.size()) {
            final Object obj = data.get(position);
            switch (position) {
                case 3:
                case 4:
                case 5:
                case 6:
                    // If the object's type does not match its slot, the text is left untouched,
                    // but the click listener is still set.
                    if (obj instanceof FilterItem) {
                        textView.setText(((FilterItem) obj).getName());
                    }
                    break;
                case 0:
                case 1:
                case 2:
                    if (obj instanceof Range) {
                        // Price ranges are formatted through DnaSettings using the global config
                        // context.
                        textView.setText(DnaSettings.getInstance(CallalinConfig.getContext()).formatPriceRange((Range) obj));
                    }
                    break;
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A fresh parameter is built for each tap. If no branch fills it, the filter
                    // screen opens with an empty parameter.
                    FilterParam param = new FilterParam();
                    switch (position) {
                        case 3:
                            // Only slot 3 uses level filtering, and only for an ImageFilterItem. A
                            // plain FilterItem in this slot still gets its text set but opens the
                            // filter screen without a level.
                            if (obj instanceof ImageFilterItem) {
                                List<String> levels = new ArrayList<>();
                                levels.add(((ImageFilterItem) obj).getParam());
                                param.setLevel(levels);
                                StatisticsManager.onEvent(context, "ershouche-6", "点击 首页快速选车-车型");
                            }
                            break;
                        case 5:
                        case 6:
                        case 4:
                            if (obj instanceof FilterItem) {
                                // The choice reads the label's displayed text, not the item. A
                                // label whose text equals this fixed string sets data source 17
                                // instead of a label filter.
                                if ("商家特卖".equals(((TextView)v).getText().toString())) {
                                    param.setDataSource(17);
                                } else {
                                    List<String> labels = new ArrayList<>();
                                    labels.add(((FilterItem) obj).getParam());
                                    param.setLabel(labels);
                                }
                                // Compares the item's name with index 5 of
                                // ConstantsHolder.hotLabels, so that list must hold at least six
                                // entries when such a label is tapped.
                                if (ConstantsHolder.hotLabels.get(5).getName().equals(((FilterItem) obj).getName())) {
                                    StatisticsManager.onEvent(context, "ershouche-6", "点击 首页快速选车-热门车");
                                } else {
                                    StatisticsManager.onEvent(context, "ershouche-6", "点击 首页快速选车-热门车");
                                }
                            }

                            break;
                        case 0:
                        case 1:
                        case 2:
                            if (obj instanceof Range) {
                                // The range's from and to values become the minimum and maximum
                                // price.
                                param.setMinPrice(((Range) obj).from);
                                param.setMaxPrice(((Range) obj).to);
                                StatisticsManager.onEvent(context, "ershouche-6", "点击 首页快速选车-价格区间");
                            }
                            break;
                    }
                    // The filter screen is launched with the global config context, not the
                    // adapter's context.
                    ActivityStateUtils.startFilterActivity(CallalinConfig.getContext(), param, -1);
                }
            });
        } else {
            // Clearing the text and listener stops a recycled slot from keeping a previous entry's
            // label and action.
            textView.setText(null);
            textView.setOnClickListener(null);
        }
    }

    /**
     * Holds the recommendation label plus seven slot labels, looked up once per inflated row.
     */
    public static class QuickSearchLabelViewHolder extends RecyclerView.ViewHolder {
        private TextView recommendLabel;
        private TextView firstLabel;
        private TextView secondLabel;
        private TextView thirdLabel;
        private TextView fourthLabel;
        private TextView fifthLabel;
        private TextView sixthLabel;
        private TextView seventhLabel;

        public QuickSearchLabelViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendLabel = itemView.findViewById(R.id.tv_label_recommend);
            firstLabel = itemView.findViewById(R.id.tv_label_first);
            secondLabel = itemView.findViewById(R.id.tv_label_second);
            thirdLabel = itemView.findViewById(R.id.tv_label_third);
            fourthLabel = itemView.findViewById(R.id.tv_label_forth);
            fifthLabel = itemView.findViewById(R.id.tv_label_fifth);
            sixthLabel = itemView.findViewById(R.id.tv_label_sixth);
            seventhLabel = itemView.findViewById(R.id.tv_label_seventh);
        }
    }
}
