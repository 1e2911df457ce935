/*
 * Binds a single count value to the home-page block that advertises cars on sale and offers
 * entries to sell a car or get a valuation. The count decides which of the three text pieces are
 * shown. Each of the three layouts gets a click listener that records a statistics event under the
 * same event id. It then opens either the filter screen with no preset filter or a fixed web page.
 * The context stored at construction is used for both the statistics calls and the navigation.
 */
package app.home.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.util.WebUtils;
import app.carlist.model.IntValueHolder;
import app.format.price.ActivityStateUtils;
import app.format.price.PriceFormatter;
import app.core.statistics.StatisticsManager;
import app.binder.BaseItemBinder;

import cn.callalin.drunkremind.android.lib.R;

public class ConcentrateCarAdapter extends BaseItemBinder<IntValueHolder, ConcentrateCarAdapter.ConcentrateCarViewHolder> {
    /**
     * Used by the click listeners for statistics events and for launching the filter screen and
     * web pages.
     */
    private Context context;

    public ConcentrateCarAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ConcentrateCarViewHolder holder, @NonNull IntValueHolder intValueHolder) {
        // A positive count shows the formatted number between a leading and a trailing text. Zero
        // or a negative count hides the number and its lead-in and shows a different trailing text
        // alone. Example: 12345 goes through PriceFormatter.formatThousands and appears between
        // the two texts.
        if (intValueHolder.getValue() > 0) {
            // The trailing text is set in both branches because a recycled holder may still show
            // the other branch's wording.
            holder.carCountEndText.setText("辆车在售");
            holder.carCountText.setText(PriceFormatter.formatThousands(intValueHolder.getValue()));
            holder.carCountStartText.setVisibility(View.VISIBLE);
            holder.carCountText.setVisibility(View.VISIBLE);
            holder.carCountEndText.setVisibility(View.VISIBLE);
        } else {
            holder.carCountStartText.setVisibility(View.GONE);
            holder.carCountText.setVisibility(View.GONE);
            holder.carCountEndText.setText("精品车辆在售");
            holder.carCountEndText.setVisibility(View.VISIBLE);
        }
        // Listeners are reassigned on every bind. They read only the adapter's context and not the
        // bound value, so rebinding never changes what they do.
        holder.concentrateCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(context, "ershouche-6", "点击 精选好车");
                // A null filter parameter opens the filter screen without preset filters.
                ActivityStateUtils.startFilterActivity(context, null, -1);
            }
        });
        holder.sellCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(context, "ershouche-6", "点击 高价卖车");
                // Opens a fixed page through WebUtils.openUrl. Its query string is identical to
                // the valuation link below; only the page path differs.
                WebUtils.openUrl(context, "http://share.m.demo.example/activity.demo.example/ershouche-wanna-sell/?shareProduct=ershouche&shareKey=ershouche-wanna-sell&placeKey=ershouche-wanna-sell&entrancePage1=810000060&entrancePage=810000060");
            }
        });
        holder.evaluateCarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticsManager.onEvent(context, "ershouche-6", "点击 车辆估价");
                WebUtils.openUrl(context, "http://share.m.demo.example/activity.demo.example/ershouche-wanna-sell/evaluate.html?shareProduct=ershouche&shareKey=ershouche-wanna-sell&placeKey=ershouche-wanna-sell&entrancePage1=810000060&entrancePage=810000060");
            }
        });
    }

    @NonNull
    @Override
    public ConcentrateCarViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        return new ConcentrateCarViewHolder(layoutInflater.inflate(R.layout.optimus__homepage_concentrate_car_item, viewGroup, false));
    }

    /**
     * Looks up the six views once per inflated row, so binding never calls findViewById again.
     */
    public static class ConcentrateCarViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout concentrateCarLayout;
        private TextView carCountStartText;
        private TextView carCountText;
        private TextView carCountEndText;
        private LinearLayout sellCarLayout;
        private LinearLayout evaluateCarLayout;

        public ConcentrateCarViewHolder(@NonNull View itemView) {
            super(itemView);
            concentrateCarLayout = itemView.findViewById(R.id.concertrate_car_ll);
            carCountText = itemView.findViewById(R.id.car_count_tv);
            carCountStartText = itemView.findViewById(R.id.car_count_start_tv);
            carCountEndText = itemView.findViewById(R.id.car_count_end_tv);
            sellCarLayout = itemView.findViewById(R.id.sell_car_ll);
            evaluateCarLayout = itemView.findViewById(R.id.evaluate_car_ll);
        }
    }

}
