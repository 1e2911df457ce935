/*
 * Binds a car item into a bargain promotion row. The row holds a sentence with the car's bargain
 * probability as a percentage, the owner's asking price styled in orange, and a button. Clicking
 * the button fetches a query config for the car. Once the config arrives, the click logs a
 * statistics event and shows a clue submission dialog through the fragment manager supplied at
 * construction.
 */
package app.buycar.detail.binder;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.clue.dialog.ClueSubmitDialog;
import app.clue.dialog.QueryConfigFetcher;
import app.clue.dialog.ThrottledClickListener;
import app.format.price.SpanTextBuilder;
import app.core.statistics.StatisticsManager;

import cn.callalin.drunkremind.android.lib.R;
import cn.callalin.drunkremind.android.lib.model.entity.QueryConfig;

import app.binder.BaseItemBinder;

import java.util.Locale;

public class BargainAdapter extends BaseItemBinder<CarItem, BargainAdapter.BargainViewHolder> {

    /**
     * Read later, inside an asynchronous callback, to show the dialog; when null, clicks only
     * complete the fetch.
     */
    public FragmentManager fragmentManager;

    public BargainAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    @NonNull
    @Override
    public BargainViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.optimus__recommend_bargain_item, viewGroup, false);
        return new BargainViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BargainViewHolder bargainViewHolder, @NonNull final CarItem item) {
        SpanTextBuilder labelBuilder = new SpanTextBuilder();
        labelBuilder.append("对车价不满意？此车有");
        // bargainRate is a fraction scaled to a percentage with two decimals, so 0.1234 becomes
        // 12.34 and is formatted as "12.34%"; the device's default locale decides the decimal
        // separator.
        labelBuilder.appendPrice(String.format(Locale.getDefault(), "%.2f%%",item.getCarInfo().bargainRate*100));
        labelBuilder.append("的概率还能砍价");
        bargainViewHolder.labelView.setText(labelBuilder);
        SpanTextBuilder priceBuilder = new SpanTextBuilder();
        priceBuilder.append("车主报价 ");
        // Any 万 unit is stripped from the formatted price so that only the number gets bold,
        // orange, 16dp styling; the unit is appended on its own on the next line in the same color
        // at normal size.
        priceBuilder.appendSpans(item.getCarInfo().getOnSalePrice(2).replace("万", ""), new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(Color.parseColor("#ff5d22")), new AbsoluteSizeSpan(16, true));
        priceBuilder.appendColor(" 万", Color.parseColor("#ff5d22"));
        bargainViewHolder.priceView.setText(priceBuilder);
        // The throttled listener is replaced on every bind, so a click always acts on the item
        // currently bound to this recycled holder.
        bargainViewHolder.goView.setOnClickListener(new ThrottledClickListener() {
            @Override
            public void onThrottledClick(final View v) {
                QueryConfigFetcher.fetch(item.getCarInfo().getId(), 10, new QueryConfigFetcher.QueryConfigCallback() {
                    @Override
                    public void onConfigReady(QueryConfig queryConfig) {
                        // The fetch completes later, and by then the host may have saved its state
                        // or been destroyed; showing a DialogFragment at that point would throw,
                        // so the dialog is only shown while the manager can still commit.
                        if (fragmentManager!=null && !fragmentManager.isStateSaved() && !fragmentManager.isDestroyed()) {
                            StatisticsManager.logEvent(v.getContext(), "ershouche-6", "点击车源详情-车辆实拍-去砍价");
                            ClueSubmitDialog.newInstance(3, item.getCarInfo(), queryConfig).show(fragmentManager, null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Looks up the three text views once at creation, so each bind only sets text and listeners.
     */
    public static class BargainViewHolder extends RecyclerView.ViewHolder{

        public TextView labelView;
        public TextView priceView;
        public TextView goView;

        public BargainViewHolder(@NonNull View itemView) {
            super(itemView);
            labelView = itemView.findViewById(R.id.tv_recommend_bargain_label);
            priceView = itemView.findViewById(R.id.tv_recommend_bargain_price);
            goView = itemView.findViewById(R.id.tv_recommend_bargain_go);
        }
    }
}
