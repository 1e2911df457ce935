/*
 * Binds the "same price" recommendation header and its "more" link. The header title is fixed, so
 * the view holder sets it once at creation and binding only wires the click. A tap logs a
 * statistics event and opens the same-price list for the car held by the item. It inflates the
 * same recommendation-bar layout as the same-series and similar-car binders.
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
import cn.callalin.drunkremind.android.ui.buycar.SameCarPriceActivity;

import app.carlist.model.CarInfoHolder;
import app.core.statistics.StatisticsManager;

import me.drakeet.multitype.ItemViewBinder;

public class SameCarPriceAdapter extends ItemViewBinder<CarInfoHolder, SameCarPriceAdapter.SameCarPriceViewHolder> {

    /**
     * Used only to start the same-price screen.
     */
    private Context context;

    public SameCarPriceAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull SameCarPriceViewHolder sameCarViewHolder, @NonNull final CarInfoHolder item) {
        // Rebinding replaces the listener, so the tap always uses the car of the item most
        // recently bound here.
        sameCarViewHolder.moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(CallalinConfig.getContext(), "ershouche-6", "点击 同价位推荐-更多");
                // The whole car object from the item is passed on unchanged, with no check of its
                // own here.
                SameCarPriceActivity.start(context, item.getCar());
            }
        });
    }


    @NonNull
    @Override
    public SameCarPriceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.optimus__buy_car_detail_recommend_bar_binder_view, parent, false);
        return new SameCarPriceViewHolder(view);
    }


    public static class SameCarPriceViewHolder extends RecyclerView.ViewHolder {
        TextView moreText;
        TextView recommendNameText;

        public SameCarPriceViewHolder(@NonNull View itemView) {
            super(itemView);
            recommendNameText = itemView.findViewById(R.id.recommend_name);
            // The title never changes between items, so it is set once per holder rather than on
            // each bind.
            recommendNameText.setText("同价位推荐");
            moreText = itemView.findViewById(R.id.more_tv);
        }
    }
}
