/*
 * Binds the "same series" recommendation header and its "more" link. The title is set once when
 * the holder is created, and each bind installs a click that logs a statistics event and opens the
 * same-series list for the item's car id. It shares its layout with the same-price and similar-car
 * binders and differs from them in its title and target screen.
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
import cn.callalin.drunkremind.android.ui.buycar.SameCarSeriesActivity;

import app.carlist.model.CarDetailHolder;
import app.core.statistics.StatisticsManager;

import me.drakeet.multitype.ItemViewBinder;

public class SameCarSeriesAdapter extends ItemViewBinder<CarDetailHolder, SameCarSeriesAdapter.SameCarSeriesViewHolder> {

    /**
     * Used only to start the same-series screen.
     */
    private Context context;

    public SameCarSeriesAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SameCarSeriesViewHolder sameCarSeriesViewHolder, @NonNull final CarDetailHolder item) {
        // Replaced on each bind, so a recycled holder opens the series of the car it is currently
        // showing.
        sameCarSeriesViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 同车系推荐-更多");
                // With no car on the item the tap still logs the event but opens nothing, since
                // there is no id to pass.
                if (item.getCar() != null) {
                    SameCarSeriesActivity.start(context, item.getCar().getId());
                }
            }
        });
    }


    @NonNull
    @Override
    public SameCarSeriesViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__buy_car_detail_recommend_bar_binder_view, parent, false);
        return new SameCarSeriesViewHolder(view);
    }


    public static class SameCarSeriesViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        TextView recommendNameText;

        public SameCarSeriesViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendNameText = itemView.findViewById(R.id.recommend_name);
            // Constant title, set once per holder instead of on every bind.
            recommendNameText.setText("同车系推荐");
            moreText = itemView.findViewById(R.id.more_tv);
        }
    }
}
