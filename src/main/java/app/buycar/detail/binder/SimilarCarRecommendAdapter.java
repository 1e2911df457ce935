/*
 * Binds the similar-cars recommendation header on a sold-car detail page. The fixed title is set
 * once per holder, and each bind wires the "more" link. A tap logs a statistics event, builds a
 * price-range filter centred on the item car's price and opens the filtered list. Cars with no
 * positive price open nothing.
 */
package app.buycar.detail.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.model.CarInfo;

import app.carlist.model.CarItemHolder;
import app.core.utils.NumberUtils;
import app.core.statistics.StatisticsManager;
import app.format.price.ActivityStateUtils;
import app.format.price.PriceFormatter;

import me.drakeet.multitype.ItemViewBinder;

public class SimilarCarRecommendAdapter extends ItemViewBinder<CarItemHolder, SimilarCarRecommendAdapter.SimilarCarRecommendViewHolder> {

    /**
     * Used only as the context for opening the filtered list.
     */
    private Context context;

    public SimilarCarRecommendAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SimilarCarRecommendViewHolder sameCarViewHolder, @NonNull final CarItemHolder item) {
        sameCarViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 已售车源详情-相似车源推荐-更多");
                CarInfo carInfo = item.getCar();

                // Without a positive price no range can be built, so the tap does nothing after
                // logging the event.
                if (carInfo == null || carInfo.price == null || carInfo.price <= 0) {
                    return;
                }

                FilterParam filterParam = new FilterParam();
                // The price is formatted in units of 10000, parsed back and rounded to a whole
                // number; that number is the centre of the range.
                int price = Math.round(NumberUtils.parseFloat(PriceFormatter.formatTenThousand(carInfo.price)));
                // The range is centre ±2, e.g. a centre of 5 gives 3 to 7; at a centre of 2 or
                // less, price - 2 is not above 0, so there is no lower limit (Integer.MIN_VALUE),
                // e.g. 2 gives MIN_VALUE to 4.
                filterParam.setMinPrice(price - 2 <= 0 ? Integer.MIN_VALUE : price - 2); // 不大于0时取 Integer.MIN_VALUE
                filterParam.setMaxPrice(price + 2);

                ActivityStateUtils.openFilter(context, filterParam, -1);
            }
        });
    }

    @NonNull
    @Override
    public SimilarCarRecommendViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__buy_car_detail_recommend_bar_binder_view, parent, false);
        return new SimilarCarRecommendViewHolder(view);
    }


    public static class SimilarCarRecommendViewHolder extends RecyclerView.ViewHolder {
        TextView recommendNameText;
        TextView moreText;

        public SimilarCarRecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendNameText = itemView.findViewById(R.id.recommend_name);
            // Fixed title, set once per holder; the rest of this shared layout is wired on bind.
            recommendNameText.setText("为您推荐相似车源");
            moreText = itemView.findViewById(R.id.more_tv);
        }
    }
}
