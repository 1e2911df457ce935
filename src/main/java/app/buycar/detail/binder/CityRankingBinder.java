/*
 * Binds a RankingItem to a city ranking row. The row shows the star rating, the rank and the count
 * of similar cars, and a tap opens CarCityRankingActivity for the item's id after logging an
 * event. The medal badge depends on the rank: ranks 1 to 3 get their own drawables, 4 to 25 get a
 * default badge with the number printed on it, and any other rank gets a badge with no text. The
 * row is hidden when the total is 2 or less, and the rank text is hidden for rank 0.
 */
package app.buycar.detail.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.recyclerview.widget.RecyclerView;

import app.core.statistics.StatisticsManager;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.detail.CarCityRankingActivity;
import cn.callalin.drunkremind.android.lib.model.entity.RankingItem;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 车源城市排行榜
 */
public class CityRankingBinder
        extends ItemViewBinder<RankingItem, CityRankingBinder.CityRankingViewHolder> {

    /**
     * The context is accepted but not kept; clicks take one from the bound view.
     */
    public CityRankingBinder(@NonNull Context context) {
    }

    @Override
    public void onBindViewHolder(@NonNull CityRankingViewHolder holder,
                                 @NonNull final RankingItem item) {

        // The star value is cast to float because the rating bar takes a float.
        float rate = (float) item.getStar();
        holder.ratingBar.setRating(rate);
        String cityRanking = "第" + item.getRanking() + "名";
        holder.rankingText.setText(cityRanking);
        String similar = item.getTotal() + "辆精选相似车";
        holder.similarCarText.setText(similar);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //analytics: 点击 车源详情-同城排名
                StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 车源详情-同城排名");
                // Uses the bound view's context and the item captured for this bind to open the
                // ranking screen.
                CarCityRankingActivity.start(holder.similarCarText.getContext(), item.getId());
            }
        });
        // Ranks 1 to 3 get their own medal drawables; any other rank, including 0 or a negative
        // one, first gets the faraway drawable.
        switch (item.getRanking()) {
            case 1: {
                holder.medalText.setBackgroundResource(R.drawable.city_rankings_gold);
                break;
            }
            case 2: {
                holder.medalText.setBackgroundResource(R.drawable.city_rankings_silver);
                break;
            }
            case 3: {
                holder.medalText.setBackgroundResource(R.drawable.city_rankings_bronze);
                break;
            }
            default: {
                holder.medalText.setBackgroundResource(R.drawable.city_rankings_faraway);
            }
        }
        // This runs after the switch and overrides it for ranks 4 to 25, for example rank 7 shows
        // a default badge reading "7"; rank 26 keeps the faraway drawable and has no text.
        if (item.getRanking() > 3 && item.getRanking() <= 25) {
            holder.medalText.setBackgroundResource(R.drawable.city_rankings_default);
            holder.medalText.setText("" + item.getRanking());
        } else {
            holder.medalText.setText("");
        }
        // With a total of 0, 1 or 2 similar cars the whole row is hidden.
        if (item.getTotal() <= 2) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }
        // Rank 0 hides the rank text, while the row and the faraway medal stay.
        if (item.getRanking() == 0) {
            holder.rankingText.setVisibility(View.GONE);
        } else {
            holder.rankingText.setVisibility(View.VISIBLE);
        }
    }

    @NonNull
    @Override
    public CityRankingViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater,
                                                    @NonNull ViewGroup viewGroup) {
        int layoutId = R.layout.optimus__buy_car_detail_city_ranking_binder_view;
        return new CityRankingViewHolder(layoutInflater.inflate(layoutId, viewGroup, false));
    }

    /**
     * Holds the five row views, looked up once and read directly by the binder.
     */
    public static class CityRankingViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public TextView medalText;
        public TextView rankingText;
        public AppCompatRatingBar ratingBar;
        public TextView similarCarText;

        public CityRankingViewHolder(@NonNull View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.rl_city_ranking);
            medalText = itemView.findViewById(R.id.tv_car_medal);
            rankingText = itemView.findViewById(R.id.tv_city_ranking);
            ratingBar = itemView.findViewById(R.id.rating_star_car);
            similarCarText = itemView.findViewById(R.id.tv_more_similar_car);
        }
    }
}
