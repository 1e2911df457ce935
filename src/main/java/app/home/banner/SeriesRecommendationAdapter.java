/*
 * Binds a home-page item that shows three car series in a horizontal strip; tapping a series logs
 * two statistics events and opens the filter screen for that series. Each bind either hides the
 * strip when there are too few series, or shows it, installs a new element adapter and click
 * listener, and then hands it the first three series. The Context from the constructor serves both
 * statistics and navigation.
 */
package app.home.banner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.format.price.ActivityStateUtils;
import app.image.ImageLoader;
import app.core.statistics.StatisticsManager;
import app.binder.BaseItemBinder;

import cn.callalin.android.optimus.lib.views.HorizontalElementView;
import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.buycar.FilterParam;
import cn.callalin.drunkremind.android.lib.model.entity.SeriesRecommendation;
import cn.callalin.drunkremind.android.model.CarSerialStats;

import java.util.List;

public class SeriesRecommendationAdapter extends BaseItemBinder<SeriesRecommendation, SeriesRecommendationAdapter.SeriesViewHolder> {
    /**
     * Captured by the click listener below for statistics events and for starting the filter
     * screen.
     */
    private Context context;

    public SeriesRecommendationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SeriesRecommendationAdapter.SeriesViewHolder holder, @NonNull SeriesRecommendation item) {
        // A null list or one with fewer than three series hides the strip and returns, so a
        // recycled holder shows none of its previous data.
        if (item.getSeriesList() == null || item.getSeriesList().size() < 3) {
            holder.seriesView.setVisibility(View.GONE);
            return;
        }
        holder.seriesView.setVisibility(View.VISIBLE);
        // The guard above ensures at least three entries, so subList(0, 3) cannot throw; with five
        // series only indices 0 to 2 are shown. The result is a view of the item's list, not a
        // copy.
        List<CarSerialStats> models = item.getSeriesList().subList(0, 3);
        holder.seriesView.setAdapter(new HorizontalElementView.ElementAdapter<CarSerialStats>() {
            @Override
            public void onBindView(View view, CarSerialStats model, int index) {
                if (model == null) {
                    return;
                }
                ImageView ivSeries = view.findViewById(R.id.item_image);
                TextView tvSeries = view.findViewById(R.id.item_title);

                tvSeries.setText(model.seriesName);

                // The logo is loaded only when a big URL is present; otherwise the image view is
                // not touched at all, and the drawable argument is passed only on this path.
                if (model.logoUrl != null && !TextUtils.isEmpty(model.logoUrl.big)) {
                    ImageLoader.display(ivSeries, model.logoUrl.big, R.drawable.optimus_car_series_default_icon);
                }

            }
        });

        holder.seriesView.setOnItemClickListener(new HorizontalElementView.OnItemClickListener<CarSerialStats>() {
            @Override
            public void onItemClick(View view, List elements, CarSerialStats model, int index) {
                if (model == null) {
                    return;
                }
                StatisticsManager.onEvent(context, "ershouche-6", "点击 品牌车系-车系推荐");
                StatisticsManager.onEvent(context, "optimus", "首页-有好车");
                FilterParam filterParam = new FilterParam();
                // The filter narrows results to the tapped series by its id and also carries the
                // series name.
                filterParam.setSeriesId(model.series);
                filterParam.setSeriesName(model.seriesName);
                ActivityStateUtils.startFilter(context, filterParam, -1);
            }
        });
        holder.seriesView.setData(models);
    }

    @NonNull
    @Override
    public SeriesViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        return new SeriesViewHolder(inflater.inflate(R.layout.optimus__homepage_series_recommendation_item, parent, false));
    }

    public static class SeriesViewHolder extends RecyclerView.ViewHolder {
        private HorizontalElementView seriesView;

        public SeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            // The strip is looked up once per holder and reused on every later bind.
            seriesView = itemView.findViewById(R.id.hev_series_recommendation);
        }
    }
}
